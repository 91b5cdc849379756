/*
 * Routes a charge purchase response by its receipt flag. A response with receipt false only opens
 * ChargeBuyReceipt. A response with receipt true is saved as a receipt, marks the pending request
 * accepted, produces a notification with operator, price, charge code and serial, and then opens
 * the same screen with the receipt uid.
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
import com.talvetia.mbank.views.receipt.ChargeBuyReceipt;
import com.talvetia.messages.model.ChargeBuyResponse;
import com.brirador.util.TextUtil;

public class ChargeBuyProcessor extends ActionProcessor {
    public ChargeBuyProcessor(int action) {
        super(action);
    }

    @Override
    public void doAction(Context context) {
        // Receipt for charge buy
        ChargeBuyResponse chargeBuyResponse = (ChargeBuyResponse) getMessage();
        // receipt false leads to doApprove, which stores nothing and posts no bus event; receipt
        // true leads to doReceipt.
        if (!chargeBuyResponse.receipt) {
            doApprove(chargeBuyResponse, context);
        } else {
            doReceipt(chargeBuyResponse, context);
        }
    }

    private void doReceipt(ChargeBuyResponse response, Context context) {
        // Save receipt
        ReceiptDao receiptDao = new ReceiptDao(context);
        ReceiptModel receiptModel = new ReceiptModel();
        receiptModel.setTime(System.currentTimeMillis());
        receiptModel.setAction(getAction());
        receiptModel.setTransaction(transaction());
        receiptModel.setPayload(ChargeBuyResponse.ADAPTER.encode(response));
        ReceiptModel savedReceipt = receiptDao.insert(receiptModel);
        // Skipped when transaction() is still its default of 0.
        if (transaction() > 0L) {
            new RequestDao(context).markRequestAccept(transaction());
        }

        // The operator's integer value indexes the operators string array, so the array order must
        // follow the enum values; for example, value 2 picks the third entry. A value past the end
        // of the array throws ArrayIndexOutOfBoundsException.
        int operatorType = response.operator.getValue();
        String operator = context.getResources().getStringArray(R.array.operators)[operatorType];
        String dot = " " + context.getString(R.string.dot_sign) + " ";
        String account = response.account;
        String price = TextUtil.formatAsPrice(response.price.intValue());
        String rial = context.getResources().getString(R.string.rial_sign);
        String chargeCode = response.chargeCode;
        String serial = response.chargeSerial;
        long id = savedReceipt.getUid();
        // Notification msg
        StringBuilder title =
                new StringBuilder()
                        .append(dot).append(context.getString(R.string.fromCard)).append(" : ").append(account).append("\n")
                        .append(dot).append(context.getString(R.string.price)).append(" : ").append(price).append(" ").append(rial).append(" ").append("\n")
                        .append(dot).append(context.getString(R.string.operator)).append(" : ").append(operator).append("\n")
                        .append(dot).append(context.getString(R.string.charge_code)).append(" : ").append(chargeCode).append("\n")
                        .append(dot).append(context.getString(R.string.charge_serial)).append(" : ").append(serial).append("\n");
        // The text carries the response time and links to the saved receipt uid. It also ends with
        // a trailing newline after the serial line.
        MockDataGenerator.generateMessage(context, MockDataGenerator.CHARGE_NOTIFICATION, title.toString(), response.time.longValue(), id);
        BusProvider.getInstance().post(new Events.NotificationReceived());
        Intent intent = new Intent(context, ChargeBuyReceipt.class);
        intent.putExtra("ARG_TRANSFER_TYPE", response);
        intent.putExtra("RAW_ID", id);
        intent.putExtra("REVEAL_START_LOCATION", new int[]{
                50, 50
        });
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * The approval screen gets no RAW_ID extra, because no receipt row exists yet at this point.
     */
    private void doApprove(ChargeBuyResponse response, Context context) {
        Intent intent = new Intent(context, ChargeBuyReceipt.class);
        intent.putExtra("ARG_TRANSFER_TYPE", response);
        intent.putExtra("REVEAL_START_LOCATION", new int[]{
                50, 50
        });
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
