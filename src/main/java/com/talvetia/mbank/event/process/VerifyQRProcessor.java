/*
 * Turns a QR transfer verification response into a localized notification and opens its receipt
 * screen, all on the calling thread. The response's type decides how source and destination are
 * cleaned and formatted, and whether they are labelled as cards or accounts. Owner and bank lines
 * appear only when present. The text is stored through the message generator with the current time
 * and a raw id of zero. A notification event is then posted, and the receipt screen gets the
 * response with RAW_ID 0, since this path creates no receipt row.
 */
package com.talvetia.mbank.event.process;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.talvetia.mbank.R;
import com.talvetia.mbank.event.Events;
import com.talvetia.mbank.provider.BusProvider;
import com.talvetia.mbank.realm.dao.MockDataGenerator;
import com.talvetia.mbank.views.receipt.VerifyQRReceipt;
import com.talvetia.messages.model.VerifyTransferQRResponse;
import com.brirador.util.TextUtil;

public class VerifyQRProcessor extends ActionProcessor {

    public VerifyQRProcessor(int action) {
        super(action);
    }

    @Override
    public void doAction(Context context) {
        VerifyTransferQRResponse transfer = (VerifyTransferQRResponse) getMessage();
        StringBuilder message = new StringBuilder();

        Integer sideValue;
        String sourceAccount;
        String destAccount;
        String sourceOwner;
        String destOwner;
        String destBank;
        Long amountValue;
        String refrenceNumber;
        String date;
        String time;

        // The fields are copied into locals first, but only the account strings are reformatted;
        // amount, date, time and reference number are later read straight from the response.
        int typeVal = transfer.type;
        sideValue = transfer.side;
        sourceAccount = transfer.sourceAccount;
        sourceOwner = transfer.sourceOwner;
        destAccount = transfer.destAccount;
        destOwner = transfer.destOwner;
        destBank = transfer.destBank;
        amountValue = transfer.amount;
        refrenceNumber = transfer.refrenceNumber;
        date = transfer.date;
        time = transfer.time;

        // Type 1 reduces both sides to digits and applies formatAsKosar. Type 2 keeps digits only.
        // Types 3 and 4 apply formatAsKosar to the source and formatAsIban to the destination. Any
        // other type leaves both strings as received.
        if (typeVal == 1) {
            sourceAccount = TextUtil.numbersOf(sourceAccount);
            destAccount = TextUtil.numbersOf(destAccount);
            sourceAccount = TextUtil.formatAsKosar(sourceAccount);
            destAccount = TextUtil.formatAsKosar(destAccount);
        } else if (typeVal == 2) {
            sourceAccount = TextUtil.numbersOf(sourceAccount);
            destAccount = TextUtil.numbersOf(destAccount);
        } else if (typeVal == 3 || typeVal == 4) {
            sourceAccount = TextUtil.numbersOf(sourceAccount);
            destAccount = TextUtil.numbersOf(destAccount);
            sourceAccount = TextUtil.formatAsKosar(sourceAccount);
            destAccount = TextUtil.formatAsIban(destAccount);
        }

        String dot = " " + context.getString(R.string.dot_sign) + " ";

        // Type 2 is the only type labelled with the card texts; every other type, unknown ones
        // included, uses the account labels.
        message
                .append(dot).append(context.getString(typeVal == 2 ? R.string.fromCard : R.string.fromAccount)).append(" : ").append(sourceAccount).append("\n");
        // The owner lines and the bank line are added only when the value is non-empty, so the
        // text can have from five to eight lines.
        if (!TextUtils.isEmpty(sourceOwner))
            message.append(dot).append(context.getString(R.string.account_owner)).append(" : ").append(sourceOwner).append("\n");
        message.append(dot).append(context.getString(typeVal == 2 ? R.string.toCard : R.string.toAccount))
                .append(" : ").append(destAccount).append("\n");
        if (!TextUtils.isEmpty(destOwner))
            message.append(dot).append(context.getString(R.string.account_owner)).append(" : ").append(destOwner).append("\n");
        if (!TextUtils.isEmpty(destBank))
            message.append(dot).append(context.getString(R.string.dest_bank)).append(" : ").append(destBank).append("\n");
        // The amount is formatted as a long; the date line shows time before date, and the
        // reference number ends the text with no trailing newline.
        message.append(dot).append(context.getString(R.string.price)).append(" : ").append(TextUtil.formatAsPrice(transfer.amount.longValue()))
                .append(" ").append(context.getResources().getString(R.string.rial_sign)).append(" ").append("\n")
                .append(dot).append(context.getString(R.string.date)).append(" : ").append(transfer.time).append(" ")
                .append(transfer.date).append("\n")
                .append(dot).append(context.getString(R.string.reference_no)).append(" : ").append(transfer.refrenceNumber);

        // Zero stands as the raw id because no receipt row exists for this verification to link
        // to.
        long rawId = 0;
        MockDataGenerator.generateMessage(context, MockDataGenerator.QR_VERIFY_NOTIFICATION, message.toString(), System.currentTimeMillis(), rawId);

        BusProvider.getInstance().post(new Events.NotificationReceived());

        Intent intent = new Intent(context, VerifyQRReceipt.class);
        intent.putExtra("ARG_TRANSFER_TYPE", transfer);
        intent.putExtra("RAW_ID", 0);
        intent.putExtra("REVEAL_START_LOCATION", new int[]{50, 50});
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
