/*
 * Records a payment toward a facility identified by number and then shows it. The encoded reply is
 * stored as a receipt, and the request is marked accepted when the transaction is positive. A
 * summary is built entirely from the reply's own fields, and a notification message is generated
 * under the receipt's uid. The owner and facility number are saved as a counterpart, and the
 * receipt screen is opened with the reply and that uid.
 */
package com.talvetia.mbank.event.process;

import android.content.Context;
import android.content.Intent;

import com.talvetia.mbank.R;
import com.talvetia.mbank.event.Events;
import com.talvetia.mbank.provider.BusProvider;
import com.talvetia.mbank.realm.dao.CounterpartDao;
import com.talvetia.mbank.realm.dao.MockDataGenerator;
import com.talvetia.mbank.realm.dao.ReceiptDao;
import com.talvetia.mbank.realm.dao.RequestDao;
import com.talvetia.mbank.realm.model.AccountType;
import com.talvetia.mbank.realm.model.ReceiptModel;
import com.talvetia.mbank.views.receipt.FacilityOtherPaymentReceipt;
import com.talvetia.messages.model.FacilityPaymentResponse;
import com.brirador.util.TextUtil;

public class FacilityOtherProcessor extends ActionProcessor {

    public FacilityOtherProcessor(int action) {
        super(action);
    }

    @Override
    public void doAction(Context context) {
        FacilityPaymentResponse message = (FacilityPaymentResponse) getMessage();
        doReceipt(message, context);
    }

    private void doReceipt(FacilityPaymentResponse message, Context context) {
        ReceiptDao receiptDao = new ReceiptDao(context);
        ReceiptModel receiptModel = new ReceiptModel();
        receiptModel.setTime(System.currentTimeMillis());
        receiptModel.setAction(getAction());
        receiptModel.setTransaction(transaction());
        receiptModel.setPayload(FacilityPaymentResponse.ADAPTER.encode(message));
        // The uid used below is read from the object insert returns, so the insert must come
        // first.
        receiptModel = receiptDao.insert(receiptModel);

        if (transaction() > 0) {
            RequestDao requestDao = new RequestDao(context);
            requestDao.markRequestAccept(transaction());
        }

        // Title and owner are taken from the reply itself; no local FacilityDao lookup is involved
        // here.
        String title = message.title;
        String owner = message.owner;
        String dot = " " + context.getString(R.string.dot_sign) + " ";

        String number = context.getString(R.string.facility_number);
        String num = String.valueOf(message.number);
        String facilityType = context.getString(R.string.facility_type);
        String intTheName = context.getString(R.string.intTheName);
        String fromAccount = context.getString(R.string.fromAccount);
        // The source account is always passed through formatAsKosar, with no card check.
        String account = TextUtil.formatAsKosar(message.account);
        String toInstallmentAmount = context.getString(R.string.installment_amount);
        String installmentAmount = TextUtil.formatAsPrice(message.payAmount.intValue());
        String installmentAmountRialSign = context.getResources().getString(R.string.rial_sign);
        String toFineAmount = context.getString(R.string.fine_amount);
        String fineAmount = TextUtil.formatAsPrice(message.fineAmount.intValue());
        String fineAmountRialSign = context.getResources().getString(R.string.rial_sign);
        String toPayedAmount = context.getString(R.string.payed_amount);
        // The paid total is the installment plus the fine: payAmount 2,000,000 and fineAmount
        // 150,000 give 2,150,000, which is then formatted by formatAsPrice.
        String payedAmount = TextUtil.formatAsPrice(message.payAmount.intValue() + message.fineAmount.intValue());
        String payedAmountRialSign = context.getResources().getString(R.string.rial_sign);
        String toPaidNo = context.getString(R.string.installment_no);
        String payNumber = String.valueOf(message.payNumber);
        String toREF = context.getString(R.string.reference_no);
        String referenceNumber = message.refrenceNumber;

        // Line order is facility number, type, owner, source account, installment, fine, total
        // paid, installment number, reference. The three amount lines end with " \n", and the
        // reference line has no trailing newline.
        String text = dot + number + " : " + num + "\n" + dot + facilityType + " : " + title + "\n" +
                dot + intTheName + " : " + owner + "\n" + dot +
                fromAccount + " : " + account + "\n"+ dot + toInstallmentAmount +
                " : " + installmentAmount + " " + installmentAmountRialSign + " \n" + dot+ toFineAmount +
                " : " + fineAmount + " " + fineAmountRialSign + " \n" + dot+ toPayedAmount +
                " : " + payedAmount + " " + payedAmountRialSign + " \n" + dot+ toPaidNo +
                " : " + payNumber + "\n" + dot+ toREF + " : " + referenceNumber;

        long uid  = receiptModel.getUid();
        MockDataGenerator.generateMessage(context, MockDataGenerator.FACILITY_OTHER_NOTIFICATION, text,
                message.time, uid);
        BusProvider.getInstance().post(new Events.NotificationReceived());
        // A failure while saving the counterpart is printed and swallowed, so it cannot stop the
        // receipt screen from opening. The receipt and notification are already written by this
        // point.
        try {
            CounterpartDao counterpartDao = new CounterpartDao(context);
            // The facility number is saved as a string under AccountType.FACILITY, together with
            // the owner name from the reply.
            counterpartDao.saveIfNeeded(owner, String.valueOf(message.number), AccountType.FACILITY);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Intent intent = new Intent(context, FacilityOtherPaymentReceipt.class);
        // The whole reply travels as an extra, with RAW_ID carrying the stored receipt's uid.
        intent.putExtra("ARG_TRANSFER_TYPE", message);
        intent.putExtra("RAW_ID", uid);
        intent.putExtra("REVEAL_START_LOCATION", new int[]{50, 50});
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
