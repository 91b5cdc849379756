/*
 * Handles a mobile top-up purchase response, split on its receipt flag. A false flag only opens
 * the charge receipt screen with the response. A true flag first stores the encoded response as a
 * receipt row. It then formats a localized summary of card, price, operator, top-up type, phone
 * number and charge serial, and saves it as a notification tied to the receipt uid. Last, it posts
 * a notification event and opens the screen with that uid. All steps run on the calling thread.
 */
package com.talvetia.mbank.event.process;

import android.content.Context;
import android.content.Intent;

import com.talvetia.mbank.R;
import com.talvetia.mbank.event.Events;
import com.talvetia.mbank.provider.BusProvider;
import com.talvetia.mbank.realm.dao.MockDataGenerator;
import com.talvetia.mbank.realm.dao.ReceiptDao;
import com.talvetia.mbank.realm.model.ReceiptModel;
import com.talvetia.mbank.views.receipt.ChargeBuyReceipt;
import com.talvetia.messages.model.ChargeBuyRequest;
import com.talvetia.messages.model.ChargeBuyResponse;
import com.brirador.util.TextUtil;

public class TopUpProcessor extends ActionProcessor {

    public TopUpProcessor(int action) {
        super(action);
    }

    @Override
    public void doAction(Context context) {
        ChargeBuyResponse chargeBuyResponse = (ChargeBuyResponse) getMessage();
        if (!chargeBuyResponse.receipt) {
            doApprove(chargeBuyResponse, context);
        } else {
            doReceipt(chargeBuyResponse, context);
        }
    }

    private void doReceipt(ChargeBuyResponse message, Context context) {
        ReceiptDao dao = new ReceiptDao(context);
        ReceiptModel receipt = new ReceiptModel();

        receipt.setTime(System.currentTimeMillis());
        receipt.setAction(getAction());
        // The transaction id from the base processor is stored on the receipt, but no request is
        // marked accepted on this path.
        receipt.setTransaction(transaction());
        receipt.setPayload(ChargeBuyResponse.ADAPTER.encode(message));

        ReceiptModel managedReceipt = dao.insert(receipt);

        // The operator enum's numeric value indexes the operators string array, so the array must
        // list operators in the enum's value order; an index past its end throws.
        int opIndex = message.operator.getValue();
        String operator = context.getResources().getStringArray(R.array.operators)[opIndex];
        // Only TYPICAL maps to the plain label; every other top-up type shows the suprise label.
        String topUpType = context.getString(message.topUpType == ChargeBuyRequest.TopUpType.TYPICAL ? R.string.plain : R.string.suprise);
        String dot = " " + context.getString(R.string.dot_sign) + " ";

        // The phone number is shown with a literal leading 0, e.g. 9121234567 becomes 09121234567;
        // every line here, the last included, ends with a newline.
        String modelMessage = dot + context.getString(R.string.fromCard) + " : " + message.account + "\n"
                + dot + context.getString(R.string.price) + " : " + TextUtil.formatAsPrice(message.price.intValue()) + " "
                + context.getResources().getString(R.string.rial_sign) + " " + "\n"
                + dot + context.getString(R.string.operator) + " : " + operator + "\n"
                + dot + context.getString(R.string.topupType) + " : " + topUpType + "\n"
                + dot + context.getString(R.string.phoneNumber) + " : 0" + message.phoneNumber + "\n"
                + dot + context.getString(R.string.reference_no) + " : " + message.chargeSerial + "\n";
        long rawId = managedReceipt.getUid();
        // The notification is keyed by the new receipt's uid and stamped with the response's time.
        MockDataGenerator.generateMessage(context, MockDataGenerator.CHARGE_NOTIFICATION, modelMessage, message.time, rawId);

        BusProvider.getInstance().post(new Events.NotificationReceived());

        Intent intent = new Intent(context, ChargeBuyReceipt.class);
        intent.putExtra("ARG_TRANSFER_TYPE", message);
        intent.putExtra("RAW_ID", rawId);
        intent.putExtra("REVEAL_START_LOCATION", new int[]{50, 50});
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Opens the screen with the response alone; nothing is stored and no RAW_ID is passed.
     */
    private void doApprove(ChargeBuyResponse message, Context context) {
        Intent intent = new Intent(context, ChargeBuyReceipt.class);
        intent.putExtra("ARG_TRANSFER_TYPE", message);
        intent.putExtra("REVEAL_START_LOCATION", new int[]{50, 50});
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
