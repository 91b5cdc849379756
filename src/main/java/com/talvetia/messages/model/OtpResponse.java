/*
 * Carries the answer to an OTP request as an immutable Wire protocol buffer message: the type code
 * and target repeated alongside the otp string, an age value and a time value, all five required.
 * Instances come from the Builder, which throws if any field is null, or from the public
 * constructor, which checks nothing. ADAPTER maps the annotated fields to wire tags 1 through 5,
 * and equals and hashCode use all five in that order.
 */
package com.talvetia.messages.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

public final class OtpResponse extends Message<OtpResponse> {

    public static final ProtoAdapter<OtpResponse> ADAPTER = ProtoAdapter.forMessage(OtpResponse.class);

    private static final long serialVersionUID = 0L;

    public static final Integer DEFAULT_TYPE = 0;

    public static final String DEFAULT_TARGET = "";

    public static final String DEFAULT_OTP = "";

    public static final Integer DEFAULT_AGE = 0;

    public static final Long DEFAULT_TIME = 0L;

    /**
     * Tags 1 and 2 carry the same types as OtpRequest's type and target, so a response can be
     * matched back to its request by comparing those two values.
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

    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.REQUIRED
    )
    public final String otp;

    /**
     * UINT32 held in a signed Integer, so an age of 2^31 or more decodes as negative.
     */
    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32",
            label = WireField.Label.REQUIRED
    )
    public final Integer age;

    /**
     * UINT64 held in a signed Long, so wire values of 2^63 or more decode as negative.
     */
    @WireField(
            tag = 5,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            label = WireField.Label.REQUIRED
    )
    public final Long time;

    /**
     * Stores the five arguments as given, nulls included, bypassing the required-field checks in
     * build.
     */
    public OtpResponse(Integer type, String target, String otp, Integer age, Long time) {
        this.type = type;
        this.target = target;
        this.otp = otp;
        this.age = age;
        this.time = time;
    }

    /**
     * Copies the builder's fields, then setBuilder passes on the remaining state of the base
     * Message.Builder.
     */
    private OtpResponse(Builder builder) {
        this(builder.type, builder.target, builder.otp, builder.age, builder.time);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof OtpResponse)) return false;
        OtpResponse o = (OtpResponse) other;
        return equals(type, o.type)
                && equals(target, o.target)
                && equals(otp, o.otp)
                && equals(age, o.age)
                && equals(time, o.time);
    }

    @Override
    public int hashCode() {
        // Zero in the inherited hashCode field means not yet computed, so the value is built once
        // by multiplying by 37 and adding each field's hash in tag order, then cached for later
        // calls.
        int result = hashCode;
        if (result == 0) {
            result = type != null ? type.hashCode() : 0;
            result = result * 37 + (target != null ? target.hashCode() : 0);
            result = result * 37 + (otp != null ? otp.hashCode() : 0);
            result = result * 37 + (age != null ? age.hashCode() : 0);
            result = result * 37 + (time != null ? time.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<OtpResponse, Builder> {
        public Integer type;

        public String target;

        public String otp;

        public Integer age;

        public Long time;

        public Builder() {
        }

        /**
         * A null message leaves all five fields null, so build then fails on every one of them.
         */
        public Builder(OtpResponse message) {
            super(message);
            if (message == null) return;
            this.type = message.type;
            this.target = message.target;
            this.otp = message.otp;
            this.age = message.age;
            this.time = message.time;
        }

        public Builder type(Integer type) {
            this.type = type;
            return this;
        }

        public Builder target(String target) {
            this.target = target;
            return this;
        }

        public Builder otp(String otp) {
            this.otp = otp;
            return this;
        }

        public Builder age(Integer age) {
            this.age = age;
            return this;
        }

        public Builder time(Long time) {
            this.time = time;
            return this;
        }

        @Override
        public OtpResponse build() {
            // All five fields must be set; for example a builder given type, target and otp but no
            // age or time throws, naming age and time among the missing fields.
            if (type == null
                    || target == null
                    || otp == null
                    || age == null
                    || time == null) {
                throw missingRequiredFields(
                        type, "type",
                        target, "target",
                        otp, "otp",
                        age, "age",
                        time, "time");
            }
            return new OtpResponse(this);
        }
    }
}
