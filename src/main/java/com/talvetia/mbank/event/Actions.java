/*
 * Defines the numeric action codes sent in packet bodies and binds each code to the Wire message
 * class of its payload (none for UNKNOWN). The constructor stores both values, value() and
 * message() read them, and forValue turns a received code back into a constant. Codes are not
 * declared in numeric order, and several constants share one message class, so only the code,
 * never the payload class, tells one action from another. Every code listed here is distinct, so a
 * lookup matches at most one constant.
 */
package com.talvetia.mbank.event;

import com.talvetia.messages.model.AcceptChequeRequest;
import com.talvetia.messages.model.AcceptChequeResponse;
import com.talvetia.messages.model.AccountBatchUpdateRequest;
import com.talvetia.messages.model.AccountBatchUpdateResponse;
import com.talvetia.messages.model.AccountList;
import com.talvetia.messages.model.BalanceRequest;
import com.talvetia.messages.model.BalanceResponse;
import com.talvetia.messages.model.BillPaymentRequest;
import com.talvetia.messages.model.BillPaymentResponse;
import com.talvetia.messages.model.BranchList;
import com.talvetia.messages.model.BranchListRequest;
import com.talvetia.messages.model.CardBlockRequest;
import com.talvetia.messages.model.CardBlockResponse;
import com.talvetia.messages.model.CardLessCashRequest;
import com.talvetia.messages.model.CardLessCashResponse;
import com.talvetia.messages.model.CardList;
import com.talvetia.messages.model.CardTypeRequest;
import com.talvetia.messages.model.ChargeBuyRequest;
import com.talvetia.messages.model.ChargeBuyResponse;
import com.talvetia.messages.model.CityList;
import com.talvetia.messages.model.CityListRequest;
import com.talvetia.messages.model.ConfigurationRequest;
import com.talvetia.messages.model.EmptyPayload;
import com.talvetia.messages.model.ExceptionMessage;
import com.talvetia.messages.model.FacilityDto;
import com.talvetia.messages.model.FacilityList;
import com.talvetia.messages.model.FacilityPaymentRequest;
import com.talvetia.messages.model.FacilityPaymentResponse;
import com.talvetia.messages.model.IbanRequest;
import com.talvetia.messages.model.IbanResponse;
import com.talvetia.messages.model.InquiryChequeRequest;
import com.talvetia.messages.model.InquiryChequeResponse;
import com.talvetia.messages.model.InternalTransferRequest;
import com.talvetia.messages.model.InternalTransferResponse;
import com.talvetia.messages.model.LoginRequest;
import com.talvetia.messages.model.LoginResponse;
import com.talvetia.messages.model.NfcRequest;
import com.talvetia.messages.model.NfcResponse;
import com.talvetia.messages.model.NotificationMessage;
import com.talvetia.messages.model.OpenAccountRequest;
import com.talvetia.messages.model.OpenAccountResponse;
import com.talvetia.messages.model.OtpRequest;
import com.talvetia.messages.model.OtpResponse;
import com.talvetia.messages.model.PayaTransferRequest;
import com.talvetia.messages.model.PayaTransferResponse;
import com.talvetia.messages.model.PayeeDto;
import com.talvetia.messages.model.PayeeListResponse;
import com.talvetia.messages.model.RegisterChequeRequest;
import com.talvetia.messages.model.RegisterChequeResponse;
import com.talvetia.messages.model.SatnaTransferRequest;
import com.talvetia.messages.model.SatnaTransferResponse;
import com.talvetia.messages.model.ShetabTransferRequest;
import com.talvetia.messages.model.ShetabTransferResponse;
import com.talvetia.messages.model.TransferChequeRequest;
import com.talvetia.messages.model.TransferChequeResponse;
import com.talvetia.messages.model.VerificationRequest;
import com.talvetia.messages.model.VerificationResponse;
import com.talvetia.messages.model.VerifyTransferQRRequest;
import com.talvetia.messages.model.VerifyTransferQRResponse;
import com.squareup.wire.Message;

/**
 * Contain all actions (request/response code) for body packet to server
 */
public enum Actions {
    /**
     * UNKNOWN holds code 10000 and no message class, so message() on it returns null.
     * forValue(10000) yields this constant, while any other unmatched code yields null.
     */
    UNKNOWN(10000, null),
    VERIFICATION(1, VerificationRequest.class),
    LOGIN_REQUEST(2, LoginRequest.class),
    LOGIN_RESPONSE(3, LoginResponse.class),
    VERIFICATION_RESPONSE(4, VerificationResponse.class),
    /**
     * Five constants share EmptyPayload: this one, CARD_UPDATE, FACILITY_UPDATE,
     * AVAILABLE_ACCOUNT_REQUEST and PAYEE_SYNC_REQUEST. For these, the code is the only thing that
     * distinguishes the action.
     */
    ACCOUNT_UPDATE(5, EmptyPayload.class),
    ACCOUNT_LIST(6, AccountList.class),
    CARD_UPDATE(7, EmptyPayload.class),
    CARD_LIST(8, CardList.class),
    BALANCE_REQUEST(9, BalanceRequest.class),
    BALANCE_RESPONSE(10, BalanceResponse.class),
    FACILITY_UPDATE(11, EmptyPayload.class),
    FACILITY_LIST(12, FacilityList.class),
    /**
     * Request and response here share FacilityDto, so a decoder must take the direction from code
     * 14 or 15, not from the class.
     */
    FACILITY_REMAIN_REQUEST(14, FacilityDto.class),
    FACILITY_REMAIN_RESPONSE(15, FacilityDto.class),
    INTERNAL_TRANSFER_REQUEST(20, InternalTransferRequest.class),
    INTERNAL_TRANSFER_RESPONSE(21, InternalTransferResponse.class),
    SHETAB_TRANSFER_REQUEST(22, ShetabTransferRequest.class),
    SHETAB_TRANSFER_RESPONSE(23, ShetabTransferResponse.class),
    PAYA_TRANSFER_REQUEST(24, PayaTransferRequest.class),
    PAYA_TRANSFER_RESPONSE(25, PayaTransferResponse.class),
    SATNA_TRANSFER_REQUEST(26, SatnaTransferRequest.class),
    SATNA_TRANSFER_RESPONSE(27, SatnaTransferResponse.class),
    FACILITY_PAYMENT_REQUEST(40, FacilityPaymentRequest.class),
    FACILITY_PAYMENT_RESPONSE(41, FacilityPaymentResponse.class),
    BILL_PAYMENT_REQUEST(42, BillPaymentRequest.class),
    BILL_PAYMENT_RESPONSE(43, BillPaymentResponse.class),
    /**
     * Codes 30 to 39 are declared after codes 40 to 43, so declaration order is not code order.
     * Nothing here relies on that order, because forValue compares every constant.
     */
    CHARGE_BUY_REQUEST(30, ChargeBuyRequest.class),
    CHARGE_BUY_RESPONSE(31, ChargeBuyResponse.class),
    /**
     * Top-up reuses the charge-buy message classes, and only codes 32 and 33 keep it apart from
     * codes 30 and 31.
     */
    CHARGE_TOPUP_REQUEST(32, ChargeBuyRequest.class),
    CHARGE_TOPUP_RESPONSE(33, ChargeBuyResponse.class),
    NFC_TRANSFER_REQUEST(35, NfcRequest.class),
    NFC_TRANSFER_RESPONSE(36, NfcResponse.class),
    /**
     * The receipt carries the same NfcResponse class as code 36.
     */
    NFC_TRANSFER_RECEIPT(37, NfcResponse.class),
    CARDLESS_CASH_REQUEST(38, CardLessCashRequest.class),
    CARDLESS_CASH_RESPONSE(39, CardLessCashResponse.class),

    AVAILABLE_ACCOUNT_REQUEST(50, EmptyPayload.class),
    AVAILABLE_ACCOUNT_RESPONSE(51, AccountList.class),
    AVAILABLE_BRANCH_REQUEST(52, BranchListRequest.class),
    AVAILABLE_BRANCH_RESPONSE(53, BranchList.class),
    OPEN_ACCOUNT_REQUEST(54, OpenAccountRequest.class),
    OPEN_ACCOUNT_RESPONSE(55, OpenAccountResponse.class),
    AVAILABLE_CITY_REQUEST(56, CityListRequest.class),
    AVAILABLE_CITY_RESPONSE(57, CityList.class),
    AVAILABLE_CARDS_REQUEST(58, CardTypeRequest.class),
    /**
     * This response carries AccountList, the same class as ACCOUNT_LIST and
     * AVAILABLE_ACCOUNT_RESPONSE, not CardList.
     */
    AVAILABLE_CARDS_RESPONSE(59, AccountList.class),

    /**
     * Info lookups and other-facility lookups reuse the payment message classes of codes 40 and
     * 41.
     */
    FACILITY_INFO_REQUEST(60, FacilityPaymentRequest.class),
    FACILITY_INFO_RESPONSE(61, FacilityPaymentResponse.class),
    FACILITY_OTHER_REQUEST(62, FacilityPaymentRequest.class),
    FACILITY_OTHER_RESPONSE(63, FacilityPaymentResponse.class),

    CONFIGURATION(500, ConfigurationRequest.class),

    BATCH_BALANCE_REQUEST(109, AccountBatchUpdateRequest.class),
    BATCH_BALANCE_RESPONSE(110, AccountBatchUpdateResponse.class),
    CARD_BLOCK_REQUEST(111, CardBlockRequest.class),
    CARD_BLOCK_RESPONSE(112, CardBlockResponse.class),
    IBAN_REQUEST(121, IbanRequest.class),
    IBAN_RESPONSE(122, IbanResponse.class),
    VERIFY_QR_REQUEST(123, VerifyTransferQRRequest.class),
    VERIFY_QR_RESPONSE(124, VerifyTransferQRResponse.class),
    OTP_REQUEST(125, OtpRequest.class),
    OTP_RESPONSE(126, OtpResponse.class),

    PAYEE_SYNC_REQUEST(510, EmptyPayload.class),
    PAYEE_SYNC_RESPONSE(511, PayeeListResponse.class),
    /**
     * Update and delete both carry a PayeeDto, and only codes 512 and 513 tell them apart.
     */
    PAYEE_UPDATE_REQUEST(512, PayeeDto.class),
    PAYEE_DELETE_REQUEST(513, PayeeDto.class),

    REGISTER_CHEQUE_REQUEST(601, RegisterChequeRequest.class),
    REGISTER_CHEQUE_RESPONSE(602, RegisterChequeResponse.class),
    ACCEPT_CHEQUE_REQUEST(603, AcceptChequeRequest.class),
    ACCEPT_CHEQUE_RESPONSE(604, AcceptChequeResponse.class),
    TRANSFER_CHEQUE_REQUEST(605, TransferChequeRequest.class),
    TRANSFER_CHEQUE_RESPONSE(606, TransferChequeResponse.class),
    INQUIRY_CHEQUE_REQUEST(607, InquiryChequeRequest.class),
    INQUIRY_CHEQUE_RESPONSE(608, InquiryChequeResponse.class),

    /**
     * NOTIFICATION uses 0 and ERROR uses the negative code -1; forValue matches both like any
     * other code.
     */
    NOTIFICATION(0, NotificationMessage.class),
    ERROR(-1, ExceptionMessage.class);


    /**
     * This is the wire code of the action. Because no two constants share it, the first match in
     * forValue is also the only one.
     */
    private final int value;
    /**
     * Wire message class of the body; it is null only for UNKNOWN.
     */
    private final Class<? extends Message> message;

    Actions(int value, Class<? extends Message> message) {
        this.value = value;
        this.message = message;
    }

    public int value() {
        return value;
    }

    public Class<? extends Message> message() {
        return message;
    }

    /**
     * Linear scan over all constants. An unmatched code returns null, not UNKNOWN, so callers must
     * null-check. For example, forValue(13) is null because no constant uses 13.
     */
    public static Actions forValue(int val) {
        // values() returns a new copy of the constant array on each call, so every lookup
        // allocates one before scanning.
        for (Actions actions : values()) {
            if (actions.value == val)
                return actions;
        }
        return null;
    }
}
