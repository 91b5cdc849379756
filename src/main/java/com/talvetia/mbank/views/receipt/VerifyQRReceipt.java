/*
 * Shows the details of a verified transfer QR as a read-only receipt. loadData formats the source
 * and destination numbers by the response's type and hides optional rows that arrived empty. It
 * also hides the button bar and the print and share buttons, so the screen offers no action and
 * onAccept does nothing.
 */
package com.talvetia.mbank.views.receipt;

import android.text.TextUtils;
import android.view.View;

import com.talvetia.mbank.R;
import com.talvetia.messages.model.VerifyTransferQRResponse;
import com.brirador.util.TextUtil;

public class VerifyQRReceipt extends ReceiptActivity<VerifyTransferQRResponse> {

    @Override
    protected void loadData() {
        parseMessage();

        int type = message.type;
        Integer side = message.side;
        String sourceAccount = message.sourceAccount;
        String sourceOwner = message.sourceOwner;
        String destinationAccount = message.destAccount;
        String destinationOwner = message.destOwner;
        String destinationBank = message.destBank;
        Long amount = message.amount;
        String reference = message.refrenceNumber;
        String date = message.date;
        String time = message.time;

        ReceiptRow srcAccountRow = findViewById(R.id.row_account_src);
        ReceiptRow srcOwnerRow = findViewById(R.id.row_account_src_owner);
        ReceiptRow destAccountRow = findViewById(R.id.row_account_dest);
        ReceiptRow destOwnerRow = findViewById(R.id.row_account_dest_owner);
        ReceiptRow destinationBankName = findViewById(R.id.row_account_dest_bank);
        ReceiptRow amountValue = findViewById(R.id.row_amount);
        ReceiptRow dateTime = findViewById(R.id.row_date);
        ReceiptRow refNo = findViewById(R.id.row_ref_no);


        // type picks the number format, each applied to the digits from numbersOf: 1 formats both
        // with formatAsKosar, 2 formats both as cards and relabels the rows, 3 and 4 format the
        // source with formatAsKosar and the destination as an IBAN. Any other type leaves both
        // strings exactly as received.
        if (type == 1) {

            sourceAccount = TextUtil.formatAsKosar(TextUtil.numbersOf(sourceAccount));
            destinationAccount = TextUtil.formatAsKosar(TextUtil.numbersOf(destinationAccount));

        } else if (type == 2) {

            sourceAccount = TextUtil.formatAsCard(TextUtil.numbersOf(sourceAccount));
            destinationAccount = TextUtil.formatAsCard(TextUtil.numbersOf(destinationAccount));

            // Only type 2 changes the labels; every other type keeps the layout's labels.
            srcAccountRow.setLabel(getString(R.string.fromCard));
            destAccountRow.setLabel(getString(R.string.toCard));

        } else if (type == 3 || type == 4) {

            sourceAccount = TextUtil.formatAsKosar(TextUtil.numbersOf(sourceAccount));
            destinationAccount = TextUtil.formatAsIban(TextUtil.numbersOf(destinationAccount));

        }
        srcAccountRow.setValue(sourceAccount);

        // Source owner, destination owner and destination bank are optional: an empty or null
        // value hides its row with GONE instead of showing a blank.
        if (!TextUtils.isEmpty(sourceOwner)) {
            srcOwnerRow.setValue(sourceOwner);
        } else {
            srcOwnerRow.setVisibility(View.GONE);
        }

        destAccountRow.setValue(destinationAccount);
        if (!TextUtils.isEmpty(destinationOwner)) {
            destOwnerRow.setValue(destinationOwner);
        } else {
            destOwnerRow.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(destinationBank)) {
            destinationBankName.setValue(destinationBank);
        } else {
            destinationBankName.setVisibility(View.GONE);
        }
        // amount is a Long, so it is turned into text before price formatting and followed by the
        // rial sign.
        amountValue.setValue(TextUtil.formatAsPrice(String.valueOf(amount)) + " " + getString(R.string.rial_sign) + " ");
        refNo.setValue(reference);
        // date and time arrive as ready strings and are shown joined by a space, with no calendar
        // conversion.
        dateTime.setValue(date + " " + time);


        findViewById(R.id.button_bar).setVisibility(View.INVISIBLE);
        fabPrint.setVisibility(View.INVISIBLE);
        fabShare.setVisibility(View.INVISIBLE);
        // The content pane is made visible last, after every row has its value or is hidden.
        contentPane().setVisibility(View.VISIBLE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.receipt_verify_transfer;
    }

    @Override
    public void onAccept(View view) {}
}
