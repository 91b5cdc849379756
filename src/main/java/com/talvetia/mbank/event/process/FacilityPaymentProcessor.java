/*
 * Handles a facility payment reply in two modes chosen by the reply's receipt flag. When the flag
 * is false, the reply only opens the receipt screen: nothing is stored and no RAW_ID is sent. When
 * the flag is true, the reply is stored as a receipt and the request is marked accepted for a
 * positive transaction. A summary is then built with the facility title from the local
 * FacilityDao, a notification message is generated under the receipt's uid, and the same screen is
 * opened with that uid.
 */
package com.talvetia.mbank.event.process;

import android.content.Context;
import android.content.Intent;

import com.talvetia.mbank.R;
import com.talvetia.mbank.event.Events;
import com.talvetia.mbank.provider.BusProvider;
import com.talvetia.mbank.realm.dao.FacilityDao;
import com.talvetia.mbank.realm.dao.MockDataGenerator;
import com.talvetia.mbank.realm.dao.ReceiptDao;
import com.talvetia.mbank.realm.dao.RequestDao;
import com.talvetia.mbank.realm.model.FacilityModel;
import com.talvetia.mbank.realm.model.ReceiptModel;
import com.talvetia.mbank.views.receipt.FacilityPaymentReceipt;
import com.talvetia.messages.model.FacilityPaymentResponse;
import com.brirador.util.TextUtil;

public class FacilityPaymentProcessor extends ActionProcessor {

    public FacilityPaymentProcessor(int action) {
        super(action);
    }

    @Override
    public void doAction(Context context) {
        FacilityPaymentResponse message = (FacilityPaymentResponse) getMessage();
        // A receipt flag of false goes to doApprove; true goes to doReceipt.
        if (!message.receipt) {
            doApprove(message, context);
        } else {
            doReceipt(message, context);
        }
    }

    /**
     * No RAW_ID is put here, so the activity receives the reply but no stored receipt uid, and no
     * request is marked.
     */
    private void doApprove(FacilityPaymentResponse message, Context context) {

        Intent intent = new Intent(context, FacilityPaymentReceipt.class);
        intent.putExtra("ARG_TRANSFER_TYPE", message);
        intent.putExtra("REVEAL_START_LOCATION", new int[]{50, 50});
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private void doReceipt(FacilityPaymentResponse message, Context context) {
        ReceiptDao receiptDao = new ReceiptDao(context);
        ReceiptModel receiptModel = new ReceiptModel();
        receiptModel.setTime(System.currentTimeMillis());
        receiptModel.setAction(getAction());
        receiptModel.setTransaction(transaction());
        receiptModel.setPayload(FacilityPaymentResponse.ADAPTER.encode(message));
        // The uid read further down comes from the object insert returns, so this insert must
        // precede it.
        receiptModel = receiptDao.insert(receiptModel);

        if (transaction() > 0) {
            RequestDao requestDao = new RequestDao(context);
            requestDao.markRequestAccept(transaction());
        }

        FacilityDao facilityDao = new FacilityDao(context);
        // The title is the only value taken from local storage; every other summary field comes
        // from the reply.
        FacilityModel facilityModel = facilityDao.findByNumber(message.number);

        // When no facility with this number is stored, the type line shows "..." instead of a
        // title.
        String title = "...";
        if (facilityModel != null) title = facilityModel.getTitle();
        String dot = " " + context.getString(R.string.dot_sign) + " ";

        String number = context.getString(R.string.facility_number);
        String num = String.valueOf(message.number);
        String facilityType = context.getString(R.string.facility_type);
        String fromAccount = context.getString(R.string.fromAccount);
        String account = TextUtil.formatAsKosar(message.account);
        String toInstallmentAmount = context.getString(R.string.installment_amount);
        String installmentAmount = TextUtil.formatAsPrice(message.payAmount.intValue());
        String installmentAmountRialSign = context.getResources().getString(R.string.rial_sign);
        String toFineAmount = context.getString(R.string.fine_amount);
        String fineAmount = TextUtil.formatAsPrice(message.fineAmount.intValue());
        String fineAmountRialSign = context.getResources().getString(R.string.rial_sign);
        // This label is payable_amount, while FacilityOtherProcessor uses payed_amount. The value
        // is still fine plus installment: 300,000 and 20,000 give 320,000.
        String toPayedAmount = context.getString(R.string.payable_amount);
        String payedAmount = TextUtil.formatAsPrice(message.fineAmount.intValue() + message.payAmount.intValue());
        String payedAmountRialSign = context.getResources().getString(R.string.rial_sign);
        String toPaidNo = context.getString(R.string.installment_no);
        String payNumber = String.valueOf(message.payNumber);
        String toREF = context.getString(R.string.reference_no);
        String refrenceNumber = message.refrenceNumber;

        // Unlike FacilityOtherProcessor there is no owner line. The three amount lines end with "
        // \n", and the reference line has no trailing newline.
        String text = dot + number + " : " + num + "\n" + dot + facilityType + " : " + title + "\n" +
                dot + fromAccount + " : " + account + "\n"+ dot + toInstallmentAmount +
                " : " + installmentAmount + " " + installmentAmountRialSign + " \n" + dot+ toFineAmount +
                " : " + fineAmount + " " + fineAmountRialSign + " \n" + dot+ toPayedAmount +
                " : " + payedAmount + " " + payedAmountRialSign + " \n" + dot+ toPaidNo +
                " : " + payNumber + "\n" + dot+ toREF + " : " + refrenceNumber;

        long uid  = receiptModel.getUid();
        // The receipt uid is given to the generated message here and to the RAW_ID extra below, so
        // both refer to the same stored receipt.
        MockDataGenerator.generateMessage(context, MockDataGenerator.FACILITY_NOTIFICATION, text,
                message.time, uid);
        BusProvider.getInstance().post(new Events.NotificationReceived());
        Intent intent = new Intent(context, FacilityPaymentReceipt.class);
        intent.putExtra("ARG_TRANSFER_TYPE", message);
        intent.putExtra("RAW_ID", uid);
        intent.putExtra("REVEAL_START_LOCATION", new int[]{50, 50});
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
