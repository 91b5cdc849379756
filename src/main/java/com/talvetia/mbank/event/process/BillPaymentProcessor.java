/*
 * Turns a bill payment response into a stored receipt, a notification message and an on-screen
 * receipt. doReceipt saves the encoded response with the action code and transaction id, and marks
 * the originating request accepted when an id is set. It then builds a multi-line text from the
 * bill and pay identifiers and starts BillPaymentReceipt with the response and the saved receipt's
 * uid.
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
import com.talvetia.mbank.views.receipt.BillPaymentReceipt;
import com.talvetia.messages.model.BillPaymentResponse;
import com.talvetia.util.BillInfoBean;
import com.brirador.util.TextUtil;

public class BillPaymentProcessor extends ActionProcessor {

    public BillPaymentProcessor(int action) {
        super(action);
    }

    @Override
    public void doAction(Context context) {
        // Receipt for bill payment
        BillPaymentResponse billPaymentResponse = (BillPaymentResponse) getMessage();
        doReceipt(billPaymentResponse, context);
    }

    private void doReceipt(BillPaymentResponse response, Context context) {
        // Save receipt
        ReceiptDao receiptDao = new ReceiptDao(context);
        ReceiptModel receiptModel = new ReceiptModel();
        receiptModel.setTime(System.currentTimeMillis());
        receiptModel.setAction(getAction());
        receiptModel.setTransaction(transaction());
        receiptModel.setPayload(BillPaymentResponse.ADAPTER.encode(response));
        // The uid of the returned saved model is used further down, so the insert must come before
        // the message and the intent are built.
        ReceiptModel savedReceipt = receiptDao.insert(receiptModel);
        // transaction() is 0 when it was never set, which means no pending request is tied to this
        // receipt and none is marked accepted.
        if (transaction() > 0L) {
            new RequestDao(context).markRequestAccept(transaction());
        }

        // From card : ...
        // Bill no : ...
        // Pay no : ...
        // Bill type : ...
        // Price : ...
        // RefNo : ...
        String account = response.account;
        String billIdentifier = String.valueOf(response.billIdentifier);
        String payIdentifier = String.valueOf(response.payIdentifier);
        // The bill identifier is brought to a fixed length of 13, with '0' as fill, before its
        // service type is read. The message still shows the unpadded value.
        String fixedBillId = TextUtil.makeFixLen(billIdentifier, 13, '0');
        int billType = BillInfoBean.getBillServiceType(fixedBillId);
        String billServiceType = getBillServiceType(context, billType);
        // The price shown is derived from the pay identifier through getBillServiceCost, not read
        // from a field of the response.
        String amount = TextUtil.formatAsPrice(BillInfoBean.getBillServiceCost(payIdentifier));
        String dot = " " + context.getString(R.string.dot_sign) + " ";
        String rial = context.getResources().getString(R.string.rial_sign);
        String referenceNumber = response.refrenceNumber;
        long id = savedReceipt.getUid();
        // Notification msg
        StringBuilder title =
                new StringBuilder()
                        .append(dot).append(context.getString(R.string.fromCard)).append(" : ").append(account).append("\n")
                        .append(dot).append(context.getString(R.string.bill_no)).append(" : ").append(billIdentifier).append("\n")
                        .append(dot).append(context.getString(R.string.pay_no)).append(" : ").append(payIdentifier).append("\n")
                        .append(dot).append(context.getString(R.string.bill_type)).append(" : ").append(billServiceType).append("\n")
                        .append(dot).append(context.getString(R.string.price)).append(" : ").append(amount).append(" ").append(rial).append(" ").append("\n")
                        .append(dot).append(context.getString(R.string.reference_no)).append(" : ").append(referenceNumber);
        // The message carries the response's own time and the saved receipt uid, which links it to
        // the stored row.
        MockDataGenerator.generateMessage(context, MockDataGenerator.BILL_NOTIFICATION, title.toString(), response.time.longValue(), id);
        BusProvider.getInstance().post(new Events.NotificationReceived());
        Intent intent = new Intent(context, BillPaymentReceipt.class);
        intent.putExtra("ARG_TRANSFER_TYPE", response);
        intent.putExtra("RAW_ID", id);
        intent.putExtra("REVEAL_START_LOCATION", new int[]{
                50, 50
        });
        // NEW_TASK is needed to start an activity from a Context that may not be an Activity;
        // without it Android throws on such a start.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Maps the type code to a label. Codes 6 and 7 share the mayoralty string, and any other code,
     * such as 8 or 0, keeps the "..." placeholder.
     */
    private String getBillServiceType(Context context, int type) {
        String result = "...";
        switch (type) {
            case 1:
                result = context.getString(R.string.bill_water);
                break;
            case 2:
                result = context.getString(R.string.bill_electric);
                break;
            case 3:
                result = context.getString(R.string.bill_gas);
                break;
            case 4:
                result = context.getString(R.string.bill_phone);
                break;
            case 5:
                result = context.getString(R.string.bill_mobile);
                break;
            case 6:
            case 7:
                result = context.getString(R.string.bill_mayoralty);
                break;
            case 9:
                result = context.getString(R.string.bill_police);
                break;
        }
        return result;
    }
}
