/*
 * An immutable Wire protocol-buffer message with two required strings, key and pushId, and an
 * optional customerName. Builder.build() refuses to create it unless both required strings are
 * set, while the public constructor stores whatever it is given. ADAPTER, derived from the
 * @WireField annotations, encodes the fields under tags 1 to 3. Equality and the cached hash cover
 * all three fields.
 */
package com.talvetia.messages.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

public final class VerificationResponse extends Message<VerificationResponse> {
    public static final ProtoAdapter<VerificationResponse> ADAPTER = ProtoAdapter.forMessage(VerificationResponse.class);
    private static final long serialVersionUID = 0L;
    /**
     * These defaults are declared, but no code here substitutes them for null.
     */
    public static final String DEFAULT_KEY = "";
    public static final String DEFAULT_PUSHID = "";
    public static final String DEFAULT_CUSTOMERNAME = "";
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.REQUIRED
    )
    public final String key;
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.REQUIRED
    )
    public final String pushId;
    /**
     * This field is optional and may be null in a built message.
     */
    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String customerName;

    public VerificationResponse(String key, String pushId, String customerName) {
        this.key = key;
        this.pushId = pushId;
        this.customerName = customerName;
    }

    private VerificationResponse(Builder builder) {
        this(builder.key, builder.pushId, builder.customerName);
        this.setBuilder(builder);
    }

    public boolean equals(Object other) {
        if(other == this) {
            return true;
        } else if(!(other instanceof VerificationResponse)) {
            return false;
        } else {
            VerificationResponse o = (VerificationResponse)other;
            return this.equals(this.key, o.key) && this.equals(this.pushId, o.pushId) && this.equals(this.customerName, o.customerName);
        }
    }

    public int hashCode() {
        int result = this.hashCode;
        if(result == 0) {
            // For example, key "a" (97), pushId "b" (98) and customerName null give
            // (97*37+98)*37+0 = 136419. A result of 0 is not kept as cached and is recomputed on
            // each call.
            result = this.key != null?this.key.hashCode():0;
            result = result * 37 + (this.pushId != null?this.pushId.hashCode():0);
            result = result * 37 + (this.customerName != null?this.customerName.hashCode():0);
            this.hashCode = result;
        }

        return result;
    }

    public static final class Builder extends Message.Builder<VerificationResponse, Builder> {
        public String key;
        public String pushId;
        public String customerName;

        public Builder() {
        }

        /**
         * Copying the three fields from an existing message lets one of them be changed and the
         * message rebuilt; a null message leaves all three null.
         */
        public Builder(VerificationResponse message) {
            super(message);
            if(message != null) {
                this.key = message.key;
                this.pushId = message.pushId;
                this.customerName = message.customerName;
            }

        }

        public Builder key(String key) {
            this.key = key;
            return this;
        }

        public Builder pushId(String pushId) {
            this.pushId = pushId;
            return this;
        }

        public Builder customerName(String customerName) {
            this.customerName = customerName;
            return this;
        }

        public VerificationResponse build() {
            // customerName is not checked. A missing key or pushId yields the exception that
            // missingRequiredFields builds.
            if(this.key != null && this.pushId != null) {
                return new VerificationResponse(this);
            } else {
                throw missingRequiredFields(this.key, "key", this.pushId, "pushId");
            }
        }
    }
}
