/*
 * Shows the IBAN calculated for an account, with the account number, IBAN and owner name from the
 * response and today's date, and wires the print and share buttons to the receipt text.
 */
package com.talvetia.mbank.views.receipt;

import android.view.View;

import com.talvetia.mbank.R;
import com.talvetia.messages.model.IbanResponse;
import com.talvetia.util.ShareUtil;
import com.brirador.util.AnimUtils;
import com.brirador.util.DateUtil;
import com.brirador.util.TextUtil;

public class CalculateIbanReceipt extends ReceiptActivity<IbanResponse> {

    @Override
    protected void loadData() {

        parseMessage();

        // An account that TextUtil.isKosarCard accepts is shown as it is; any other account is
        // reformatted with formatAsKosar.
        String account = message.account;
        String iban = message.iban;
        String name = message.owner;

        ((ReceiptRow) findViewById(R.id.row_account)).setValue(TextUtil.isKosarCard(account) ? account :
                TextUtil.formatAsKosar(String.valueOf(account)));
        ((ReceiptRow) findViewById(R.id.row_iban)).setValue(iban);
        ((ReceiptRow) findViewById(R.id.row_account_name)).setValue(name);

        // The date row below shows the time the receipt is opened, not a time taken from the
        // response.
        findViewById(R.id.button_bar).setVisibility(View.INVISIBLE);

        ((ReceiptRow) findViewById(R.id.row_date)).setValue(DateUtil.toDateString(DateUtil.georgian2Persian(System.currentTimeMillis()), 1));


        AnimUtils.animateIn(fabPrint, AnimUtils.Style.Shoot, null);
        AnimUtils.animateIn(fabShare, AnimUtils.Style.Shoot, null);
        contentPane().setVisibility(View.VISIBLE);


        // sharableMessage() is called on each tap, so print and share both use the receipt text as
        // it stands at that moment.
        fabPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShareUtil.printIt(CalculateIbanReceipt.this, sharableMessage());
            }
        });
        fabShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShareUtil.shareIt(CalculateIbanReceipt.this, sharableMessage());
            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.receipt_calculate_iban;
    }

    @Override
    public void onAccept(View view) {

    }
}
