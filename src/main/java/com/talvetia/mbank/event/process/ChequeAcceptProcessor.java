/*
 * Records the result of a cheque acceptance. The response is saved as a receipt, and the
 * originating request is marked accepted when a transaction id is present. A notification listing
 * the sayad id, description and status is generated before AcceptChequeReceipt opens. The receipt
 * is saved and the request marked whether the status flag is true or false.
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
import com.talvetia.mbank.views.receipt.AcceptChequeReceipt;
import com.talvetia.messages.model.AcceptChequeResponse;

public class ChequeAcceptProcessor extends ActionProcessor {
    public ChequeAcceptProcessor(int action) {
        super(action);
    }

    @Override
    public void doAction(Context context) {
        // Receipt for accept cheque
        AcceptChequeResponse acceptChequeResponse = (AcceptChequeResponse) getMessage();
        doReceipt(acceptChequeResponse, context);
    }

    private void doReceipt(AcceptChequeResponse acceptChequeResponse, Context context) {
        // Save receipt
        ReceiptDao receiptDao = new ReceiptDao(context);
        ReceiptModel receiptModel = new ReceiptModel();
        receiptModel.setTime(System.currentTimeMillis());
        receiptModel.setAction(getAction());
        receiptModel.setTransaction(transaction());
        receiptModel.setPayload(AcceptChequeResponse.ADAPTER.encode(acceptChequeResponse));
        ReceiptModel savedReceipt = receiptDao.insert(receiptModel);
        // Zero, the default when no id was set, leaves every request row unchanged.
        if (transaction() > 0L) {
            new RequestDao(context).markRequestAccept(transaction());
        }
        StringBuilder message = new StringBuilder();
        String dot = " " + context.getString(R.string.dot_sign) + " ";
        // The boolean status selects the label: true shows status_accepted and false shows
        // status_rejected. The text ends with a newline after the status.
        message.append(dot).append(context.getString(R.string.sayad_id))
                .append(" : ").append(acceptChequeResponse.sayad).append("\n")
                .append(dot).append(context.getString(R.string.description))
                .append(" : ").append(acceptChequeResponse.description).append("\n")
                .append(dot).append(context.getString(R.string.status))
                .append(" : ")
                .append(
                        context.getString(
                                acceptChequeResponse.status
                                        ? R.string.status_accepted
                                        : R.string.status_rejected)
                ).append("\n");

        // This uid ties both the notification and the receipt screen to the row just stored.
        long id = savedReceipt.getUid();
        MockDataGenerator.generateMessage(context, MockDataGenerator.ACCEPT_CHEQUE, message.toString(), acceptChequeResponse.time.longValue(), id);
        BusProvider.getInstance().post(new Events.NotificationReceived());
        Intent intent = new Intent(context, AcceptChequeReceipt.class);
        intent.putExtra("ARG_TRANSFER_TYPE", acceptChequeResponse);
        intent.putExtra("RAW_ID", id);
        intent.putExtra("REVEAL_START_LOCATION", new int[]{
                50, 50
        });
        // NEW_TASK is required here because the Context passed to doAction need not be an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

}
