/*
 * Handles a cardless cash response in the same order as the other receipt processors. It stores
 * the Wire-encoded response as a receipt with the action code and transaction id, and marks the
 * request accepted when the id is positive. It then generates a notification listing card, amount,
 * cash PIN, recipient phone, draft and reference numbers, posts NotificationReceived, and opens
 * CardlessCashReceipt.
 */
package com.talvetia.mbank.event.process;

import android.content.Context;
import android.content.Intent;

import com.talvetia.mbank.R;
import com.talvetia.mbank.event.Events;
import com.talvetia.mbank.provider.BusProvider;
import com.talvetia.mbank.realm.dao.MockDataGenerator;
import com.talvetia.mbank.realm.dao.ReceiptDao;
import com.talvetia.mbank.realm.dao.RequestDao;
import com.talvetia.mbank.realm.model.ReceiptModel;
import com.talvetia.mbank.views.receipt.CardlessCashReceipt;
import com.talvetia.messages.model.CardLessCashResponse;
import com.brirador.util.TextUtil;

public class CardlessCashProcessor extends ActionProcessor {

    public CardlessCashProcessor(int action) {
        super(action);
    }

    @Override
    public void doAction(Context context) {
        CardLessCashResponse cardLessCashResponse = (CardLessCashResponse) getMessage();
        // Save receipt
        ReceiptDao receiptDao = new ReceiptDao(context);
        ReceiptModel receiptModel = new ReceiptModel();
        receiptModel.setTime(System.currentTimeMillis());
        receiptModel.setAction(getAction());
        receiptModel.setTransaction(transaction());
        receiptModel.setPayload(CardLessCashResponse.ADAPTER.encode(cardLessCashResponse));
        // The insert must happen first, because its returned uid is attached to the notification
        // and the intent below.
        ReceiptModel savedReceipt = receiptDao.insert(receiptModel);
        // A zero id means the processor was built without a request id, so no request row is
        // touched.
        if (transaction() > 0L) {
            new RequestDao(context).markRequestAccept(transaction());
        }

        String dot = " " + context.getString(R.string.dot_sign) + " ";
        String rial = context.getResources().getString(R.string.rial_sign);
        String cardNo = String.valueOf(cardLessCashResponse.card);
        // Unlike the balance formatting elsewhere, the amount is formatted from its intValue().
        String price = TextUtil.formatAsPrice(cardLessCashResponse.amount.intValue());
        // The PIN is placed into the notification text as it came in the response.
        String pass = cardLessCashResponse.pin;
        String phone = String.valueOf(cardLessCashResponse.phoneNumber);
        String draftNo = cardLessCashResponse.draftNumber;
        String refNo = cardLessCashResponse.refrenceNo;
        long id = savedReceipt.getUid();
        // Notification msg
        StringBuilder title =
                new StringBuilder()
                        .append(dot).append(context.getString(R.string.fromCard)).append(" : ").append(cardNo).append("\n")
                        .append(dot).append(context.getString(R.string.price)).append(" : ").append(price).append(" ").append(rial).append(" ").append("\n")
                        .append(dot).append(context.getString(R.string.cashPass)).append(" : ").append(pass).append("\n")
                        .append(dot).append(context.getString(R.string.payTo)).append(" : ").append(phone).append("\n")
                        .append(dot).append(context.getString(R.string.draft_no)).append(" : ").append(draftNo).append("\n")
                        .append(dot).append(context.getString(R.string.reference_no)).append(" : ").append(refNo);
        MockDataGenerator.generateMessage(context, MockDataGenerator.CARDLESS_CASH_NOTIFICATION, title.toString(), cardLessCashResponse.time.longValue(), id);
        BusProvider.getInstance().post(new Events.NotificationReceived());

        // The receipt screen gets the response itself and the saved uid. NEW_TASK lets the start
        // succeed from a non-Activity Context.
        Intent intent = new Intent(context, CardlessCashReceipt.class);
        intent.putExtra("ARG_TRANSFER_TYPE", cardLessCashResponse);
        intent.putExtra("RAW_ID", id);
        intent.putExtra("REVEAL_START_LOCATION", new int[]{
                50, 50
        });
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
