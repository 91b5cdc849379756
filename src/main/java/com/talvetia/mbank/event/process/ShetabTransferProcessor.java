/*
 * Handles a card transfer response in one of two ways, chosen by its receipt flag. Without a
 * receipt, it stores the returned cvv2 and expiry date on the matching local card and opens the
 * transfer receipt screen. With a receipt, it persists the encoded response as a receipt row and
 * marks the originating request accepted when a transaction id exists. It then builds a localized
 * multi-line text and stores it as a notification keyed by the receipt's uid. Last, it posts a
 * notification event, saves the destination card as a counterparty if needed, and opens the
 * receipt screen with that uid. All of this runs on the calling thread.
 */
package com.talvetia.mbank.event.process;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.talvetia.mbank.R;
import com.talvetia.mbank.event.Events;
import com.talvetia.mbank.provider.BusProvider;
import com.talvetia.mbank.realm.dao.CardDao;
import com.talvetia.mbank.realm.dao.CounterpartDao;
import com.talvetia.mbank.realm.dao.MockDataGenerator;
import com.talvetia.mbank.realm.dao.ReceiptDao;
import com.talvetia.mbank.realm.dao.RequestDao;
import com.talvetia.mbank.realm.model.AccountType;
import com.talvetia.mbank.realm.model.CardModel;
import com.talvetia.mbank.realm.model.ReceiptModel;
import com.talvetia.mbank.views.receipt.ShetabTransferReceipt;
import com.talvetia.messages.model.ShetabTransferResponse;
import com.brirador.util.TextUtil;

public class ShetabTransferProcessor extends ActionProcessor {

    public ShetabTransferProcessor(int action) {
        super(action);
    }

    @Override
    public void doAction(Context context) {
        ShetabTransferResponse transferResponse = (ShetabTransferResponse) getMessage();
        // A false flag takes the short path, which only updates the card and shows the screen; a
        // true flag takes the path that records a receipt and a notification.
        if (!transferResponse.receipt) {
            doApprove(transferResponse, context);
        } else {
            doReceipt(transferResponse, context);
        }
    }

    private void doApprove(ShetabTransferResponse message, Context context) {
        Long sourceCard = message.sourceCard;
        Integer cvv2 = message.cvv2;
        Integer expireDate = message.expireDate;
        CardDao dao = new CardDao(context);
        // The card is looked up by the decimal string of its number, the same form
        // UpdateCardProcessor stores; the source card must already be stored, since a null result
        // would make the next line throw.
        CardModel model = dao.findByNumber(String.valueOf(sourceCard));
        // The stored cvv is the decimal form of cvv2 without its first character, e.g. 41234 is
        // stored as "1234".
        model.setCvv(String.valueOf(cvv2).substring(1));
        model.setExpireDate(expireDate);
        dao.update(model);

        Intent intent = new Intent(context, ShetabTransferReceipt.class);
        intent.putExtra("ARG_TRANSFER_TYPE", message);
        intent.putExtra("REVEAL_START_LOCATION", new int[]{50, 50});
        // FLAG_ACTIVITY_NEW_TASK lets the activity start from a context that is not an Activity,
        // which Android otherwise rejects.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private void doReceipt(ShetabTransferResponse message, Context context) {
        ReceiptDao dao = new ReceiptDao(context);
        ReceiptModel receipt = new ReceiptModel();

        receipt.setTime(System.currentTimeMillis());
        receipt.setAction(getAction());
        receipt.setTransaction(transaction());
        // The whole response is encoded with its ADAPTER and kept as the payload, so the receipt
        // row carries every field of the transfer.
        receipt.setPayload(ShetabTransferResponse.ADAPTER.encode(message));

        // The managed copy returned by insert supplies the uid that later links the notification
        // and the receipt screen to this row.
        ReceiptModel managedReceipt = dao.insert(receipt);

        // Only a positive transaction id marks a stored request as accepted; zero or less skips
        // the request dao.
        if (transaction() > 0) {
            new RequestDao(context).markRequestAccept(transaction());
        }

        StringBuilder textMessage = new StringBuilder();
        // Each line of the text starts with the dot_sign resource, padded by one space on each
        // side.
        String dot = " " + context.getString(R.string.dot_sign) + " ";

        // The fixed line order is source card, destination card, owner, bank, then amount and
        // commission, each of those two followed by the rial sign.
        textMessage.append(dot).append(context.getString(R.string.fromCard))
                .append(" : ").append(message.sourceCard).append("\n")
                .append(dot).append(context.getString(R.string.toCard))
                .append(" : ").append(message.destinationCard).append("\n")
                .append(dot).append(context.getString(R.string.card_owner))
                .append(" : ").append(message.ownername).append("\n")
                .append(dot).append(context.getString(R.string.dest_bank))
                .append(" : ").append(message.bankName).append("\n")
                .append(dot).append(context.getString(R.string.price)).append(" : ")
                .append(TextUtil.formatAsPrice(message.amount.intValue())).append(" ")
                .append(context.getResources().getString(R.string.rial_sign)).append(" ").append("\n")
                .append(dot).append(context.getString(R.string.commission)).append(" : ")
                .append(TextUtil.formatAsPrice(message.commission.intValue())).append(" ")
                .append(context.getResources().getString(R.string.rial_sign)).append(" ").append("\n");
        // The transfer id line appears only when an identifier is present; the reference number
        // always comes last, with no trailing newline.
        if (!TextUtils.isEmpty(message.identifier))
            textMessage.append(dot).append(context.getString(R.string.transferId)).append(":").append(message.identifier).append("\n");

        textMessage.append(dot).append(context.getString(R.string.reference_no))
                .append(" : ").append(message.referenceNumber);

        long rawId = managedReceipt.getUid();
        // The notification is stamped with the response's own time, not the local time stored on
        // the receipt.
        MockDataGenerator.generateMessage(context, MockDataGenerator.SHETAB_NOTIFICATION, textMessage.toString(), message.time, rawId);

        // Posted after the message is stored, so any subscriber that reloads notifications on this
        // event finds the new one.
        BusProvider.getInstance().post(new Events.NotificationReceived());
        CounterpartDao counterpartDao = new CounterpartDao(context);
        // The destination card goes in as a decimal string with the owner name; saveIfNeeded
        // decides whether a new counterparty is written.
        counterpartDao.saveIfNeeded(message.ownername, String.valueOf(message.destinationCard), AccountType.CARD);

        Intent intent = new Intent(context, ShetabTransferReceipt.class);
        intent.putExtra("ARG_TRANSFER_TYPE", message);
        // Unlike the short path, this screen receives RAW_ID, the stored receipt's uid.
        intent.putExtra("RAW_ID", rawId);
        intent.putExtra("REVEAL_START_LOCATION", new int[]{50, 50});
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
