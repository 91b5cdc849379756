/*
 * Defines an immutable Wire protobuf message carrying a charge purchase, with five required fields
 * (approval flag, account, operator, charge type, price) and five optional ones. Callers fill the
 * nested Builder through its chained setters and call build(), which checks the required fields
 * and then hands the builder to the private constructor; the public constructor takes all ten
 * values directly and checks nothing. ADAPTER reads the @WireField annotations to encode and
 * decode, and the three nested enums supply their own adapters and wire numbers. equals and
 * hashCode cover the ten declared fields, and the hash is cached after it is first computed.
 */
package com.talvetia.messages.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;
import com.squareup.wire.WireField;

public final class ChargeBuyRequest extends Message<ChargeBuyRequest> {

    public static final ProtoAdapter<ChargeBuyRequest> ADAPTER = ProtoAdapter.forMessage(ChargeBuyRequest.class);

    private static final long serialVersionUID = 0L;

    /**
     * Default values for each field, each being false, zero, an empty string or the enum constant
     * numbered 0 of its type.
     */
    public static final Boolean DEFAULT_APPROVAL = false;

    public static final String DEFAULT_ACCOUNT = "";

    public static final Operator DEFAULT_OPERATOR = Operator.HAMRAH_AVAL;

    public static final ChargeType DEFAULT_CHARGETYPE = ChargeType.TYPICAL_CHARGE;

    public static final Integer DEFAULT_PRICE = 0;

    public static final Long DEFAULT_PHONENUMBER = 0L;

    public static final TopUpType DEFAULT_TOPUPTYPE = TopUpType.TYPICAL;

    public static final Long DEFAULT_PASSWORD = 0L;

    public static final Integer DEFAULT_CVV2 = 0;

    public static final Integer DEFAULT_EXPIREDATE = 0;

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
    public final String account;

    /**
     * The adapter is found through this string, which names the nested enum's static ADAPTER field
     * by its binary name with a dollar sign, so renaming or moving Operator means updating this
     * string too.
     */
    @WireField(
            tag = 3,
            adapter = "com.talvetia.messages.model.ChargeBuyRequest$Operator#ADAPTER",
            label = WireField.Label.REQUIRED
    )
    public final Operator operator;

    @WireField(
            tag = 4,
            adapter = "com.talvetia.messages.model.ChargeBuyRequest$ChargeType#ADAPTER",
            label = WireField.Label.REQUIRED
    )
    public final ChargeType chargeType;

    /**
     * UINT32 is held in a signed Integer, so an unsigned value above 2147483647 arrives negative:
     * 3000000000 reads as -1294967296.
     */
    @WireField(
            tag = 5,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32",
            label = WireField.Label.REQUIRED
    )
    public final Integer price;

    /**
     * Fields from tag 6 on carry no REQUIRED label, so build() lets them stay null.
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
    public final TopUpType topUpType;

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

    /**
     * Stores all ten values as given; only Builder.build() enforces the required fields.
     */
    public ChargeBuyRequest(Boolean approval, String account, Operator operator,
            ChargeType chargeType, Integer price, Long phoneNumber,
            TopUpType topUpType, Long password, Integer cvv2, Integer expireDate) {
        this.approval = approval;
        this.account = account;
        this.operator = operator;
        this.chargeType = chargeType;
        this.price = price;
        this.phoneNumber = phoneNumber;
        this.topUpType = topUpType;
        this.password = password;
        this.cvv2 = cvv2;
        this.expireDate = expireDate;
    }

    /**
     * Called only from build(), after the required check has passed; the builder is then handed to
     * the base class.
     */
    private ChargeBuyRequest(Builder builder) {
        this(builder.approval, builder.account, builder.operator, builder.chargeType,
                builder.price, builder.phoneNumber, builder.topUpType,
                builder.password, builder.cvv2, builder.expireDate);
        setBuilder(builder);
    }

    /**
     * The wire number is the constructor argument returned by getValue, which is what the enum
     * adapter writes; declaration order is not encoded.
     */
    public enum Operator implements WireEnum {
        HAMRAH_AVAL(0),

        IRANCEL(1),

        RIGHTEL(2),

        TALIA(3);

        public static final ProtoAdapter<Operator> ADAPTER = ProtoAdapter.forEnum(Operator.class);

        private final int value;

        Operator(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum ChargeType implements WireEnum {
        TYPICAL_CHARGE(0),

        TOPUP_CHARGE(1);

        public static final ProtoAdapter<ChargeType> ADAPTER = ProtoAdapter.forEnum(ChargeType.class);

        private final int value;

        ChargeType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum TopUpType implements WireEnum {
        TYPICAL(0),

        SURPRISE(1),

        GPRS(2);

        public static final ProtoAdapter<TopUpType> ADAPTER = ProtoAdapter.forEnum(TopUpType.class);

        private final int value;

        TopUpType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof ChargeBuyRequest)) return false;
        ChargeBuyRequest o = (ChargeBuyRequest) other;
        // Compares the ten declared fields pairwise through Message's two-argument equals helper,
        // so equal field values give equal messages whichever constructor made them.
        return equals(approval, o.approval)
                && equals(account, o.account)
                && equals(operator, o.operator)
                && equals(chargeType, o.chargeType)
                && equals(price, o.price)
                && equals(phoneNumber, o.phoneNumber)
                && equals(topUpType, o.topUpType)
                && equals(password, o.password)
                && equals(cvv2, o.cvv2)
                && equals(expireDate, o.expireDate);
    }

    @Override
    public int hashCode() {
        // hashCode is the cache field inherited from Message and 0 means not yet computed, so a
        // hash that really works out to 0 is recomputed on every call.
        int result = hashCode;
        if (result == 0) {
            // Folds the fields with multiplier 37, null counting as 0: approval true gives 1231,
            // then an empty account gives 1231*37 + 0 = 45547. Enum hashes are identity hashes, so
            // the value holds within one run but not across runs.
            result = approval != null ? approval.hashCode() : 0;
            result = result * 37 + (account != null ? account.hashCode() : 0);
            result = result * 37 + (operator != null ? operator.hashCode() : 0);
            result = result * 37 + (chargeType != null ? chargeType.hashCode() : 0);
            result = result * 37 + (price != null ? price.hashCode() : 0);
            result = result * 37 + (phoneNumber != null ? phoneNumber.hashCode() : 0);
            result = result * 37 + (topUpType != null ? topUpType.hashCode() : 0);
            result = result * 37 + (password != null ? password.hashCode() : 0);
            result = result * 37 + (cvv2 != null ? cvv2.hashCode() : 0);
            result = result * 37 + (expireDate != null ? expireDate.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    /**
     * Each setter stores its argument unchecked, null included, and returns this so calls can be
     * chained.
     */
    public static final class Builder extends Message.Builder<ChargeBuyRequest, Builder> {
        public Boolean approval;

        public String account;

        public Operator operator;

        public ChargeType chargeType;

        public Integer price;

        public Long phoneNumber;

        public TopUpType topUpType;

        public Long password;

        public Integer cvv2;

        public Integer expireDate;

        public Builder() {
        }

        /**
         * Copies every field of an existing message so it can be edited and rebuilt; with a null
         * message the base constructor still runs and all fields stay null.
         */
        public Builder(ChargeBuyRequest message) {
            super(message);
            if (message == null) return;
            this.approval = message.approval;
            this.account = message.account;
            this.operator = message.operator;
            this.chargeType = message.chargeType;
            this.price = message.price;
            this.phoneNumber = message.phoneNumber;
            this.topUpType = message.topUpType;
            this.password = message.password;
            this.cvv2 = message.cvv2;
            this.expireDate = message.expireDate;
        }

        public Builder approval(Boolean approval) {
            this.approval = approval;
            return this;
        }

        public Builder account(String account) {
            this.account = account;
            return this;
        }

        public Builder operator(Operator operator) {
            this.operator = operator;
            return this;
        }

        public Builder chargeType(ChargeType chargeType) {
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

        public Builder topUpType(TopUpType topUpType) {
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

        @Override
        public ChargeBuyRequest build() {
            // Only the five REQUIRED fields are checked; the five optional ones may be null in the
            // result.
            if (approval == null
                    || account == null
                    || operator == null
                    || chargeType == null
                    || price == null) {
                // Each value is paired with its field name so the thrown error can report which
                // required fields are null, for example operator, chargeType and price when only
                // approval and account were set.
                throw missingRequiredFields(approval, "approval",
                        account, "account",
                        operator, "operator",
                        chargeType, "chargeType",
                        price, "price");
            }
            return new ChargeBuyRequest(this);
        }
    }
}
