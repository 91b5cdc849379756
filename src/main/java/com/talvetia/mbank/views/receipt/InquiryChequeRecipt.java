/*
 * Displays a cheque inquiry result as a read-only receipt. Each response field fills one row: the
 * amount gets the rial sign, and the inquiry time becomes a Persian date. The button bar is
 * hidden, and print and share animate in before the content pane is shown.
 */
package com.talvetia.mbank.views.receipt;

import android.view.View;

import com.talvetia.mbank.R;
import com.talvetia.messages.model.InquiryChequeResponse;
import com.brirador.util.AnimUtils;
import com.brirador.util.DateUtil;
import com.brirador.util.TextUtil;

public class InquiryChequeRecipt extends ReceiptActivity<InquiryChequeResponse>
{

    @Override
    protected int getLayoutId()
    {
        return R.layout.receipt_cheque_inquiry;
    }

    @Override
    protected void loadData()
    {
        parseMessage();

        ((ReceiptRow) findViewById(R.id.row_sayad)).setValue(message.sayad);
        ((ReceiptRow) findViewById(R.id.row_amount)).setValue(TextUtil.formatAsPrice(message.amount.longValue()) + " " + getString(R.string.rial_sign) + " ");
        ((ReceiptRow) findViewById(R.id.row_cheque_date)).setValue(message.doDate);
        ((ReceiptRow) findViewById(R.id.row_bank)).setValue(message.bank);
        ((ReceiptRow) findViewById(R.id.row_branch)).setValue(message.branch);
        ((ReceiptRow) findViewById(R.id.row_desc)).setValue(message.description);
        ((ReceiptRow) findViewById(R.id.row_status)).setValue(message.status);
        ((ReceiptRow) findViewById(R.id.row_block_status)).setValue(message.blockStatus);
        ((ReceiptRow) findViewById(R.id.row_guarantee_status)).setValue(message.guaranteeStatus);
        // Hidden in every case, since onAccept here sends nothing.
        findViewById(R.id.button_bar).setVisibility(View.INVISIBLE);

        ((ReceiptRow) findViewById(R.id.row_date)).setValue(DateUtil.toDateString(DateUtil.georgian2Persian(message.time),1));

        AnimUtils.animateIn(fabPrint, AnimUtils.Style.Shoot, null);
        AnimUtils.animateIn(fabShare, AnimUtils.Style.Shoot, null);

        contentPane().setVisibility(View.VISIBLE);
    }

    @Override
    public void onAccept(View view)
    {

    }

}
