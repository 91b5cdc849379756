/*
 * Defines an immutable Wire protocol-buffer message for a bill payment request. It carries a
 * required account string, two required unsigned 64-bit identifiers, and an optional unsigned
 * 64-bit password plus two optional unsigned 32-bit values, cvv2 and expireDate. Callers set
 * values on the Builder, and build() refuses to create the message while any required field is
 * null; the public constructor performs no such check. ADAPTER derives the encoding from the
 * WireField annotations, and equals and hashCode cover all six fields.
 */
package com.talvetia.messages.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

public final class BillPaymentRequest extends Message<BillPaymentRequest> {
    /**
     * Created by reflection over the annotated fields, so each tag and adapter below decides how
     * that field is written and read.
     */
    public static final ProtoAdapter<BillPaymentRequest> ADAPTER = ProtoAdapter.forMessage(BillPaymentRequest.class);
    private static final long serialVersionUID = 0L;
    public static final String DEFAULT_ACCOUNT = "";
    public static final Long DEFAULT_BILLIDENTIFIER = 0L;
    public static final Long DEFAULT_PAYIDENTIFIER = 0L;
    public static final Long DEFAULT_PASSWORD = 0L;
    public static final Integer DEFAULT_CVV2 = 0;
    public static final Integer DEFAULT_EXPIREDATE = 0;

    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.REQUIRED
    )
    public final String account;

    /**
     * UINT64 values are held in a signed Long, so encoded values of 2^63 or more read back as
     * negative Longs, and a negative Long is written as that large unsigned number.
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            label = WireField.Label.REQUIRED
    )
    public final Long billIdentifier;

    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            label = WireField.Label.REQUIRED
    )
    public final Long payIdentifier;

    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long password;

    /**
     * UINT32 is held in a signed Integer, so encoded values of 2^31 or more appear negative in
     * Java.
     */
    @WireField(
            tag = 5,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer cvv2;

    @WireField(
            tag = 6,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer expireDate;

    /**
     * Accepts nulls for every field, including the three required ones; only Builder.build()
     * checks them.
     */
    public BillPaymentRequest(String account, Long billIdentifier, Long payIdentifier, Long password, Integer cvv2, Integer expireDate) {
        this.account = account;
        this.billIdentifier = billIdentifier;
        this.payIdentifier = payIdentifier;
        this.password = password;
        this.cvv2 = cvv2;
        this.expireDate = expireDate;
    }

    private BillPaymentRequest(Builder builder) {
        this(builder.account, builder.billIdentifier, builder.payIdentifier, builder.password, builder.cvv2, builder.expireDate);
        // Must follow the this(...) call, which Java requires first.
        this.setBuilder(builder);
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof BillPaymentRequest)) {
            return false;
        } else {
            BillPaymentRequest o = (BillPaymentRequest)other;
            // Compares all six fields, so two requests that differ only in cvv2 or expireDate are
            // unequal.
            return this.equals(this.account, o.account) && this.equals(this.billIdentifier, o.billIdentifier) && this.equals(this.payIdentifier, o.payIdentifier) && this.equals(this.password, o.password) && this.equals(this.cvv2, o.cvv2) && this.equals(this.expireDate, o.expireDate);
        }
    }

    public int hashCode() {
        // A cached value of zero is treated as not yet computed, so a true hash of zero is
        // recomputed each time.
        int result = this.hashCode;
        if (result == 0) {
            result = (this.account != null ? this.account.hashCode() : 0);
            result = result * 37 + (this.billIdentifier != null ? this.billIdentifier.hashCode() : 0);
            result = result * 37 + (this.payIdentifier != null ? this.payIdentifier.hashCode() : 0);
            result = result * 37 + (this.password != null ? this.password.hashCode() : 0);
            result = result * 37 + (this.cvv2 != null ? this.cvv2.hashCode() : 0);
            // Example: null account, billIdentifier 2, payIdentifier 3 and the rest null give 0,
            // 2, 77, 2849, 105413, then 3900281.
            result = result * 37 + (this.expireDate != null ? this.expireDate.hashCode() : 0);
            this.hashCode = result;
        }

        return result;
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<BillPaymentRequest, Builder> {
        public String account;
        public Long billIdentifier;
        public Long payIdentifier;
        public Long password;
        public Integer cvv2;
        public Integer expireDate;

        public Builder(){}

        /**
         * The fields are String, Long and Integer, which Java makes immutable, so sharing the
         * references is enough; a null message leaves every field null.
         */
        public Builder(BillPaymentRequest message) {
            super(message);
            if (message != null) {
                this.account = message.account;
                this.billIdentifier = message.billIdentifier;
                this.payIdentifier = message.payIdentifier;
                this.password = message.password;
                this.cvv2 = message.cvv2;
                this.expireDate = message.expireDate;
            }

        }

        public Builder account(String account) {
            this.account = account;
            return this;
        }

        public Builder billIdentifier(Long billIdentifier) {
            this.billIdentifier = billIdentifier;
            return this;
        }

        public Builder payIdentifier(Long payIdentifier) {
            this.payIdentifier = payIdentifier;
            return this;
        }

        public Builder password(Long password) {
            this.password = password;
            return this;
        }

        public Builder cvv2(Integer cvv2) {
            this.cvv2 = cvv2;
            return this;
        }

        public Builder expireDate(Integer expireDate) {
            this.expireDate = expireDate;
            return this;
        }

        public BillPaymentRequest build() {
            // password, cvv2 and expireDate are optional and unchecked. For example, a builder
            // with only account set throws, naming billIdentifier and payIdentifier as missing.
            if (this.account == null || this.billIdentifier == null || this.payIdentifier == null) {
                throw missingRequiredFields(this.account, "account", this.billIdentifier, "billIdentifier", this.payIdentifier, "payIdentifier");
            } else {
                return new BillPaymentRequest(this);
            }
        }
    }
}
