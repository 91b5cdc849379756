/*
 * An immutable Wire protocol-buffer message with the same three required strings and repeated
 * CustomerDto list as TransferChequeRequest, plus an optional message string and an optional
 * unsigned 64-bit time. Builder.build() enforces only sayad, behalf and description, so message
 * and time may stay null, while the public constructor checks nothing. ADAPTER, built by
 * reflection from the @WireField annotations, serialises the message. equals and the cached
 * hashCode cover all six fields.
 */
package com.talvetia.messages.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

import java.util.Collections;
import java.util.List;

public final class TransferChequeResponse extends Message<TransferChequeResponse> {
    public static final ProtoAdapter<TransferChequeResponse> ADAPTER = ProtoAdapter.forMessage(TransferChequeResponse.class);
    private static final long serialVersionUID = 0L;
    public static final String DEFAULT_SAYAD = "";
    public static final String DEFAULT_BEHALF = "";
    public static final String DEFAULT_DESCRIPTION = "";
    public static final String DEFAULT_MESSAGE = "";
    /**
     * This is a declared default only; neither constructor substitutes it, so an unset time stays
     * null rather than 0.
     */
    public static final Long DEFAULT_TIME = Long.valueOf(0L);
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.REQUIRED
    )
    public final String sayad;
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.REQUIRED
    )
    public final String behalf;
    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.REQUIRED
    )
    public final String description;
    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String message;
    /**
     * UINT64 writes the Long's 64 bits as an unsigned varint, so a negative value such as -1 goes
     * on the wire as the largest unsigned 64-bit number and takes ten bytes.
     */
    @WireField(
            tag = 5,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long time;
    /**
     * This list uses tag 6 here but tag 4 in TransferChequeRequest, so bytes of one type do not
     * decode into the other's customers by tag.
     */
    @WireField(
            tag = 6,
            adapter = "com.talvetia.messages.model.CustomerDto#ADAPTER",
            label = WireField.Label.REPEATED
    )
    public final List<CustomerDto> customers;

    /**
     * Values, nulls included, are stored as given, with no required-field or default handling.
     */
    public TransferChequeResponse(String sayad, String behalf, String description, String message, Long time, List<CustomerDto> customers) {
        this.sayad = sayad;
        this.behalf = behalf;
        this.description = description;
        this.message = message;
        this.time = time;
        this.customers = immutableCopyOf(customers);
    }

    private TransferChequeResponse(Builder builder) {
        this(builder.sayad, builder.behalf, builder.description, builder.message, builder.time, builder.customers);
        this.setBuilder(builder);
    }

    public boolean equals(Object other) {
        if(other == this) {
            return true;
        } else if(!(other instanceof TransferChequeResponse)) {
            return false;
        } else {
            TransferChequeResponse o = (TransferChequeResponse)other;
            // The six fields are compared in declaration order, and the first mismatch ends the
            // check.
            return this.equals(this.sayad, o.sayad) && this.equals(this.behalf, o.behalf) && this.equals(this.description, o.description) && this.equals(this.message, o.message) && this.equals(this.time, o.time) && this.equals(this.customers, o.customers);
        }
    }

    public int hashCode() {
        // The hash is cached after the first computation, with 0 meaning not yet computed. Null
        // strings and a null time add 0, and a null list adds 1. For example, sayad "a" (hash 97),
        // all other strings and time null, and an empty list give 97*37^5 + 1; that product
        // exceeds int range and wraps, as Java int arithmetic does.
        int result = this.hashCode;
        if(result == 0) {
            result = this.sayad != null?this.sayad.hashCode():0;
            result = result * 37 + (this.behalf != null?this.behalf.hashCode():0);
            result = result * 37 + (this.description != null?this.description.hashCode():0);
            result = result * 37 + (this.message != null?this.message.hashCode():0);
            result = result * 37 + (this.time != null?this.time.hashCode():0);
            result = result * 37 + (this.customers != null?this.customers.hashCode():1);
            this.hashCode = result;
        }

        return result;
    }

    public static final class Builder extends Message.Builder<TransferChequeResponse, Builder> {
        public String sayad;
        public String behalf;
        public String description;
        public String message;
        public Long time;
        public List<CustomerDto> customers;

        public Builder() {
            this.customers = Collections.emptyList();
        }

        public Builder(TransferChequeResponse message) {
            super(message);
            // The list is emptied before the null check, so new Builder(null) yields an empty
            // list.
            this.customers = Collections.emptyList();
            if(message != null) {
                this.sayad = message.sayad;
                this.behalf = message.behalf;
                this.description = message.description;
                this.message = message.message;
                this.time = message.time;
                this.customers = TransferChequeResponse.copyOf(message.customers);
            }

        }

        public Builder sayad(String sayad) {
            this.sayad = sayad;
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

        public Builder customers(List<CustomerDto> customers) {
            this.customers = canonicalizeList(customers);
            return this;
        }

        public TransferChequeResponse build() {
            // message and time are optional and not checked. Any missing required string produces
            // the exception that missingRequiredFields builds from the value/name pairs.
            if(this.sayad != null && this.behalf != null && this.description != null) {
                return new TransferChequeResponse(this);
            } else {
                throw missingRequiredFields(this.sayad, "sayad", this.behalf, "behalf", this.description, "description");
            }
        }
    }
}
