/*
 * An immutable protocol-buffer message, handled through the Wire library, that carries three
 * required strings (sayad, behalf, description) and a repeated list of CustomerDto entries.
 * Instances come either from the public constructor or from Builder.build(), and only build()
 * checks the required fields. ADAPTER, derived by reflection from the @WireField annotations,
 * encodes and decodes the message. Equality and hashing cover all four fields, and the hash is
 * cached in the inherited hashCode field after it is first computed. To change a value, copy a
 * message into a new Builder, set the value, and build again.
 */
package com.talvetia.messages.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

import java.util.Collections;
import java.util.List;

public final class TransferChequeRequest extends Message<TransferChequeRequest> {

    public  static final ProtoAdapter<TransferChequeRequest> ADAPTER = ProtoAdapter.forMessage(TransferChequeRequest.class);
    private static final long serialVersionUID = 0L;
    /**
     * These defaults are declared but neither constructor applies them, so a field left null stays
     * null in the message.
     */
    public static final String DEFAULT_SAYAD = "";
    public static final String DEFAULT_BEHALF = "";
    public static final String DEFAULT_DESCRIPTION = "";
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
    /**
     * As a REPEATED message field, each CustomerDto is written as its own tag-4 entry through
     * CustomerDto.ADAPTER.
     */
    @WireField(
            tag = 4,
            adapter = "com.talvetia.messages.model.CustomerDto#ADAPTER",
            label = WireField.Label.REPEATED
    )
    public final List<CustomerDto> customers;

    /**
     * No required-field check happens here, so nulls passed in end up in the message; only
     * Builder.build() rejects them.
     */
    public TransferChequeRequest(String sayad, String behalf, String description, List<CustomerDto> customers) {
        this.sayad = sayad;
        this.behalf = behalf;
        this.description = description;
        this.customers = immutableCopyOf(customers);
    }

    private TransferChequeRequest(Builder builder) {
        this(builder.sayad, builder.behalf, builder.description, builder.customers);
        this.setBuilder(builder);
    }

    public boolean equals(Object other) {
        if(other == this) {
            return true;
        } else if(!(other instanceof TransferChequeRequest)) {
            return false;
        } else {
            TransferChequeRequest o = (TransferChequeRequest)other;
            return this.equals(this.sayad, o.sayad) && this.equals(this.behalf, o.behalf) && this.equals(this.description, o.description) && this.equals(this.customers, o.customers);
        }
    }

    public int hashCode() {
        // A cached 0 means the hash is not computed yet, so a message whose real hash is 0
        // recomputes it on every call. Each step multiplies by 37 and adds the next field's hash;
        // a null string adds 0 but a null list adds 1. For example, all strings null and an empty
        // customers list (hash 1 by the List contract) give ((0*37+0)*37+0)*37+1 = 1.
        int result = this.hashCode;
        if(result == 0) {
            result = this.sayad != null?this.sayad.hashCode():0;
            result = result * 37 + (this.behalf != null?this.behalf.hashCode():0);
            result = result * 37 + (this.description != null?this.description.hashCode():0);
            result = result * 37 + (this.customers != null?this.customers.hashCode():1);
            this.hashCode = result;
        }

        return result;
    }

    public static final class Builder extends Message.Builder<TransferChequeRequest, Builder> {
        public String sayad;
        public String behalf;
        public String description;
        public List<CustomerDto> customers;

        public Builder() {
            this.customers = Collections.emptyList();
        }

        public Builder(TransferChequeRequest message) {
            super(message);
            // The list is reset before the null check, so new Builder(null) leaves an empty list
            // rather than null.
            this.customers = Collections.emptyList();
            if(message != null) {
                this.sayad = message.sayad;
                this.behalf = message.behalf;
                this.description = message.description;
                this.customers = TransferChequeRequest.copyOf(message.customers);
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

        public Builder customers(List<CustomerDto> customers) {
            this.customers = canonicalizeList(customers);
            return this;
        }

        public TransferChequeRequest build() {
            // All three strings must be non-null, but customers may be empty. Otherwise the
            // exception that missingRequiredFields builds from the value/name pairs is thrown.
            if(this.sayad != null && this.behalf != null && this.description != null) {
                return new TransferChequeRequest(this);
            } else {
                throw missingRequiredFields(this.sayad, "sayad", this.behalf, "behalf", this.description, "description");
            }
        }
    }
}
