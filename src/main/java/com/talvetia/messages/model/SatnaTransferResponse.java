/*
 * Defines an immutable Wire protobuf message for a transfer result. It has a receipt flag and the
 * same source, destination IBAN, payee and amount fields as the request, all required, plus an
 * optional identifier, refrenceNumber and time. The nested Builder fills fields through chained
 * setters, and build() throws if a required one is null before calling the private constructor;
 * the public constructor takes values directly with no check. ADAPTER encodes and decodes by tag
 * number. equals and hashCode cover all nine fields in tag order, and the hash is cached after
 * first use.
 */
package com.talvetia.messages.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

public final class SatnaTransferResponse extends Message<SatnaTransferResponse> {

    private static final long serialVersionUID = 0L;

    public static final ProtoAdapter<SatnaTransferResponse> ADAPTER =
            ProtoAdapter.forMessage(SatnaTransferResponse.class);

    /**
     * Schema defaults. They are not applied anywhere in this class, so optional fields left unset
     * stay null rather than taking these values.
     */
    public static final Boolean DEFAULT_RECEIPT = false;

    public static final String DEFAULT_SOURCEACCOUNT = "";

    public static final String DEFAULT_DESTINATIONIBAN = "";

    public static final String DEFAULT_PAYEEFISTNAME = "";

    public static final String DEFAULT_PAYEELASTNAME = "";

    public static final Integer DEFAULT_AMOUNT = 0;

    public static final Integer DEFAULT_IDENTIFIER = 0;

    public static final String DEFAULT_REFRENCENUMBER = "";

    public static final Long DEFAULT_TIME = 0L;

    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#BOOL",
            label = WireField.Label.REQUIRED
    )
    public final Boolean receipt;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.REQUIRED
    )
    public final String sourceAccount;

    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.REQUIRED
    )
    public final String destinationIban;

    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.REQUIRED
    )
    public final String payeeFistName;

    @WireField(
            tag = 5,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.REQUIRED
    )
    public final String payeeLastName;

    /**
     * UINT32 value carried in a signed Integer; anything above 2147483647 shows up as negative in
     * Java.
     */
    @WireField(
            tag = 6,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32",
            label = WireField.Label.REQUIRED
    )
    public final Integer amount;

    /**
     * Tags 7, 8 and 9 are optional and are not checked by build().
     */
    @WireField(
            tag = 7,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer identifier;

    @WireField(
            tag = 8,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String refrenceNumber;

    /**
     * UINT64 in a signed Long, so values above Long.MAX_VALUE read as negative.
     */
    @WireField(
            tag = 9,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long time;

    /**
     * Does no validation: any argument, required or not, may be null when this constructor is used
     * directly.
     */
    public SatnaTransferResponse(Boolean receipt, String sourceAccount, String destinationIban, String payeeFistName, String payeeLastName, Integer amount, Integer identifier, String refrenceNumber, Long time) {
        this.receipt = receipt;
        this.sourceAccount = sourceAccount;
        this.destinationIban = destinationIban;
        this.payeeFistName = payeeFistName;
        this.payeeLastName = payeeLastName;
        this.amount = amount;
        this.identifier = identifier;
        this.refrenceNumber = refrenceNumber;
        this.time = time;
    }

    /**
     * Called only by build(), so a message made this way has passed the required-field check.
     */
    private SatnaTransferResponse(Builder builder) {
        this(builder.receipt, builder.sourceAccount, builder.destinationIban, builder.payeeFistName, builder.payeeLastName, builder.amount, builder.identifier, builder.refrenceNumber, builder.time);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof SatnaTransferResponse)) return false;
        SatnaTransferResponse o = (SatnaTransferResponse) other;
        // Compares all nine fields in tag order; the first mismatch ends the chain.
        return equals(receipt, o.receipt)
                && equals(sourceAccount, o.sourceAccount)
                && equals(destinationIban, o.destinationIban)
                && equals(payeeFistName, o.payeeFistName)
                && equals(payeeLastName, o.payeeLastName)
                && equals(amount, o.amount)
                && equals(identifier, o.identifier)
                && equals(refrenceNumber, o.refrenceNumber)
                && equals(time, o.time);
    }

    @Override
    public int hashCode() {
        // 0 in the inherited hashCode field means not yet computed, so a hash that truly equals 0
        // is recomputed on each call. Example: receipt true (Boolean hash 1231) with every other
        // field null gives 1231 multiplied by 37 eight times, with int overflow wrapping. Setting
        // amount to 5 adds 5*37^3 before wrapping.
        int result = hashCode;
        if (result == 0) {
            result = receipt != null ? receipt.hashCode() : 0;
            result = result * 37 + (sourceAccount != null ? sourceAccount.hashCode() : 0);
            result = result * 37 + (destinationIban != null ? destinationIban.hashCode() : 0);
            result = result * 37 + (payeeFistName != null ? payeeFistName.hashCode() : 0);
            result = result * 37 + (payeeLastName != null ? payeeLastName.hashCode() : 0);
            result = result * 37 + (amount != null ? amount.hashCode() : 0);
            result = result * 37 + (identifier != null ? identifier.hashCode() : 0);
            result = result * 37 + (refrenceNumber != null ? refrenceNumber.hashCode() : 0);
            result = result * 37 + (time != null ? time.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    /**
     * Mutable builder whose public fields start as null; each setter stores its argument and
     * returns this.
     */
    public static final class Builder extends Message.Builder<SatnaTransferResponse, Builder> {

        public Boolean receipt;

        public String sourceAccount;

        public String destinationIban;

        public String payeeFistName;

        public String payeeLastName;

        public Integer amount;

        public Integer identifier;

        public String refrenceNumber;

        public Long time;

        public Builder() {
        }

        /**
         * Copies all nine fields from an existing message. Given null, it returns early and the
         * builder stays empty.
         */
        public Builder(SatnaTransferResponse message) {
            super(message);
            if (message == null) return;
            this.receipt = message.receipt;
            this.sourceAccount = message.sourceAccount;
            this.destinationIban = message.destinationIban;
            this.payeeFistName = message.payeeFistName;
            this.payeeLastName = message.payeeLastName;
            this.amount = message.amount;
            this.identifier = message.identifier;
            this.refrenceNumber = message.refrenceNumber;
            this.time = message.time;
        }

        public Builder receipt(Boolean receipt) {
            this.receipt = receipt;
            return this;
        }

        public Builder sourceAccount(String sourceAccount) {
            this.sourceAccount = sourceAccount;
            return this;
        }

        public Builder destinationIban(String destinationIban) {
            this.destinationIban = destinationIban;
            return this;
        }

        public Builder payeeFistName(String payeeFistName) {
            this.payeeFistName = payeeFistName;
            return this;
        }

        public Builder payeeLastName(String payeeLastName) {
            this.payeeLastName = payeeLastName;
            return this;
        }

        public Builder amount(Integer amount) {
            this.amount = amount;
            return this;
        }

        public Builder identifier(Integer identifier) {
            this.identifier = identifier;
            return this;
        }

        public Builder refrenceNumber(String refrenceNumber) {
            this.refrenceNumber = refrenceNumber;
            return this;
        }

        public Builder time(Long time) {
            this.time = time;
            return this;
        }

        @Override
        public SatnaTransferResponse build() {
            // Only the six REQUIRED fields are checked, so identifier, refrenceNumber and time may
            // stay null. missingRequiredFields receives value-name pairs in this order to build
            // the exception that is thrown.
            if (receipt == null
                    || sourceAccount == null
                    || destinationIban == null
                    || payeeFistName == null
                    || payeeLastName == null
                    || amount == null) {
                throw missingRequiredFields(receipt, "receipt", sourceAccount, "sourceAccount", destinationIban, "destinationIban", payeeFistName, "payeeFistName", payeeLastName, "payeeLastName", amount, "amount");
            }
            return new SatnaTransferResponse(this);
        }
    }
}
