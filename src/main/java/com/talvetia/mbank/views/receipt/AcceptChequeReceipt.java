/*
 * Shows the result of a cheque acceptance as a receipt. After parseMessage(), the response fields
 * fill the rows, the status flag picks the accepted or rejected label, the date row shows the
 * response time, and the print and share buttons are animated in before the content pane is shown.
 */
package com.talvetia.mbank.views.receipt;

import android.view.View;

import com.talvetia.mbank.R;
import com.talvetia.messages.model.AcceptChequeResponse;
import com.brirador.util.AnimUtils;
import com.brirador.util.DateUtil;

public class AcceptChequeReceipt extends ReceiptActivity<AcceptChequeResponse> {

    @Override
    protected void loadData() {

        parseMessage();

        ((ReceiptRow) findViewById(R.id.row_sayad)).setValue(message.sayad);
        ((ReceiptRow) findViewById(R.id.row_desc)).setValue(message.description);
        ((ReceiptRow) findViewById(R.id.row_status)).setValue(getString(message.status ? R.string.status_accepted : R.string.status_rejected));

        // The button bar is hidden on this receipt, and onAccept below is empty.
        findViewById(R.id.button_bar).setVisibility(View.INVISIBLE);

        ((ReceiptRow) findViewById(R.id.row_date)).setValue(DateUtil.toDateString(DateUtil.georgian2Persian(message.time), 1));

        AnimUtils.animateIn(fabPrint, AnimUtils.Style.Shoot, null);
        AnimUtils.animateIn(fabShare, AnimUtils.Style.Shoot, null);

        contentPane().setVisibility(View.VISIBLE);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.receipt_cheque_accept;
    }

    @Override
    public void onAccept(View view) {

    }
}
