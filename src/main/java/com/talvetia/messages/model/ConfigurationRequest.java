/*
 * Defines a protocol-buffer request with optional email and password strings, both encoded as
 * STRING by the Wire adapter, plus a builder to assemble it. Neither field is required, so build()
 * never rejects and either field may be null in the result.
 */
package com.talvetia.messages.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

public final class ConfigurationRequest extends Message<ConfigurationRequest> {
  public static final ProtoAdapter<ConfigurationRequest> ADAPTER = ProtoAdapter.forMessage(ConfigurationRequest.class);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_EMAIL = "";

  public static final String DEFAULT_PASSWORD = "";

  /**
   * Tag 1 has no label, so the field is optional and may be absent on the wire.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String email;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String password;

  public ConfigurationRequest(String email, String password) {
    this.email = email;
    this.password = password;
  }

  private ConfigurationRequest(ConfigurationRequest.Builder builder) {
    this(builder.email, builder.password);
    setBuilder(builder);
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof ConfigurationRequest)) return false;
    ConfigurationRequest o = (ConfigurationRequest) other;
    return equals(email, o.email)
        && equals(password, o.password);
  }

  /**
   * Email's hash is multiplied by 37 before password's is added, so field order matters. For
   * example, email "a" (97) and password "b" (98) give 3687, while the swapped pair gives 98 * 37
   * + 97 = 3723.
   */
  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = email != null ? email.hashCode() : 0;
      result = result * 37 + (password != null ? password.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<ConfigurationRequest, ConfigurationRequest.Builder> {
    public String email;

    public String password;

    public Builder() {
    }

    public Builder(ConfigurationRequest message) {
      super(message);
      if (message == null) return;
      this.email = message.email;
      this.password = message.password;
    }

    public ConfigurationRequest.Builder email(String email) {
      this.email = email;
      return this;
    }

    public ConfigurationRequest.Builder password(String password) {
      this.password = password;
      return this;
    }

    /**
     * There is no required-field check, so an empty builder produces a message with both fields
     * null.
     */
    @Override
    public ConfigurationRequest build() {
      return new ConfigurationRequest(this);
    }
  }
}
