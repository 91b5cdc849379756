/*
 * Shows a facility installment payment whose title, owner and amounts all come from the response,
 * and always as a finished receipt: the button bar is hidden and print and share animate in. The
 * screen closes when closeIfSent hears of a successful send of FACILITY_OTHER_REQUEST.
 */
package com.talvetia.mbank.views.receipt;

import android.view.View;

import com.talvetia.mbank.R;
import com.talvetia.mbank.event.Actions;
import com.talvetia.mbank.event.PacketSentEvent;
import com.talvetia.messages.model.FacilityPaymentResponse;
import com.brirador.util.AnimUtils;
import com.brirador.util.DateUtil;
import com.brirador.util.TextUtil;

public class FacilityOtherPaymentReceipt extends ReceiptActivity<FacilityPaymentResponse>
{
    @Override
    protected int getLayoutId()
    {
        return R.layout.receipt_facility_other;
    }

    @Override
    protected void loadData()
    {
        parseMessage();

        Boolean receipt = message.receipt;
        long facilityNumber = message.number;
        String facilityType = message.title;
        String facilityOwner = message.owner;
        String account = message.account;
        String refNumber = message.refrenceNumber;
        Integer fineAmount = message.fineAmount;
        // Both amounts are Integers that are unboxed when summed for the total row, so a null in
        // either throws NullPointerException; for example, pay 500000 plus fine 20000 gives a
        // total of 520000.
        Integer payAmount = message.payAmount;
        Integer installmentNumber = message.payNumber;
        Long time = message.time;

        ((ReceiptRow) findViewById(R.id.row_facility_no)).setValue(String.valueOf(facilityNumber));
        ((ReceiptRow) findViewById(R.id.row_facility_type)).setValue(facilityType);
        ((ReceiptRow) findViewById(R.id.row_facility_owner)).setValue(facilityOwner);
        ((ReceiptRow) findViewById(R.id.row_account)).setValue(TextUtil.formatAsKosar(account));
        ((ReceiptRow) findViewById(R.id.row_facility_amount)).setValue(TextUtil.formatAsPrice(String.valueOf(payAmount)) + " " + getString(R.string.rial_sign) + " ");
        ((ReceiptRow) findViewById(R.id.row_facility_fine)).setValue(TextUtil.formatAsPrice(String.valueOf(fineAmount)) + " " + getString(R.string.rial_sign) + " ");
        ((ReceiptRow) findViewById(R.id.row_facility_sum_amount)).setValue(TextUtil.formatAsPrice(payAmount + fineAmount) + " " + getString(R.string.rial_sign) + " ");
        ((ReceiptRow) findViewById(R.id.row_facility_installment_no)).setValue(String.valueOf(installmentNumber));

        // The bar is hidden in every case, since this screen has no confirm step and onAccept is
        // empty.
        findViewById(R.id.button_bar).setVisibility(View.INVISIBLE);

        ((ReceiptRow) findViewById(R.id.row_ref_no)).setValue(refNumber);
        ((ReceiptRow) findViewById(R.id.row_date)).setValue(DateUtil.toDateString(DateUtil.georgian2Persian(time),1));

        AnimUtils.animateIn(fabPrint, AnimUtils.Style.Shoot, null);
        AnimUtils.animateIn(fabShare, AnimUtils.Style.Shoot, null);

        contentPane().setVisibility(View.VISIBLE);
    }

    @Override
    public void onAccept(View view)
    {

    }

    @Override
    protected void closeIfSent(PacketSentEvent packetSentEvent)
    {
        // Only a successful send whose source packet carries the FACILITY_OTHER_REQUEST action
        // closes the screen; any other packet is ignored.
        if (packetSentEvent.isSuccess() && packetSentEvent.getSourcePacket().header.action == Actions.FACILITY_OTHER_REQUEST.value())
        {
            finish();
        }
    }

    @Override
    public void finish()
    {
        super.finish();
    }

}
