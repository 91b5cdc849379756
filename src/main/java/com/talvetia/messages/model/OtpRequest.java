/*
 * Carries an unsigned type code and a target string as an immutable Wire protocol buffer message
 * with both fields required. The Builder refuses to build while either is null, the public
 * constructor accepts any values, and ADAPTER derives encoding from the annotations.
 */
package com.talvetia.messages.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

public final class OtpRequest extends Message<OtpRequest> {

    public static final ProtoAdapter<OtpRequest> ADAPTER = ProtoAdapter.forMessage(OtpRequest.class);

    private static final long serialVersionUID = 0L;

    public static final Integer DEFAULT_TYPE = 0;

    public static final String DEFAULT_TARGET = "";

    /**
     * Encoded as UINT32 in a signed Integer, so wire values of 2^31 and above surface as negative
     * numbers.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32",
            label = WireField.Label.REQUIRED
    )
    public final Integer type;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.REQUIRED
    )
    public final String target;

    /**
     * Accepts nulls; only Builder.build enforces the two required fields.
     */
    public OtpRequest(Integer type, String target) {
        this.type = type;
        this.target = target;
    }

    private OtpRequest(Builder builder) {
        this(builder.type, builder.target);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof OtpRequest)) return false;
        OtpRequest o = (OtpRequest) other;
        return equals(type, o.type)
                && equals(target, o.target);
    }

    @Override
    public int hashCode() {
        // Caches in the inherited hashCode field with zero as the empty marker; for example type 1
        // and an empty target give 1 * 37 + 0 = 37, which is stored, whereas both fields null give
        // 0 and are recomputed each time.
        int result = hashCode;
        if (result == 0) {
            result = type != null ? type.hashCode() : 0;
            result = result * 37 + (target != null ? target.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<OtpRequest, Builder> {
        public Integer type;

        public String target;

        public Builder() {
        }

        public Builder(OtpRequest message) {
            super(message);
            if (message == null) return;
            this.type = message.type;
            this.target = message.target;
        }

        public Builder type(Integer type) {
            this.type = type;
            return this;
        }

        public Builder target(String target) {
            this.target = target;
            return this;
        }

        @Override
        public OtpRequest build() {
            // Either field being null aborts the build, and missingRequiredFields receives both
            // names so the exception can list whichever are unset.
            if (type == null
                    || target == null) {
                throw missingRequiredFields(
                        type, "type",
                        target, "target");
            }
            return new OtpRequest(this);
        }
    }
}
