/*
 * An immutable Wire protocol-buffer message holding one required signature string, encoded under
 * tag 1 by ADAPTER. Builder.build() refuses a null signature, but the public constructor does not
 * check it. equals and the cached hash depend on signature alone.
 */
package com.talvetia.messages.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

public final class VerifyTransferQRRequest extends Message<VerifyTransferQRRequest> {

    public static final ProtoAdapter<VerifyTransferQRRequest> ADAPTER = ProtoAdapter.forMessage(VerifyTransferQRRequest.class);
    private static final long serialVersionUID = 0L;
    public static final String DEFAULT_SIGNATURE = "";
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.REQUIRED
    )
    public final String signature;

    public VerifyTransferQRRequest(String signature) {
        this.signature = signature;
    }

    private VerifyTransferQRRequest(Builder builder) {
        this(builder.signature);
        this.setBuilder(builder);
    }

    public boolean equals(Object other) {
        if(other == this) {
            return true;
        } else if(!(other instanceof VerifyTransferQRRequest)) {
            return false;
        } else {
            VerifyTransferQRRequest o = (VerifyTransferQRRequest)other;
            return this.equals(this.signature, o.signature);
        }
    }

    public int hashCode() {
        // The hash is just the signature's String hash, so "a" gives 97. It is cached after the
        // first call unless it is 0.
        int result = this.hashCode;
        if(result == 0) {
            result = this.signature != null?this.signature.hashCode():0;
            this.hashCode = result;
        }

        return result;
    }

    public static final class Builder extends Message.Builder<VerifyTransferQRRequest, Builder> {
        public String signature;

        public Builder() {
        }

        /**
         * Starting from an existing message allows rebuilding it; a null message leaves signature
         * null, so build() would then throw.
         */
        public Builder(VerifyTransferQRRequest message) {
            super(message);
            if(message != null) {
                this.signature = message.signature;
            }

        }

        public Builder signature(String signature) {
            this.signature = signature;
            return this;
        }

        public VerifyTransferQRRequest build() {
            // A null signature makes missingRequiredFields produce the exception thrown below.
            if(this.signature != null) {
                return new VerifyTransferQRRequest(this);
            } else {
                throw missingRequiredFields(this.signature, "signature");
            }
        }
    }
}
