/*
 * Holds the six values for opening an account (branch code and name, account type and title, card
 * type and title) as an immutable Wire protocol buffer message. Instances come either from the
 * Builder, whose build method refuses to finish while any field is null, or from the public
 * constructor, which takes its arguments as given. ADAPTER reads the @WireField annotations to
 * encode and decode by tag number, and equals and hashCode both walk the six fields in tag order.
 */
package com.talvetia.messages.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

public final class OpenAccountRequest extends Message<OpenAccountRequest> {

    public static final ProtoAdapter<OpenAccountRequest> ADAPTER = ProtoAdapter.forMessage(OpenAccountRequest.class);

    private static final long serialVersionUID = 0L;

    /**
     * The constructors keep a null field null rather than substituting these DEFAULT_ values, and
     * build rejects nulls outright.
     */
    public static final String DEFAULT_BRANCHCODE = "";

    public static final Integer DEFAULT_ACCOUNTTYPE = 0;

    public static final Integer DEFAULT_CARDTYPE = 0;

    public static final String DEFAULT_BRANCHNAME = "";

    public static final String DEFAULT_ACCOUNTTITLE = "";

    public static final String DEFAULT_CARDTITLE = "";

    /**
     * Tags 1 to 6 are all REQUIRED, matching the six null checks in Builder.build; the two Integer
     * fields travel as INT32, so a negative type is written as a ten-byte varint.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.REQUIRED
    )
    public final String branchCode;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#INT32",
            label = WireField.Label.REQUIRED
    )
    public final Integer accountType;

    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#INT32",
            label = WireField.Label.REQUIRED
    )
    public final Integer cardType;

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
    public final String accountTitle;

    @WireField(
            tag = 6,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.REQUIRED
    )
    public final String cardTitle;

    /**
     * Takes each argument as given with no null check, so a message made here can lack fields that
     * build would demand.
     */
    public OpenAccountRequest(String branchCode, Integer accountType, Integer cardType, String branchName, String accountTitle, String cardTitle) {
        this.branchCode = branchCode;
        this.accountType = accountType;
        this.cardType = cardType;
        this.branchName = branchName;
        this.accountTitle = accountTitle;
        this.cardTitle = cardTitle;
    }

    /**
     * Copies the builder's six fields first, then setBuilder passes on whatever state the base
     * Message.Builder holds beyond them.
     */
    private OpenAccountRequest(Builder builder) {
        this(builder.branchCode, builder.accountType, builder.cardType, builder.branchName, builder.accountTitle, builder.cardTitle);
        setBuilder(builder);
    }

    /**
     * Because the class is final, the instanceof test admits only true OpenAccountRequest
     * instances; the && chain stops at the first field that differs.
     */
    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof OpenAccountRequest)) return false;
        OpenAccountRequest o = (OpenAccountRequest) other;
        return equals(branchCode, o.branchCode)
                && equals(accountType, o.accountType)
                && equals(cardType, o.cardType)
                && equals(branchName, o.branchName)
                && equals(accountTitle, o.accountTitle)
                && equals(cardTitle, o.cardTitle);
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field, with zero meaning not yet computed,
        // so a message whose hash really is zero (for example one with all six fields null)
        // recomputes it on every call; each step multiplies by 37 and adds the next field's hash,
        // or 0 for null.
        int result = hashCode;
        if (result == 0) {
            result = branchCode != null ? branchCode.hashCode() : 0;
            result = result * 37 + (accountType != null ? accountType.hashCode() : 0);
            result = result * 37 + (cardType != null ? cardType.hashCode() : 0);
            result = result * 37 + (branchName != null ? branchName.hashCode() : 0);
            result = result * 37 + (accountTitle != null ? accountTitle.hashCode() : 0);
            result = result * 37 + (cardTitle != null ? cardTitle.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    /**
     * Chainable staging area whose public fields may also be assigned directly; each build call
     * captures the current references, so changing the builder afterward leaves earlier messages
     * unchanged.
     */
    public static final class Builder extends Message.Builder<OpenAccountRequest, Builder> {
        public String branchCode;

        public Integer accountType;

        public Integer cardType;

        public String branchName;

        public String accountTitle;

        public String cardTitle;

        public Builder() {
        }

        public Builder(OpenAccountRequest message) {
            super(message);
            // A null message yields a builder with all six fields null.
            if (message == null) return;
            this.branchCode = message.branchCode;
            this.accountType = message.accountType;
            this.cardType = message.cardType;
            this.branchName = message.branchName;
            this.accountTitle = message.accountTitle;
            this.cardTitle = message.cardTitle;
        }

        public Builder branchCode(String branchCode) {
            this.branchCode = branchCode;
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

        public Builder branchName(String branchName) {
            this.branchName = branchName;
            return this;
        }

        public Builder accountTitle(String accountTitle) {
            this.accountTitle = accountTitle;
            return this;
        }

        public Builder cardTitle(String cardTitle) {
            this.cardTitle = cardTitle;
            return this;
        }

        @Override
        public OpenAccountRequest build() {
            // One null field is enough to abort; missingRequiredFields gets each value paired with
            // its name so the exception can report every field still unset, for example both
            // accountType and cardTitle if only those two were skipped.
            if (branchCode == null
                    || accountType == null
                    || cardType == null
                    || branchName == null
                    || accountTitle == null
                    || cardTitle == null) {
                throw missingRequiredFields(
                        branchCode, "branchCode",
                        accountType, "accountType",
                        cardType, "cardType",
                        branchName, "branchName",
                        accountTitle, "accountTitle",
                        cardTitle, "cardTitle");
            }
            return new OpenAccountRequest(this);
        }
    }
}
