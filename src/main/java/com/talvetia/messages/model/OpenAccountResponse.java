/*
 * Holds the result of opening an account as an immutable Wire protocol buffer message: the new
 * account number, an optional card number, branch code and name, owner, account and card titles
 * and types, and a time value. It is built either through the Builder, which insists on the nine
 * required fields, or through the public constructor, which accepts anything including nulls.
 * ADAPTER turns the @WireField annotations into the encoder and decoder. equals and hashCode both
 * cover all ten fields in tag order, cardNumber included, so two responses that differ only in
 * whether a card number is present are unequal.
 */
package com.talvetia.messages.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

public final class OpenAccountResponse extends Message<OpenAccountResponse> {

    /**
     * Derived by reflection from the annotations below, so tags, wire types and labels must stay
     * in step with whatever peer encodes or decodes this message.
     */
    public static final ProtoAdapter<OpenAccountResponse> ADAPTER = ProtoAdapter.forMessage(OpenAccountResponse.class);

    private static final long serialVersionUID = 0L;

    /**
     * None of these DEFAULT_ values is filled in by the constructors; a field left null stays
     * null.
     */
    public static final String DEFAULT_ACCOUNTNUMBER = "";

    public static final String DEFAULT_CARDNUMBER = "";

    public static final String DEFAULT_BRANCHCODE = "";

    public static final String DEFAULT_BRANCHNAME = "";

    public static final String DEFAULT_OWNER = "";

    public static final String DEFAULT_ACCOUNTTITLE = "";

    public static final Integer DEFAULT_ACCOUNTTYPE = 0;

    public static final Integer DEFAULT_CARDTYPE = 0;

    public static final String DEFAULT_CARDTITLE = "";

    public static final Long DEFAULT_TIME = 0L;

    /**
     * Tag numbers run 1 to 10 in declaration order, and the constructor parameters follow the same
     * order, so adding a field means updating the annotation, constructor, builder, equals and
     * hashCode together.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.REQUIRED
    )
    public final String accountNumber;

    /**
     * The only field without REQUIRED: build does not check it, so a valid response may carry a
     * null cardNumber, which equals treats as a value of its own and hashCode counts as 0.
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String cardNumber;

    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.REQUIRED
    )
    public final String branchCode;

    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.REQUIRED
    )
    public final String branchName;

    @WireField(
            tag = 5,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.REQUIRED
    )
    public final String owner;

    @WireField(
            tag = 6,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.REQUIRED
    )
    public final String accountTitle;

    /**
     * Sent as INT32, so a negative accountType or cardType is written as a ten-byte varint rather
     * than a short one.
     */
    @WireField(
            tag = 7,
            adapter = "com.squareup.wire.ProtoAdapter#INT32",
            label = WireField.Label.REQUIRED
    )
    public final Integer accountType;

    @WireField(
            tag = 8,
            adapter = "com.squareup.wire.ProtoAdapter#INT32",
            label = WireField.Label.REQUIRED
    )
    public final Integer cardType;

    @WireField(
            tag = 9,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.REQUIRED
    )
    public final String cardTitle;

    /**
     * Encoded as UINT64 but held in a signed Long, so a wire value of 2^63 or more comes back as a
     * negative number.
     */
    @WireField(
            tag = 10,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            label = WireField.Label.REQUIRED
    )
    public final Long time;

    /**
     * Performs no validation, so callers using this constructor directly can create a response
     * missing any of the nine fields build requires.
     */
    public OpenAccountResponse(String accountNumber, String cardNumber, String branchCode, String branchName, String owner, String accountTitle, Integer accountType, Integer cardType, String cardTitle, Long time) {
        this.accountNumber = accountNumber;
        this.cardNumber = cardNumber;
        this.branchCode = branchCode;
        this.branchName = branchName;
        this.owner = owner;
        this.accountTitle = accountTitle;
        this.accountType = accountType;
        this.cardType = cardType;
        this.cardTitle = cardTitle;
        this.time = time;
    }

    /**
     * Builder fields map one to one onto the constructor parameters; setBuilder runs afterward to
     * pass on the base builder's remaining state.
     */
    private OpenAccountResponse(Builder builder) {
        this(builder.accountNumber, builder.cardNumber, builder.branchCode, builder.branchName, builder.owner, builder.accountTitle, builder.accountType, builder.cardType, builder.cardTitle, builder.time);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof OpenAccountResponse)) return false;
        OpenAccountResponse o = (OpenAccountResponse) other;
        // Compares all ten fields, including the optional cardNumber, stopping at the first
        // mismatch.
        return equals(accountNumber, o.accountNumber)
                && equals(cardNumber, o.cardNumber)
                && equals(branchCode, o.branchCode)
                && equals(branchName, o.branchName)
                && equals(owner, o.owner)
                && equals(accountTitle, o.accountTitle)
                && equals(accountType, o.accountType)
                && equals(cardType, o.cardType)
                && equals(cardTitle, o.cardTitle)
                && equals(time, o.time);
    }

    @Override
    public int hashCode() {
        // The result is cached in the inherited hashCode field, and zero doubles as the
        // not-yet-computed marker, so a genuine hash of zero is recomputed each call; with ten
        // fields the repeated multiply by 37 routinely overflows, which simply wraps in int
        // arithmetic.
        int result = hashCode;
        if (result == 0) {
            result = accountNumber != null ? accountNumber.hashCode() : 0;
            result = result * 37 + (cardNumber != null ? cardNumber.hashCode() : 0);
            result = result * 37 + (branchCode != null ? branchCode.hashCode() : 0);
            result = result * 37 + (branchName != null ? branchName.hashCode() : 0);
            result = result * 37 + (owner != null ? owner.hashCode() : 0);
            result = result * 37 + (accountTitle != null ? accountTitle.hashCode() : 0);
            result = result * 37 + (accountType != null ? accountType.hashCode() : 0);
            result = result * 37 + (cardType != null ? cardType.hashCode() : 0);
            result = result * 37 + (cardTitle != null ? cardTitle.hashCode() : 0);
            result = result * 37 + (time != null ? time.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    /**
     * Chainable holder for the ten values; every setter returns this and stores the reference
     * unchanged, and a builder can be reused to build further responses.
     */
    public static final class Builder extends Message.Builder<OpenAccountResponse, Builder> {
        public String accountNumber;

        public String cardNumber;

        public String branchCode;

        public String branchName;

        public String owner;

        public String accountTitle;

        public Integer accountType;

        public Integer cardType;

        public String cardTitle;

        public Long time;

        public Builder() {
        }

        public Builder(OpenAccountResponse message) {
            super(message);
            // A null message leaves every field null, so build then reports all nine required
            // fields as missing.
            if (message == null) return;
            this.accountNumber = message.accountNumber;
            this.cardNumber = message.cardNumber;
            this.branchCode = message.branchCode;
            this.branchName = message.branchName;
            this.owner = message.owner;
            this.accountTitle = message.accountTitle;
            this.accountType = message.accountType;
            this.cardType = message.cardType;
            this.cardTitle = message.cardTitle;
            this.time = message.time;
        }

        public Builder accountNumber(String accountNumber) {
            this.accountNumber = accountNumber;
            return this;
        }

        public Builder cardNumber(String cardNumber) {
            this.cardNumber = cardNumber;
            return this;
        }

        public Builder branchCode(String branchCode) {
            this.branchCode = branchCode;
            return this;
        }

        public Builder branchName(String branchName) {
            this.branchName = branchName;
            return this;
        }

        public Builder owner(String owner) {
            this.owner = owner;
            return this;
        }

        public Builder accountTitle(String accountTitle) {
            this.accountTitle = accountTitle;
            return this;
        }

        public Builder accountType(Integer accountType) {
            this.accountType = accountType;
            return this;
        }

        public Builder cardType(Integer cardType) {
            this.cardType = cardType;
            return this;
        }

        public Builder cardTitle(String cardTitle) {
            this.cardTitle = cardTitle;
            return this;
        }

        public Builder time(Long time) {
            this.time = time;
            return this;
        }

        @Override
        public OpenAccountResponse build() {
            // Checks nine fields and deliberately skips cardNumber; for example a builder with
            // everything set except cardNumber builds successfully, while one lacking only time
            // throws.
            if (accountNumber == null
                    || branchCode == null
                    || branchName == null
                    || owner == null
                    || accountTitle == null
                    || accountType == null
                    || cardType == null
                    || cardTitle == null
                    || time == null) {
                // Each value is paired with its field name so the thrown exception can list
                // exactly the required fields that are still null.
                throw missingRequiredFields(
                        accountNumber, "accountNumber",
                        branchCode, "branchCode",
                        branchName, "branchName",
                        owner, "owner",
                        accountTitle, "accountTitle",
                        accountType, "accountType",
                        cardType, "cardType",
                        cardTitle, "cardTitle",
                        time, "time");
            }
            return new OpenAccountResponse(this);
        }
    }
}
