/*
 * Defines an immutable Wire protobuf message for a cheque record. It has six required fields
 * (account, sayad, amount, doDate, behalf, description), an optional message and time, and a
 * repeated list of CustomerDto entries. Instances come either from the public constructor, which
 * checks nothing, or from the nested Builder, whose build() rejects any missing required field
 * before calling the private constructor. ADAPTER reads the @WireField annotations to encode and
 * decode by tag number. equals and hashCode cover all nine fields in the same order, and hashCode
 * caches its result in the inherited hashCode field.
 */
package com.talvetia.messages.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

import java.util.Collections;
import java.util.List;

public final class RegisterChequeResponse extends Message<RegisterChequeResponse> {

    private static final long serialVersionUID = 0L;

    public static final ProtoAdapter<RegisterChequeResponse> ADAPTER =
            ProtoAdapter.forMessage(RegisterChequeResponse.class);

    /**
     * Schema defaults for the scalar fields. Nothing in this class applies them, so an optional
     * field left unset stays null in the built message.
     */
    public static final Long DEFAULT_AMOUNT = 0L;

    public static final String DEFAULT_ACCOUNT = "";

    public static final String DEFAULT_SAYAD = "";

    public static final String DEFAULT_DODATE = "";

    public static final String DEFAULT_BEHALF = "";

    public static final String DEFAULT_DESCRIPTION = "";

    public static final String DEFAULT_MESSAGE = "";

    public static final Long DEFAULT_TIME = 0L;

    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.REQUIRED
    )
    public final String account;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.REQUIRED
    )
    public final String sayad;

    /**
     * UINT64 carried in a signed Long, so an unsigned value above Long.MAX_VALUE reads as negative
     * in Java.
     */
    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            label = WireField.Label.REQUIRED
    )
    public final Long amount;

    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.REQUIRED
    )
    public final String doDate;

    @WireField(
            tag = 5,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.REQUIRED
    )
    public final String behalf;

    @WireField(
            tag = 6,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.REQUIRED
    )
    public final String description;

    /**
     * Tags 7 and 8 have no REQUIRED label, so build() accepts them as null.
     */
    @WireField(
            tag = 7,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String message;

    @WireField(
            tag = 8,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long time;

    /**
     * Repeated field; the Builder starts it as an empty list rather than null.
     */
    @WireField(
            tag = 9,
            adapter = "com.talvetia.messages.model.CustomerDto#ADAPTER",
            label = WireField.Label.REPEATED
    )
    public final List<CustomerDto> customers;

    /**
     * Does no required-field check, so it can produce a message that build() would refuse. The
     * customers field holds the result of immutableCopyOf(customers) rather than the argument
     * itself.
     */
    public RegisterChequeResponse(String account, String sayad, Long amount, String doDate, String behalf, String description, String message, Long time, List<CustomerDto> customers) {
        this.account = account;
        this.sayad = sayad;
        this.amount = amount;
        this.doDate = doDate;
        this.behalf = behalf;
        this.description = description;
        this.message = message;
        this.time = time;
        this.customers = immutableCopyOf(customers);
    }

    /**
     * Reached only from Builder.build(), after its null checks. It takes the builder's current
     * field values, then hands the builder to the base class through setBuilder.
     */
    private RegisterChequeResponse(Builder builder) {
        this(builder.account, builder.sayad, builder.amount, builder.doDate, builder.behalf, builder.description, builder.message, builder.time, builder.customers);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof RegisterChequeResponse)) return false;
        RegisterChequeResponse o = (RegisterChequeResponse) other;
        // Compares every field in tag order. Two messages whose customers differ only in order are
        // unequal, because List equality is positional.
        return equals(account, o.account)
                && equals(sayad, o.sayad)
                && equals(amount, o.amount)
                && equals(doDate, o.doDate)
                && equals(behalf, o.behalf)
                && equals(description, o.description)
                && equals(message, o.message)
                && equals(time, o.time)
                && equals(customers, o.customers);
    }

    @Override
    public int hashCode() {
        // The inherited hashCode field acts as a cache in which 0 means not yet computed, so a
        // message whose hash really comes out 0 recomputes it on every call. The cached value
        // stays valid because the fields are final.
        int result = hashCode;
        if (result == 0) {
            // Each later step multiplies by 37 and adds the next field's hash, with 0 for a null
            // scalar; int overflow simply wraps.
            result = account != null ? account.hashCode() : 0;
            result = result * 37 + (sayad != null ? sayad.hashCode() : 0);
            result = result * 37 + (amount != null ? amount.hashCode() : 0);
            result = result * 37 + (doDate != null ? doDate.hashCode() : 0);
            result = result * 37 + (behalf != null ? behalf.hashCode() : 0);
            result = result * 37 + (description != null ? description.hashCode() : 0);
            result = result * 37 + (message != null ? message.hashCode() : 0);
            result = result * 37 + (time != null ? time.hashCode() : 0);
            // A null list adds 1, and an empty list also adds 1 because an empty List hashes to 1,
            // so the two cases hash alike.
            result = result * 37 + (customers != null ? customers.hashCode() : 1);
            hashCode = result;
        }
        return result;
    }

    /**
     * Mutable, unsynchronized accumulator for one message; every setter stores its argument and
     * returns this for chaining.
     */
    public static final class Builder extends Message.Builder<RegisterChequeResponse, Builder> {

        public String account;

        public String sayad;

        public Long amount;

        public String doDate;

        public String behalf;

        public String description;

        public String message;

        public Long time;

        public List<CustomerDto> customers = Collections.emptyList();

        public Builder() {
        }

        /**
         * Seeds a builder from an existing message so that a copy can be edited. A null message
         * returns early, leaving every scalar null and customers empty.
         */
        public Builder(RegisterChequeResponse message) {
            super(message);
            if (message == null) return;
            this.account = message.account;
            this.sayad = message.sayad;
            this.amount = message.amount;
            this.doDate = message.doDate;
            this.behalf = message.behalf;
            this.description = message.description;
            this.message = message.message;
            this.time = message.time;
            this.customers = RegisterChequeResponse.copyOf(message.customers);
        }

        public Builder account(String account) {
            this.account = account;
            return this;
        }

        public Builder sayad(String sayad) {
            this.sayad = sayad;
            return this;
        }

        public Builder amount(Long amount) {
            this.amount = amount;
            return this;
        }

        public Builder doDate(String doDate) {
            this.doDate = doDate;
            return this;
        }

        public Builder behalf(String behalf) {
            this.behalf = behalf;
            return this;
        }

        public Builder description(String description) {
            this.description = description;
            return this;
        }

        public Builder message(String message) {
            this.message = message;
            return this;
        }

        public Builder time(Long time) {
            this.time = time;
            return this;
        }

        /**
         * The list passes through canonicalizeList instead of being stored as given.
         */
        public Builder customers(List<CustomerDto> customers) {
            this.customers = canonicalizeList(customers);
            return this;
        }

        @Override
        public RegisterChequeResponse build() {
            // Checks only the six REQUIRED fields, so message, time or customers can never cause a
            // failure here. If any required field is null, the exception that
            // missingRequiredFields builds from the value-name pairs is thrown.
            if (account == null
                    || sayad == null
                    || amount == null
                    || doDate == null
                    || behalf == null
                    || description == null) {
                throw missingRequiredFields(account, "account", sayad, "sayad", amount, "amount", doDate, "doDate", behalf, "behalf", description, "description");
            }
            return new RegisterChequeResponse(this);
        }
    }
}
