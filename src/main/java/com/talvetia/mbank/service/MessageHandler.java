/*
 * Routes each decoded Wire message to a processor chosen by its method id. serve gets a new
 * processor for the id and sets the transaction id, push and buffer flags, media type and message
 * through chained calls. It then runs doAction with the application instance. findProcessor maps
 * Actions values to processor classes, with some values sharing one class. Any value without its
 * own case goes to GeneralActionProcessor.
 */
package com.talvetia.mbank.service;

import android.util.Log;

import com.talvetia.mbank.MBankApplication;
import com.talvetia.mbank.event.Actions;
import com.talvetia.mbank.event.process.ActionProcessor;
import com.talvetia.mbank.event.process.AvailableAccountProcessor;
import com.talvetia.mbank.event.process.AvailableBranchProcessor;
import com.talvetia.mbank.event.process.AvailableCardProcessor;
import com.talvetia.mbank.event.process.AvailableCityProcessor;
import com.talvetia.mbank.event.process.BalanceProcessor;
import com.talvetia.mbank.event.process.BatchBalanceProcessor;
import com.talvetia.mbank.event.process.BillPaymentProcessor;
import com.talvetia.mbank.event.process.CardBlockProcessor;
import com.talvetia.mbank.event.process.CardlessCashProcessor;
import com.talvetia.mbank.event.process.ChargeBuyProcessor;
import com.talvetia.mbank.event.process.ChequeAcceptProcessor;
import com.talvetia.mbank.event.process.ChequeInquiryProcessor;
import com.talvetia.mbank.event.process.ChequeRegisterProcessor;
import com.talvetia.mbank.event.process.ChequeTransferProcessor;
import com.talvetia.mbank.event.process.ExceptionProcessor;
import com.talvetia.mbank.event.process.FacilityInfoProcessor;
import com.talvetia.mbank.event.process.FacilityOtherProcessor;
import com.talvetia.mbank.event.process.FacilityPaymentProcessor;
import com.talvetia.mbank.event.process.FacilityUpdateProcessor;
import com.talvetia.mbank.event.process.GeneralActionProcessor;
import com.talvetia.mbank.event.process.IbanCalculateProcessor;
import com.talvetia.mbank.event.process.InternalTransferProcessor;
import com.talvetia.mbank.event.process.LoginProcessor;
import com.talvetia.mbank.event.process.NfcTransferProcessor;
import com.talvetia.mbank.event.process.NotificationProcessor;
import com.talvetia.mbank.event.process.OpenAccountProcessor;
import com.talvetia.mbank.event.process.OtpProcessor;
import com.talvetia.mbank.event.process.PayaTransferProcessor;
import com.talvetia.mbank.event.process.PayeeSyncProcessor;
import com.talvetia.mbank.event.process.ShetabTransferProcessor;
import com.talvetia.mbank.event.process.TopUpProcessor;
import com.talvetia.mbank.event.process.UpdateAccountProcessor;
import com.talvetia.mbank.event.process.UpdateCardProcessor;
import com.talvetia.mbank.event.process.UpdateFacilitiesProcessor;
import com.talvetia.mbank.event.process.VerifyQRProcessor;
import com.squareup.wire.Message;

public class MessageHandler {

    public static final String TAG = "MessageHandler";

    /**
     * The flags are renamed on their way into the chain: pushMessage goes to fresh(), fromBuffer
     * to running(), messageType to mediaType() and transactionId to transaction().
     */
    public static void serve(Message message,
                             int methodId,
                             long transactionId,
                             int messageType,
                             boolean fromBuffer,
                             boolean pushMessage
    ) {
        // message must not be null, because getClass() here throws NullPointerException before any
        // processor is chosen.
        Log.d(TAG, "message to handle -> " + message.getClass().getName());

        MBankApplication context = MBankApplication.applicationContext();

        // A new processor object is built for every message, so nothing set for one message
        // carries into the next.
        ActionProcessor processor = findProcessor(methodId);

        if (processor != null) {
            // Each setter returns the processor, so the calls chain. doAction comes last, after
            // every value is set, and receives the application instance fetched above.
            processor.transaction(transactionId)
                    .fresh(pushMessage)
                    .running(fromBuffer)
                    .mediaType(messageType)
                    .message(message)
                    .doAction(context);

            return;
        }

        Log.e(TAG, "no suitable processor found for " + methodId);
    }

    /**
     * Each constructor receives the raw methodId rather than the enum. A class shared by several
     * cases can therefore tell which one it is serving.
     */
    private static ActionProcessor findProcessor(int methodId) {
        Actions actions = Actions.forValue(methodId);

        // Switching on a null enum reference throws NullPointerException, so this depends on
        // Actions.forValue returning a value for methodId.
        switch (actions) {

        case LOGIN_RESPONSE:
            return new LoginProcessor(methodId);
        case ACCOUNT_LIST:
            return new UpdateAccountProcessor(methodId);
        case CARD_LIST:
            return new UpdateCardProcessor(methodId);

        case BALANCE_RESPONSE:
            return new BalanceProcessor(methodId);
        case INTERNAL_TRANSFER_RESPONSE:
            return new InternalTransferProcessor(methodId);
        // Receipt and response both go to NfcTransferProcessor, which tells them apart through the
        // methodId it is given.
        case NFC_TRANSFER_RECEIPT:
        case NFC_TRANSFER_RESPONSE:
            return new NfcTransferProcessor(methodId);
        case SHETAB_TRANSFER_RESPONSE:
            return new ShetabTransferProcessor(methodId);
        case CARDLESS_CASH_RESPONSE:
            return new CardlessCashProcessor(methodId);

        case FACILITY_LIST:
            return new UpdateFacilitiesProcessor(methodId);
        case FACILITY_REMAIN_RESPONSE:
            return new FacilityUpdateProcessor(methodId);
        case FACILITY_PAYMENT_RESPONSE:
            return new FacilityPaymentProcessor(methodId);

        case CHARGE_BUY_RESPONSE:
            return new ChargeBuyProcessor(methodId);
        case CHARGE_TOPUP_RESPONSE:
            return new TopUpProcessor(methodId);

        case PAYA_TRANSFER_RESPONSE:
            return new PayaTransferProcessor(methodId);
        case BILL_PAYMENT_RESPONSE:
            return new BillPaymentProcessor(methodId);
        case BATCH_BALANCE_RESPONSE:
            return new BatchBalanceProcessor(methodId);
        case CARD_BLOCK_RESPONSE:
            return new CardBlockProcessor(methodId);

        case AVAILABLE_ACCOUNT_RESPONSE:
            return new AvailableAccountProcessor(methodId);
        case AVAILABLE_CARDS_RESPONSE:
            return new AvailableCardProcessor(methodId);
        case AVAILABLE_BRANCH_RESPONSE:
            return new AvailableBranchProcessor(methodId);
        case AVAILABLE_CITY_RESPONSE:
            return new AvailableCityProcessor(methodId);
        case OPEN_ACCOUNT_RESPONSE:
            return new OpenAccountProcessor(methodId);

        case VERIFY_QR_RESPONSE:
            return new VerifyQRProcessor(methodId);

        case PAYEE_SYNC_RESPONSE:
            return new PayeeSyncProcessor(methodId);

        case IBAN_RESPONSE:
            return new IbanCalculateProcessor(methodId);

        case OTP_RESPONSE:
            return new OtpProcessor(methodId);

        case FACILITY_INFO_RESPONSE:
            return new FacilityInfoProcessor(methodId);
        case FACILITY_OTHER_RESPONSE:
            return new FacilityOtherProcessor(methodId);

        case NOTIFICATION:
            return new NotificationProcessor(methodId);

        case ERROR:
            // ERROR messages go through the same chain as ordinary responses, handled by
            // ExceptionProcessor.
            return new ExceptionProcessor(methodId);

        case REGISTER_CHEQUE_RESPONSE:
            return new ChequeRegisterProcessor(methodId);

        case INQUIRY_CHEQUE_RESPONSE:
            return new ChequeInquiryProcessor(methodId);

        case ACCEPT_CHEQUE_RESPONSE:
            return new ChequeAcceptProcessor(methodId);



        case TRANSFER_CHEQUE_RESPONSE:
            return new ChequeTransferProcessor(methodId);

        default:
            // Any Actions value without its own case, including one added to the enum later, is
            // handled here instead of being dropped.
            return new GeneralActionProcessor(methodId);
        }

    }

}
