/*
 * Turns a cheque transfer reply into a stored receipt, a generated notification message and an
 * opened TransferChequeReceipt screen. doAction casts the message and passes it to doReceipt.
 * doReceipt stores the encoded reply, marks the request accepted for a positive transaction and
 * builds a short summary. It then uses the receipt's uid for both the generated message and the
 * RAW_ID extra.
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
import com.talvetia.mbank.views.receipt.TransferChequeReceipt;
import com.talvetia.messages.model.CustomerDto;
import com.talvetia.messages.model.TransferChequeResponse;

public class ChequeTransferProcessor extends ActionProcessor {

    public ChequeTransferProcessor(int action) {
        super(action);
    }

    @Override
    public void doAction(Context context) {
        // The cast needs a TransferChequeResponse message; any other type throws
        // ClassCastException before the receipt is stored.
        TransferChequeResponse message = (TransferChequeResponse) getMessage();
        doReceipt(message, context);
    }

    private void doReceipt(TransferChequeResponse message, Context context) {
        ReceiptDao receiptDao = new ReceiptDao(context);
        ReceiptModel receiptModel = new ReceiptModel();
        receiptModel.setTime(System.currentTimeMillis());
        receiptModel.setAction(getAction());
        receiptModel.setTransaction(transaction());
        receiptModel.setPayload(TransferChequeResponse.ADAPTER.encode(message));
        // The uid read later comes from the object insert returns, so the insert has to precede
        // it.
        receiptModel = receiptDao.insert(receiptModel);

        if (transaction() > 0) {
            RequestDao requestDao = new RequestDao(context);
            requestDao.markRequestAccept(transaction());
        }

        StringBuilder sb = new StringBuilder();
        String dot = " " + context.getString(R.string.dot_sign) + " ";
        // Unlike registration, the summary shows only the sayad id, behalf and description before
        // the customer lines, with no account, amount or date.
        sb.append(dot).append(context.getString(R.string.sayad_id)).append(" : ").append(message.sayad).append("\n");
        sb.append(dot).append(context.getString(R.string.behalf)).append(" : ").append(message.behalf).append("\n");
        sb.append(dot).append(context.getString(R.string.description)).append(" : ").append(message.description).append("\n");

        // Customer type maps individual and legal to their own strings and any other value, null
        // included, to the foreigner string.
        for(CustomerDto customer : message.customers) {
            sb.append(dot).append(context.getString(R.string.customer_type)).append(" : ")
                    .append(context.getString(
                            customer.type == CustomerDto.Type.individual ? R.string.indivisual : (customer.type == CustomerDto.Type.legal ? R.string.legal : R.string.foreigner ))
                    ).append("\n");
            sb.append(dot).append(context.getString(R.string.customer_id)).append(" : ").append(customer.id).append("\n");
            sb.append(dot).append(context.getString(R.string.customer_name)).append(" : ").append(customer.name).append("\n");
        }

        long uid  = receiptModel.getUid();
        // The same uid goes to the generated message here and to the RAW_ID extra below, pairing
        // the notification with the stored receipt.
        MockDataGenerator.generateMessage(context, MockDataGenerator.TRANSFER_CHEQUE, sb.toString(),
                message.time, uid);
        BusProvider.getInstance().post(new Events.NotificationReceived());
        Intent intent = new Intent(context, TransferChequeReceipt.class);
        intent.putExtra("ARG_TRANSFER_TYPE", message);
        intent.putExtra("RAW_ID", uid);
        intent.putExtra("REVEAL_START_LOCATION", new int[]{50, 50});
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
