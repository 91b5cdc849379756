/*
 * Turns a cheque registration reply into a stored receipt, a generated notification message and an
 * opened receipt screen. doAction casts the message and hands it to doReceipt. doReceipt first
 * persists the encoded reply, then marks the request accepted when the transaction is positive,
 * and builds a bulleted text summary. The stored receipt's uid goes both to MockDataGenerator and
 * to the started activity, so the message and the screen refer to the same receipt row.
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
import com.talvetia.mbank.views.receipt.RegisterChequeReceipt;
import com.talvetia.messages.model.CustomerDto;
import com.talvetia.messages.model.RegisterChequeResponse;
import com.brirador.util.TextUtil;

public class ChequeRegisterProcessor extends ActionProcessor {

    public ChequeRegisterProcessor(int action) {
        super(action);
    }

    @Override
    public void doAction(Context context) {
        // The cast needs the message held for this action to be a RegisterChequeResponse; any
        // other type throws ClassCastException here, before anything is stored.
        RegisterChequeResponse message = (RegisterChequeResponse) getMessage();
        doReceipt(message, context);
    }

    private void doReceipt(RegisterChequeResponse message, Context context) {
        ReceiptDao receiptDao = new ReceiptDao(context);
        ReceiptModel receiptModel = new ReceiptModel();
        receiptModel.setTime(System.currentTimeMillis());
        receiptModel.setAction(getAction());
        receiptModel.setTransaction(transaction());
        // The payload holds the whole reply encoded through its ADAPTER, not the text summary
        // built below.
        receiptModel.setPayload(RegisterChequeResponse.ADAPTER.encode(message));
        // The model is replaced by the object insert returns, and the uid read further down comes
        // from that object, so this insert must happen before the uid is used.
        receiptModel = receiptDao.insert(receiptModel);

        // Only a positive transaction number marks a request; zero or a negative value skips the
        // RequestDao entirely.
        if (transaction() > 0) {
            RequestDao requestDao = new RequestDao(context);
            requestDao.markRequestAccept(transaction());
        }

        StringBuilder sb = new StringBuilder();
        // Every summary line has the form dot, label, " : ", value, newline, where dot is the
        // localized bullet padded with one space on each side.
        String dot = " " + context.getString(R.string.dot_sign) + " ";
        sb.append(dot).append(context.getString(R.string.account)).append(" : ").append(message.account).append("\n");
        sb.append(dot).append(context.getString(R.string.sayad_id)).append(" : ").append(message.sayad).append("\n");
        sb.append(dot).append(context.getString(R.string.price)).append(" : ")
                .append(TextUtil.formatAsPrice(message.amount.longValue())).append(" ")
                .append(context.getResources().getString(R.string.rial_sign)).append(" ").append("\n");
        sb.append(dot).append(context.getString(R.string.cheque_date)).append(" : ").append(message.doDate).append("\n");
        sb.append(dot).append(context.getString(R.string.behalf)).append(" : ").append(message.behalf).append("\n");
        sb.append(dot).append(context.getString(R.string.description)).append(" : ").append(message.description).append("\n");

        // Each customer adds three lines; individual and legal map to their own strings, and any
        // other type, including null, maps to the foreigner string.
        for(CustomerDto customer : message.customers) {
            sb.append(dot).append(context.getString(R.string.customer_type)).append(" : ")
                    .append(context.getString(
                            customer.type == CustomerDto.Type.individual ? R.string.indivisual : (customer.type == CustomerDto.Type.legal ? R.string.legal : R.string.foreigner ))
                    ).append("\n");
            sb.append(dot).append(context.getString(R.string.customer_id)).append(" : ").append(customer.id).append("\n");
            sb.append(dot).append(context.getString(R.string.customer_name)).append(" : ").append(customer.name).append("\n");
        }

        long uid  = receiptModel.getUid();
        MockDataGenerator.generateMessage(context, MockDataGenerator.REGISTER_CHEQUE, sb.toString(),
                message.time, uid);
        BusProvider.getInstance().post(new Events.NotificationReceived());
        Intent intent = new Intent(context, RegisterChequeReceipt.class);
        intent.putExtra("ARG_TRANSFER_TYPE", message);
        intent.putExtra("RAW_ID", uid);
        intent.putExtra("REVEAL_START_LOCATION", new int[]{50, 50});
        // NEW_TASK lets startActivity work when the given Context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
