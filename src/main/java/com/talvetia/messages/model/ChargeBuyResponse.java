/*
 * Defines the immutable Wire protobuf message returned for a charge purchase: it carries the same
 * ten fields as ChargeBuyRequest under the same tags, with the boolean at tag 1 named receipt,
 * plus an optional charge serial, charge code and time at tags 11 to 13. It declares no enums of
 * its own and encodes operator, charge type and top-up type through ChargeBuyRequest's nested
 * enums and their adapters. Instances come from the Builder, whose build() checks the five
 * required fields before calling the private constructor, or from the public constructor, which
 * checks nothing. equals covers all thirteen fields and hashCode caches its result.
 */
package com.talvetia.messages.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

public final class ChargeBuyResponse extends Message<ChargeBuyResponse> {

    public static final ProtoAdapter<ChargeBuyResponse> ADAPTER = ProtoAdapter.forMessage(ChargeBuyResponse.class);

    private static final long serialVersionUID = 0L;

    public static final Boolean DEFAULT_RECEIPT = false;

    public static final String DEFAULT_ACCOUNT = "";

    /**
     * Enum defaults reuse ChargeBuyRequest's constants numbered 0, since both messages share those
     * enum types.
     */
    public static final ChargeBuyRequest.Operator DEFAULT_OPERATOR = ChargeBuyRequest.Operator.HAMRAH_AVAL;

    public static final ChargeBuyRequest.ChargeType DEFAULT_CHARGETYPE = ChargeBuyRequest.ChargeType.TYPICAL_CHARGE;

    public static final Integer DEFAULT_PRICE = 0;

    public static final Long DEFAULT_PHONENUMBER = 0L;

    public static final ChargeBuyRequest.TopUpType DEFAULT_TOPUPTYPE = ChargeBuyRequest.TopUpType.TYPICAL;

    public static final Long DEFAULT_PASSWORD = 0L;

    public static final Integer DEFAULT_CVV2 = 0;

    public static final Integer DEFAULT_EXPIREDATE = 0;

    public static final String DEFAULT_CHARGESERIAL = "";

    public static final String DEFAULT_CHARGECODE = "";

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
    public final String account;

    /**
     * The adapter string names the request's nested enum adapter by binary name, so moving or
     * renaming ChargeBuyRequest.Operator breaks this field as well as the request's.
     */
    @WireField(
            tag = 3,
            adapter = "com.talvetia.messages.model.ChargeBuyRequest$Operator#ADAPTER",
            label = WireField.Label.REQUIRED
    )
    public final ChargeBuyRequest.Operator operator;

    @WireField(
            tag = 4,
            adapter = "com.talvetia.messages.model.ChargeBuyRequest$ChargeType#ADAPTER",
            label = WireField.Label.REQUIRED
    )
    public final ChargeBuyRequest.ChargeType chargeType;

    /**
     * Held as a signed Integer, so a uint32 price above 2147483647 shows up negative: 4294967295
     * becomes -1.
     */
    @WireField(
            tag = 5,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32",
            label = WireField.Label.REQUIRED
    )
    public final Integer price;

    /**
     * Tags 6 onward carry no REQUIRED label and may be null after build().
     */
    @WireField(
            tag = 6,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long phoneNumber;

    @WireField(
            tag = 7,
            adapter = "com.talvetia.messages.model.ChargeBuyRequest$TopUpType#ADAPTER"
    )
    public final ChargeBuyRequest.TopUpType topUpType;

    @WireField(
            tag = 8,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long password;

    @WireField(
            tag = 9,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer cvv2;

    @WireField(
            tag = 10,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer expireDate;

    @WireField(
            tag = 11,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String chargeSerial;

    @WireField(
            tag = 12,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String chargeCode;

    /**
     * A UINT64 held in a signed Long, so values of 2^63 or more read as negative.
     */
    @WireField(
            tag = 13,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long time;

    /**
     * Stores all thirteen values as given, so a null receipt or price passes through here unlike
     * in build().
     */
    public ChargeBuyResponse(Boolean receipt, String account, ChargeBuyRequest.Operator operator,
            ChargeBuyRequest.ChargeType chargeType, Integer price, Long phoneNumber,
            ChargeBuyRequest.TopUpType topUpType, Long password, Integer cvv2, Integer expireDate,
            String chargeSerial, String chargeCode, Long time) {
        this.receipt = receipt;
        this.account = account;
        this.operator = operator;
        this.chargeType = chargeType;
        this.price = price;
        this.phoneNumber = phoneNumber;
        this.topUpType = topUpType;
        this.password = password;
        this.cvv2 = cvv2;
        this.expireDate = expireDate;
        this.chargeSerial = chargeSerial;
        this.chargeCode = chargeCode;
        this.time = time;
    }

    /**
     * Reached only from build(), after the required check; the builder then goes to the base class
     * through setBuilder.
     */
    private ChargeBuyResponse(Builder builder) {
        this(builder.receipt, builder.account, builder.operator, builder.chargeType,
                builder.price, builder.phoneNumber, builder.topUpType,
                builder.password, builder.cvv2, builder.expireDate,
                builder.chargeSerial, builder.chargeCode, builder.time);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof ChargeBuyResponse)) return false;
        ChargeBuyResponse o = (ChargeBuyResponse) other;
        // Thirteen pairwise comparisons in tag order through Message's two-argument equals helper.
        return equals(receipt, o.receipt)
                && equals(account, o.account)
                && equals(operator, o.operator)
                && equals(chargeType, o.chargeType)
                && equals(price, o.price)
                && equals(phoneNumber, o.phoneNumber)
                && equals(topUpType, o.topUpType)
                && equals(password, o.password)
                && equals(cvv2, o.cvv2)
                && equals(expireDate, o.expireDate)
                && equals(chargeSerial, o.chargeSerial)
                && equals(chargeCode, o.chargeCode)
                && equals(time, o.time);
    }

    @Override
    public int hashCode() {
        // Reuses the hashCode field cached by Message; 0 means not yet computed, so a hash that
        // really is 0 is rebuilt on each call.
        int result = hashCode;
        if (result == 0) {
            // Folds with multiplier 37, nulls counting 0: receipt false contributes 1237 and an
            // empty account then gives 1237*37 = 45769; each later field multiplies the running
            // value by 37 before adding its own hash, letting int overflow wrap. Enum fields use
            // identity hashes, so the value differs between runs.
            result = receipt != null ? receipt.hashCode() : 0;
            result = result * 37 + (account != null ? account.hashCode() : 0);
            result = result * 37 + (operator != null ? operator.hashCode() : 0);
            result = result * 37 + (chargeType != null ? chargeType.hashCode() : 0);
            result = result * 37 + (price != null ? price.hashCode() : 0);
            result = result * 37 + (phoneNumber != null ? phoneNumber.hashCode() : 0);
            result = result * 37 + (topUpType != null ? topUpType.hashCode() : 0);
            result = result * 37 + (password != null ? password.hashCode() : 0);
            result = result * 37 + (cvv2 != null ? cvv2.hashCode() : 0);
            result = result * 37 + (expireDate != null ? expireDate.hashCode() : 0);
            result = result * 37 + (chargeSerial != null ? chargeSerial.hashCode() : 0);
            result = result * 37 + (chargeCode != null ? chargeCode.hashCode() : 0);
            result = result * 37 + (time != null ? time.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    /**
     * Mutable holder whose setters store any value, null included, and return this for chaining;
     * nothing is validated until build().
     */
    public static final class Builder extends Message.Builder<ChargeBuyResponse, Builder> {
        public Boolean receipt;

        public String account;

        public ChargeBuyRequest.Operator operator;

        public ChargeBuyRequest.ChargeType chargeType;

        public Integer price;

        public Long phoneNumber;

        public ChargeBuyRequest.TopUpType topUpType;

        public Long password;

        public Integer cvv2;

        public Integer expireDate;

        public String chargeSerial;

        public String chargeCode;

        public Long time;

        public Builder() {
        }

        /**
         * Loads every field of an existing response for editing; with a null message the base
         * constructor still runs and all fields stay null.
         */
        public Builder(ChargeBuyResponse message) {
            super(message);
            if (message == null) return;
            this.receipt = message.receipt;
            this.account = message.account;
            this.operator = message.operator;
            this.chargeType = message.chargeType;
            this.price = message.price;
            this.phoneNumber = message.phoneNumber;
            this.topUpType = message.topUpType;
            this.password = message.password;
            this.cvv2 = message.cvv2;
            this.expireDate = message.expireDate;
            this.chargeSerial = message.chargeSerial;
            this.chargeCode = message.chargeCode;
            this.time = message.time;
        }

        public Builder receipt(Boolean receipt) {
            this.receipt = receipt;
            return this;
        }

        public Builder account(String account) {
            this.account = account;
            return this;
        }

        public Builder operator(ChargeBuyRequest.Operator operator) {
            this.operator = operator;
            return this;
        }

        public Builder chargeType(ChargeBuyRequest.ChargeType chargeType) {
            this.chargeType = chargeType;
            return this;
        }

        public Builder price(Integer price) {
            this.price = price;
            return this;
        }

        public Builder phoneNumber(Long phoneNumber) {
            this.phoneNumber = phoneNumber;
            return this;
        }

        public Builder topUpType(ChargeBuyRequest.TopUpType topUpType) {
            this.topUpType = topUpType;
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

        public Builder chargeSerial(String chargeSerial) {
            this.chargeSerial = chargeSerial;
            return this;
        }

        public Builder chargeCode(String chargeCode) {
            this.chargeCode = chargeCode;
            return this;
        }

        public Builder time(Long time) {
            this.time = time;
            return this;
        }

        @Override
        public ChargeBuyResponse build() {
            // Only the five required fields are checked; chargeSerial, chargeCode, time and the
            // other optional fields may be null.
            if (receipt == null
                    || account == null
                    || operator == null
                    || chargeType == null
                    || price == null) {
                // Value and name alternate so the error can report each required field left null,
                // for example account, operator, chargeType and price when only receipt was set.
                throw missingRequiredFields(receipt, "receipt",
                        account, "account",
                        operator, "operator",
                        chargeType, "chargeType",
                        price, "price");
            }
            return new ChargeBuyResponse(this);
        }
    }
}
