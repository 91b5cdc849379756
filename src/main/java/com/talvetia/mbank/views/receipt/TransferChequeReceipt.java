/*
 * Shows a finished cheque transfer as a receipt: the cheque fields, the first listed customer and
 * the date, with print and share buttons. There is no pending mode, so the accept and reject
 * buttons are always hidden.
 */
package com.talvetia.mbank.views.receipt;

import android.view.View;

import com.talvetia.mbank.R;
import com.talvetia.messages.model.CustomerDto;
import com.talvetia.messages.model.TransferChequeResponse;
import com.brirador.util.AnimUtils;
import com.brirador.util.DateUtil;

public class TransferChequeReceipt extends ReceiptActivity<TransferChequeResponse> {

    @Override
    protected void loadData() {
        parseMessage();

        ReceiptRow sayad = findViewById(R.id.row_sayad);
        sayad.setValue(message.sayad);
        ReceiptRow behalf = findViewById(R.id.row_behalf);
        behalf.setValue(message.behalf);
        ReceiptRow desc = findViewById(R.id.row_desc);
        desc.setValue(message.description);

        // Only the first customer in the list is shown. Its type maps individual and legal to
        // their own strings; any other value, null included, shows the foreigner string.
        CustomerDto customer = message.customers.get(0);
        ReceiptRow customerType = findViewById(R.id.row_customer_type);
        customerType.setValue(getString(customer.type == CustomerDto.Type.individual ? R.string.indivisual : customer.type == CustomerDto.Type.legal ? R.string.legal : R.string.foreigner));

        ReceiptRow ownerNatCode = findViewById(R.id.row_customer_id);
        ownerNatCode.setValue(customer.id);

        ReceiptRow customerName = findViewById(R.id.row_customer_name);
        customerName.setValue(customer.name);


        //show receipt details and hide accept and reject button
        findViewById(R.id.button_bar).setVisibility(View.INVISIBLE);
        ReceiptRow date = findViewById(R.id.row_date);
        // The timestamp is converted to the Persian calendar before formatting.
        date.setValue(DateUtil.toDateString(DateUtil.georgian2Persian(message.time), 1));
        AnimUtils.animateIn(fabPrint, AnimUtils.Style.Shoot, null);
        AnimUtils.animateIn(fabShare, AnimUtils.Style.Shoot, null);

        contentPane().setVisibility(View.VISIBLE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.receipt_cheque_transfer;
    }

    /**
     * Empty because loadData always hides the button bar.
     */
    @Override
    public void onAccept(View view) {}
}
