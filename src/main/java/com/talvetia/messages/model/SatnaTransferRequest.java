/*
 * Defines an immutable Wire protobuf message for a transfer request. Its approval flag, source
 * account, destination IBAN, payee names and amount are all required, and effectiveDate is
 * optional. Values enter through the nested Builder, whose build() throws when any required field
 * is null, or through the public constructor, which checks nothing. ADAPTER encodes and decodes by
 * the @WireField tags. equals and hashCode compare and mix all seven fields in tag order, and the
 * hash is cached after its first computation.
 */
package com.talvetia.messages.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

public final class SatnaTransferRequest extends Message<SatnaTransferRequest> {

    private static final long serialVersionUID = 0L;

    public static final ProtoAdapter<SatnaTransferRequest> ADAPTER =
            ProtoAdapter.forMessage(SatnaTransferRequest.class);

    /**
     * Schema defaults. The constructor and Builder never substitute them, so an unset
     * effectiveDate stays null.
     */
    public static final Boolean DEFAULT_APPROVAL = false;

    public static final String DEFAULT_SOURCEACCOUNT = "";

    public static final String DEFAULT_DESTINATIONIBAN = "";

    public static final String DEFAULT_PAYEEFISTNAME = "";

    public static final String DEFAULT_PAYEELASTNAME = "";

    public static final Integer DEFAULT_AMOUNT = 0;

    public static final Long DEFAULT_EFFECTIVEDATE = 0L;

    /**
     * Required BOOL stored as a boxed Boolean. null means unset, which build() rejects, while
     * false is a valid value.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#BOOL",
            label = WireField.Label.REQUIRED
    )
    public final Boolean approval;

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
     * UINT32 held in a signed Integer, so amounts above 2147483647 decode as negative Java values;
     * Integer.toUnsignedLong recovers the full range.
     */
    @WireField(
            tag = 6,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32",
            label = WireField.Label.REQUIRED
    )
    public final Integer amount;

    /**
     * The only optional field; build() does not check it.
     */
    @WireField(
            tag = 7,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long effectiveDate;

    /**
     * Assigns its arguments as given with no required-field check, so a message made here may hold
     * nulls that build() would refuse.
     */
    public SatnaTransferRequest(Boolean approval, String sourceAccount, String destinationIban, String payeeFistName, String payeeLastName, Integer amount, Long effectiveDate) {
        this.approval = approval;
        this.sourceAccount = sourceAccount;
        this.destinationIban = destinationIban;
        this.payeeFistName = payeeFistName;
        this.payeeLastName = payeeLastName;
        this.amount = amount;
        this.effectiveDate = effectiveDate;
    }

    /**
     * Reached only from build(), after its null checks.
     */
    private SatnaTransferRequest(Builder builder) {
        this(builder.approval, builder.sourceAccount, builder.destinationIban, builder.payeeFistName, builder.payeeLastName, builder.amount, builder.effectiveDate);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof SatnaTransferRequest)) return false;
        SatnaTransferRequest o = (SatnaTransferRequest) other;
        // Compares field by field in tag order; the instanceof test already returns false for null
        // and for any other message type.
        return equals(approval, o.approval)
                && equals(sourceAccount, o.sourceAccount)
                && equals(destinationIban, o.destinationIban)
                && equals(payeeFistName, o.payeeFistName)
                && equals(payeeLastName, o.payeeLastName)
                && equals(amount, o.amount)
                && equals(effectiveDate, o.effectiveDate);
    }

    @Override
    public int hashCode() {
        // Lazy cache in the inherited hashCode field, where 0 means not computed. Example:
        // approval false (Boolean hash 1237) with all other fields null gives 1237 multiplied by
        // 37 six times, with int overflow wrapping.
        int result = hashCode;
        if (result == 0) {
            result = approval != null ? approval.hashCode() : 0;
            result = result * 37 + (sourceAccount != null ? sourceAccount.hashCode() : 0);
            result = result * 37 + (destinationIban != null ? destinationIban.hashCode() : 0);
            result = result * 37 + (payeeFistName != null ? payeeFistName.hashCode() : 0);
            result = result * 37 + (payeeLastName != null ? payeeLastName.hashCode() : 0);
            result = result * 37 + (amount != null ? amount.hashCode() : 0);
            result = result * 37 + (effectiveDate != null ? effectiveDate.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    /**
     * Mutable holder whose public fields can also be set directly; every setter returns this for
     * chaining.
     */
    public static final class Builder extends Message.Builder<SatnaTransferRequest, Builder> {

        public Boolean approval;

        public String sourceAccount;

        public String destinationIban;

        public String payeeFistName;

        public String payeeLastName;

        public Integer amount;

        public Long effectiveDate;

        public Builder() {
        }

        /**
         * Copies every field from an existing message for editing; a null message leaves an empty
         * builder.
         */
        public Builder(SatnaTransferRequest message) {
            super(message);
            if (message == null) return;
            this.approval = message.approval;
            this.sourceAccount = message.sourceAccount;
            this.destinationIban = message.destinationIban;
            this.payeeFistName = message.payeeFistName;
            this.payeeLastName = message.payeeLastName;
            this.amount = message.amount;
            this.effectiveDate = message.effectiveDate;
        }

        public Builder approval(Boolean approval) {
            this.approval = approval;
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

        public Builder effectiveDate(Long effectiveDate) {
            this.effectiveDate = effectiveDate;
            return this;
        }

        @Override
        public SatnaTransferRequest build() {
            // Rejects a build when any of the six required fields is null; effectiveDate may
            // remain unset.
            if (approval == null
                    || sourceAccount == null
                    || destinationIban == null
                    || payeeFistName == null
                    || payeeLastName == null
                    || amount == null) {
                throw missingRequiredFields(approval, "approval", sourceAccount, "sourceAccount", destinationIban, "destinationIban", payeeFistName, "payeeFistName", payeeLastName, "payeeLastName", amount, "amount");
            }
            return new SatnaTransferRequest(this);
        }
    }
}
