/*
 * Shows a bill payment receipt. The card, bill id, payment id, reference number and time come from
 * the response. The bill type and the amount are derived from the bill and payment ids through
 * BillInfoBean, and the amount row gets the rial sign appended.
 */
package com.talvetia.mbank.views.receipt;

import android.view.View;

import com.talvetia.mbank.R;
import com.talvetia.messages.model.BillPaymentResponse;
import com.talvetia.util.BillInfoBean;
import com.brirador.util.AnimUtils;
import com.brirador.util.DateUtil;
import com.brirador.util.TextUtil;

public class BillPaymentReceipt extends ReceiptActivity<BillPaymentResponse> {


    @Override
    protected void loadData() {

        parseMessage();
        String account = TextUtil.formatAsCard(message.account);
        String billNo = String.valueOf(message.billIdentifier);
        String payNo = String.valueOf(message.payIdentifier);
        // The bill id goes through makeFixLen with length 13 and fill '0' before BillInfoBean
        // reads a service code from it, and getBillServiceType below turns that code into a label.
        String billType = getBillServiceType(BillInfoBean.getBillServiceType(TextUtil.makeFixLen(billNo, 13, '0')));
        // The amount shown is derived from the payment id, not read from a response field.
        String amount = TextUtil.formatAsPrice(BillInfoBean.getBillServiceCost(payNo));
        Long date = message.time;
        String refNo = message.refrenceNumber;


        ((ReceiptRow) findViewById(R.id.row_card)).setValue(account);
        ((ReceiptRow) findViewById(R.id.row_bill_no)).setValue(billNo);
        ((ReceiptRow) findViewById(R.id.row_pay_no)).setValue(payNo);
        ((ReceiptRow) findViewById(R.id.row_bill_type)).setValue(billType);
        ((ReceiptRow) findViewById(R.id.row_bill_amount)).setValue(amount + " " + getString(R.string.rial_sign) + " ");
        findViewById(R.id.button_bar).setVisibility(View.INVISIBLE);
        ((ReceiptRow) findViewById(R.id.row_ref_no)).setValue(refNo);
        ((ReceiptRow) findViewById(R.id.row_date)).setValue(DateUtil.toDateString(DateUtil.georgian2Persian(date), 1));

        AnimUtils.animateIn(fabPrint, AnimUtils.Style.Shoot, null);
        AnimUtils.animateIn(fabShare, AnimUtils.Style.Shoot, null);
        contentPane().setVisibility(View.VISIBLE);
    }

    /**
     * Maps a service code to its label: 1 water, 2 electric, 3 gas, 4 phone, 5 mobile, 6 and 7
     * bill_mayoralty, 9 police. Any other code, such as 8 or 0, gives "...".
     */
    private String getBillServiceType(int serviceType) {
        String names;
        switch (serviceType) {
            case 1:
                names = getString(R.string.bill_water);
                break;
            case 2:
                names = getString(R.string.bill_electric);
                break;

            case 6:
            case 7:
                names = getString(R.string.bill_mayoralty);
                break;
            case 3:
                names = getString(R.string.bill_gas);
                break;
            case 4:
                names = getString(R.string.bill_phone);
                break;
            case 5:
                names = getString(R.string.bill_mobile);
                break;

            case 9:
                names = getString(R.string.bill_police);
                break;

            default:
                names = "...";
        }
        return names;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.receipt_bill_payment;
    }

    @Override
    public void onAccept(View view) {

    }
}
