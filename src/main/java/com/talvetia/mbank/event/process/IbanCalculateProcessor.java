/*
 * Stores an IBAN calculation reply as a receipt and generates a three-line notification message
 * tied to the receipt's uid. It then saves the owner and IBAN as a counterpart and opens the IBAN
 * receipt screen. Unlike the payment processors, it sets no transaction on the receipt and marks
 * no request.
 */
package com.talvetia.mbank.event.process;

import android.content.Context;
import android.content.Intent;

import com.talvetia.mbank.R;
import com.talvetia.mbank.event.Events;
import com.talvetia.mbank.provider.BusProvider;
import com.talvetia.mbank.realm.dao.CounterpartDao;
import com.talvetia.mbank.realm.dao.MockDataGenerator;
import com.talvetia.mbank.realm.dao.ReceiptDao;
import com.talvetia.mbank.realm.model.AccountType;
import com.talvetia.mbank.realm.model.ReceiptModel;
import com.talvetia.mbank.views.receipt.CalculateIbanReceipt;
import com.talvetia.messages.model.IbanResponse;
import com.brirador.util.TextUtil;

public class IbanCalculateProcessor extends ActionProcessor {

    public IbanCalculateProcessor(int action) {
        super(action);
    }

    @Override
    public void doAction(Context context) {
        IbanResponse message = (IbanResponse) getMessage();

        ReceiptDao receiptDao = new ReceiptDao(context);
        ReceiptModel receiptModel = new ReceiptModel();
        receiptModel.setTime(System.currentTimeMillis());
        receiptModel.setAction(getAction());
        receiptModel.setPayload(IbanResponse.ADAPTER.encode(message));
        // The uid read below comes from the object insert returns, so the insert must come first.
        receiptModel = receiptDao.insert(receiptModel);

        StringBuilder sb = new StringBuilder();
        String dot = " " + context.getString(R.string.dot_sign) + " ";
        // An account that TextUtil.isKosarCard accepts is shown unchanged; any other value is
        // passed through formatAsKosar first.
        sb.append(dot).append(context.getString(R.string.account_card_number)).append(" : ").
                append(TextUtil.isKosarCard(message.account) ? message.account : TextUtil.formatAsKosar(message.account)).append("\n");
        sb.append(dot).append(context.getString(R.string.iban)).append(" : ").append(message.iban).append("\n");
        sb.append(dot).append(context.getString(R.string.account_owner)).append(" : ").append(message.owner).append("\n");

        long uid  = receiptModel.getUid();
        // The message time is the current clock, not a field of the reply.
        MockDataGenerator.generateMessage(context, MockDataGenerator.IBAN_NOTIFICATION, sb.toString(),
                System.currentTimeMillis(), uid);
        BusProvider.getInstance().post(new Events.NotificationReceived());
        // saveIfNeeded runs outside any try block, so an exception here propagates and the screen
        // below is not opened, though the receipt and notification already exist.
        CounterpartDao counterpartDao = new CounterpartDao(context);
        counterpartDao.saveIfNeeded(message.owner, message.iban, AccountType.IBAN);
        Intent intent = new Intent(context, CalculateIbanReceipt.class);
        intent.putExtra("ARG_TRANSFER_TYPE", message);
        intent.putExtra("RAW_ID", uid);
        intent.putExtra("REVEAL_START_LOCATION", new int[]{50, 50});
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
