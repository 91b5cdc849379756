/*
 * An immutable Wire protocol-buffer message of ten fields, of which only customerNumber and
 * password are required. The other eight (vCode, imei, osVersion, simSerial, unit, phoneNumber,
 * role, presenter) are optional and may be null. Values enter through the public constructor,
 * which checks nothing, or through Builder, whose build() enforces the two required strings.
 * ADAPTER, derived from the @WireField annotations, encodes the fields by tags 1 to 10. equals and
 * the cached hashCode cover every field, and the DEFAULT_ constants are declared but not applied
 * anywhere in this class.
 */
package com.talvetia.messages.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

public final class VerificationRequest extends Message<VerificationRequest> {
    /**
     * Tag numbers, not declaration order, fix the wire layout, so renumbering a tag breaks
     * decoding of earlier data.
     */
    public static final ProtoAdapter<VerificationRequest> ADAPTER = ProtoAdapter.forMessage(VerificationRequest.class);
    private static final long serialVersionUID = 0L;
    public static final Integer DEFAULT_VCODE = Integer.valueOf(0);
    public static final String DEFAULT_CUSTOMERNUMBER = "";
    public static final String DEFAULT_PASSWORD = "";
    public static final String DEFAULT_IMEI = "";
    public static final Integer DEFAULT_OSVERSION = Integer.valueOf(0);
    public static final String DEFAULT_SIMSERIAL = "";
    public static final Integer DEFAULT_UNIT = Integer.valueOf(0);
    public static final Long DEFAULT_PHONENUMBER = Long.valueOf(0L);
    public static final Integer DEFAULT_ROLE = Integer.valueOf(0);
    public static final String DEFAULT_PRESENTER = "";
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.REQUIRED
    )
    public final String customerNumber;
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.REQUIRED
    )
    public final String password;
    /**
     * INT32 is a signed varint: a negative vCode is sign-extended and always takes ten bytes on
     * the wire.
     */
    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer vCode;
    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String imei;
    @WireField(
            tag = 5,
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer osVersion;
    @WireField(
            tag = 6,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String simSerial;
    @WireField(
            tag = 7,
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer unit;
    /**
     * With UINT64 on a Long, the 64 bits are sent as unsigned, so -1 becomes the largest unsigned
     * 64-bit value.
     */
    @WireField(
            tag = 8,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long phoneNumber;
    /**
     * With UINT32 on an Integer, the 32 bits are treated as unsigned, so a role of -1 is encoded
     * as 4294967295 rather than as a negative number.
     */
    @WireField(
            tag = 9,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer role;
    @WireField(
            tag = 10,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String presenter;

    /**
     * The parameters follow tag order 1 to 10. Nothing is validated, so null required fields pass
     * straight through.
     */
    public VerificationRequest(String customerNumber, String password, Integer vCode, String imei, Integer osVersion, String simSerial, Integer unit, Long phoneNumber, Integer role, String presenter) {
        this.customerNumber = customerNumber;
        this.password = password;
        this.vCode = vCode;
        this.imei = imei;
        this.osVersion = osVersion;
        this.simSerial = simSerial;
        this.unit = unit;
        this.phoneNumber = phoneNumber;
        this.role = role;
        this.presenter = presenter;
    }

    private VerificationRequest(Builder builder) {
        this(builder.customerNumber, builder.password, builder.vCode, builder.imei, builder.osVersion, builder.simSerial, builder.unit, builder.phoneNumber, builder.role, builder.presenter);
        this.setBuilder(builder);
    }

    public boolean equals(Object other) {
        if(other == this) {
            return true;
        } else if(!(other instanceof VerificationRequest)) {
            return false;
        } else {
            VerificationRequest o = (VerificationRequest)other;
            // All ten fields are compared through the inherited two-argument equals helper; the
            // order only decides where the check stops early.
            return this.equals(this.customerNumber, o.customerNumber) && this.equals(this.password, o.password) && this.equals(this.vCode, o.vCode) && this.equals(this.imei, o.imei) && this.equals(this.osVersion, o.osVersion) && this.equals(this.simSerial, o.simSerial) && this.equals(this.unit, o.unit) && this.equals(this.phoneNumber, o.phoneNumber) && this.equals(this.role, o.role) && this.equals(this.presenter, o.presenter);
        }
    }

    public int hashCode() {
        // The hash is computed once and cached in the inherited hashCode field, with 0 meaning not
        // yet computed. A null numeric field adds 0, the same as an Integer or Long of 0, so the
        // two collide in the hash even though equals still tells them apart. Ten multiply-by-37
        // steps make the product wrap in int for almost any non-null leading field.
        int result = this.hashCode;
        if(result == 0) {
            result = this.customerNumber != null?this.customerNumber.hashCode():0;
            result = result * 37 + (this.password != null?this.password.hashCode():0);
            result = result * 37 + (this.vCode != null?this.vCode.hashCode():0);
            result = result * 37 + (this.imei != null?this.imei.hashCode():0);
            result = result * 37 + (this.osVersion != null?this.osVersion.hashCode():0);
            result = result * 37 + (this.simSerial != null?this.simSerial.hashCode():0);
            result = result * 37 + (this.unit != null?this.unit.hashCode():0);
            result = result * 37 + (this.phoneNumber != null?this.phoneNumber.hashCode():0);
            result = result * 37 + (this.role != null?this.role.hashCode():0);
            result = result * 37 + (this.presenter != null?this.presenter.hashCode():0);
            this.hashCode = result;
        }

        return result;
    }

    public static final class Builder extends Message.Builder<VerificationRequest, Builder> {
        public String customerNumber;
        public String password;
        public Integer vCode;
        public String imei;
        public Integer osVersion;
        public String simSerial;
        public Integer unit;
        public Long phoneNumber;
        public Integer role;
        public String presenter;

        /**
         * Every field starts null, so build() fails until customerNumber and password are set.
         */
        public Builder() {
        }

        public Builder(VerificationRequest message) {
            // super(message) must come first in a Java constructor, and the null check then lets
            // new Builder(null) act like the empty builder.
            super(message);
            if(message != null) {
                this.customerNumber = message.customerNumber;
                this.password = message.password;
                this.vCode = message.vCode;
                this.imei = message.imei;
                this.osVersion = message.osVersion;
                this.simSerial = message.simSerial;
                this.unit = message.unit;
                this.phoneNumber = message.phoneNumber;
                this.role = message.role;
                this.presenter = message.presenter;
            }

        }

        /**
         * Each setter stores the value as given, null included, and returns this for chaining;
         * none checks ranges or formats.
         */
        public Builder customerNumber(String customerNumber) {
            this.customerNumber = customerNumber;
            return this;
        }

        public Builder password(String password) {
            this.password = password;
            return this;
        }

        public Builder vCode(Integer vCode) {
            this.vCode = vCode;
            return this;
        }

        public Builder imei(String imei) {
            this.imei = imei;
            return this;
        }

        public Builder osVersion(Integer osVersion) {
            this.osVersion = osVersion;
            return this;
        }

        public Builder simSerial(String simSerial) {
            this.simSerial = simSerial;
            return this;
        }

        public Builder unit(Integer unit) {
            this.unit = unit;
            return this;
        }

        public Builder phoneNumber(Long phoneNumber) {
            this.phoneNumber = phoneNumber;
            return this;
        }

        public Builder role(Integer role) {
            this.role = role;
            return this;
        }

        public Builder presenter(String presenter) {
            this.presenter = presenter;
            return this;
        }

        public VerificationRequest build() {
            // Only these two fields are checked, so a builder with just customerNumber and
            // password builds a message whose other eight fields are null.
            if(this.customerNumber != null && this.password != null) {
                return new VerificationRequest(this);
            } else {
                // missingRequiredFields receives value/name pairs and returns the exception thrown
                // here.
                throw missingRequiredFields(this.customerNumber, "customerNumber", this.password, "password");
            }
        }
    }
}
