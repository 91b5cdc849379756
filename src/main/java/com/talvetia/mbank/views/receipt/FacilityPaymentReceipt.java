/*
 * Shows a facility installment payment either as a final receipt or as a confirmation step, chosen
 * by the response's receipt flag. The facility title is taken from the locally stored facility
 * with the same number. In confirmation mode the reference, date, print and share are hidden, and
 * onAccept sends an approved FACILITY_PAYMENT_REQUEST for pay plus fine. A successful send of that
 * action reaches closeIfSent and finishes the screen.
 */
package com.talvetia.mbank.views.receipt;

import android.view.View;

import com.talvetia.mbank.R;
import com.talvetia.mbank.event.Actions;
import com.talvetia.mbank.event.PacketSentEvent;
import com.talvetia.mbank.realm.dao.FacilityDao;
import com.talvetia.mbank.realm.model.FacilityModel;
import com.talvetia.messages.model.FacilityPaymentRequest;
import com.talvetia.messages.model.FacilityPaymentResponse;
import com.brirador.util.AnimUtils;
import com.brirador.util.DateUtil;
import com.brirador.util.TextUtil;

public class FacilityPaymentReceipt extends ReceiptActivity<FacilityPaymentResponse>
{
    @Override
    protected int getLayoutId()
    {
        return R.layout.receipt_facility_payment;
    }

    @Override
    protected void loadData()
    {
        parseMessage();

        Boolean receipt = message.receipt;
        long number = message.number;
        // If no facility with this number is stored, the type row shows "..." instead of a title.
        FacilityModel facilityModel = new FacilityDao(this).findByNumber(number);
        String description = facilityModel != null ? facilityModel.getTitle() : "...";
        String account = message.account;
        String refNumber = message.refrenceNumber;
        Integer fineAmount = message.fineAmount;
        Integer payAmount = message.payAmount;
        Integer installmentNumber = message.payNumber;
        Long time = message.time;

        ((ReceiptRow) findViewById(R.id.row_facility_no)).setValue(String.valueOf(number));
        ((ReceiptRow) findViewById(R.id.row_facility_type)).setValue(description);
        ((ReceiptRow) findViewById(R.id.row_account)).setValue(TextUtil.formatAsKosar(account));
        ((ReceiptRow) findViewById(R.id.row_facility_amount)).setValue(TextUtil.formatAsPrice(String.valueOf(payAmount)) + " " + getString(R.string.rial_sign) + " ");
        ((ReceiptRow) findViewById(R.id.row_facility_fine)).setValue(TextUtil.formatAsPrice(String.valueOf(fineAmount)) + " " + getString(R.string.rial_sign) + " ");
        ((ReceiptRow) findViewById(R.id.row_facility_sum_amount)).setValue(TextUtil.formatAsPrice(payAmount + fineAmount) + " " + getString(R.string.rial_sign) + " ");
        ((ReceiptRow) findViewById(R.id.row_facility_installment_no)).setValue(String.valueOf(installmentNumber));

        // receipt is a Boolean that is unboxed here, so a null flag throws NullPointerException;
        // when it is false, the reference, date, print and share are hidden.
        if (receipt)
        {
            findViewById(R.id.button_bar).setVisibility(View.INVISIBLE);

            ((ReceiptRow) findViewById(R.id.row_ref_no)).setValue(refNumber);
            ((ReceiptRow) findViewById(R.id.row_date)).setValue(DateUtil.toDateString(DateUtil.georgian2Persian(time), 1));

            AnimUtils.animateIn(fabPrint, AnimUtils.Style.Shoot, null);
            AnimUtils.animateIn(fabShare, AnimUtils.Style.Shoot, null);
        } else
        {
            // INVISIBLE rather than GONE keeps the layout the same size in both modes.
            findViewById(R.id.row_ref_no).setVisibility(View.INVISIBLE);
            findViewById(R.id.row_date).setVisibility(View.INVISIBLE);

            fabPrint.setVisibility(View.INVISIBLE);
            fabShare.setVisibility(View.INVISIBLE);
        }

        contentPane().setVisibility(View.VISIBLE);
    }

    @Override
    public void onAccept(View view)
    {
        // The request is built from the response's own number and account, with the amount set to
        // fine plus pay; a fine of 20000 and a payment of 500000 request 520000.
        request(Actions.FACILITY_PAYMENT_REQUEST)
                .message(new FacilityPaymentRequest.Builder()
                        .approval(true)
                        .number(message.number)
                        .amount(message.fineAmount + message.payAmount)
                        .account(message.account)
                        .build())
                .send();
    }

    @Override
    protected void closeIfSent(PacketSentEvent packetSentEvent)
    {
        // The screen closes only on a successful send of FACILITY_PAYMENT_REQUEST, so a failed
        // send leaves it open for another try.
        if (packetSentEvent.isSuccess() && packetSentEvent.getSourcePacket().header.action == Actions.FACILITY_PAYMENT_REQUEST.value())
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
