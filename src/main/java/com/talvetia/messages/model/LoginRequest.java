/*
 * Wire protobuf message for a login, with three REQUIRED fields at tags 1 to 3. Instances are
 * immutable and are made either directly or through the Builder, whose build() checks for nulls.
 * ADAPTER encodes and decodes them, and equals and hashCode cover all three fields in tag order.
 */
package com.talvetia.messages.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

/**
 * Login with the customer number, the password typed on the lock screen and the verification code
 * kept since activation. It is the one request sent unencrypted.
 */
public final class LoginRequest extends Message<LoginRequest> {
  private static final long serialVersionUID = 0L;

  public static final ProtoAdapter<LoginRequest> ADAPTER = ProtoAdapter.forMessage(LoginRequest.class);

  public static final String DEFAULT_CUSTOMERNUMBER = "";

  public static final String DEFAULT_PASSWORD = "";

  public static final Integer DEFAULT_VCODE = 0;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED,
      tag = 1
  )
  public final String customerNumber;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED,
      tag = 2
  )
  public final String password;

  /**
   * Signed INT32 on the wire, unlike the UINT32 amounts of the NFC messages.
   */
  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      label = WireField.Label.REQUIRED,
      tag = 3
  )
  public final Integer vCode;

  /**
   * Unlike build(), this constructor runs no null checks, so callers must supply all three values
   * themselves.
   */
  public LoginRequest(String customerNumber, String password, Integer vCode) {
    this.customerNumber = customerNumber;
    this.password = password;
    this.vCode = vCode;
  }

  private LoginRequest(Builder builder) {
    this(builder.customerNumber, builder.password, builder.vCode);
    setBuilder(builder);
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof LoginRequest)) return false;
    LoginRequest o = (LoginRequest) other;
    return equals(customerNumber, o.customerNumber)
        && equals(password, o.password)
        && equals(vCode, o.vCode);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, with 0 meaning not yet computed. A
    // message whose fields are all null hashes to 0 and is recomputed on each call.
    int result = hashCode;
    if (result == 0) {
      result = customerNumber != null ? customerNumber.hashCode() : 0;
      // Each step multiplies by 37 and adds the next field's hash, so the order of the fields
      // changes the result.
      result = result * 37 + (password != null ? password.hashCode() : 0);
      result = result * 37 + (vCode != null ? vCode.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<LoginRequest, Builder> {
    public String customerNumber;

    public String password;

    public Integer vCode;

    public Builder() {
    }

    /**
     * Copies a message's fields so one can be changed and rebuilt; a null message leaves every
     * field null.
     */
    public Builder(LoginRequest message) {
      super(message);
      if (message == null) return;
      this.customerNumber = message.customerNumber;
      this.password = message.password;
      this.vCode = message.vCode;
    }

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

    @Override
    public LoginRequest build() {
      // All three fields are required, and the error names each missing one.
      if (customerNumber == null
          || password == null
          || vCode == null) {
        throw missingRequiredFields(customerNumber, "customerNumber",
            password, "password",
            vCode, "vCode");
      }
      // Reached only with all three fields set, so the private constructor never receives a null
      // here.
      return new LoginRequest(this);
    }
  }
}
