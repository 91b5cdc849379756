/*
 * Defines a one-field protobuf message carrying a required account string. It is built through the
 * Builder, encoded through ADAPTER, and compared and hashed on that single field.
 */
package com.talvetia.messages.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

public final class IbanRequest extends Message<IbanRequest> {
  public static final ProtoAdapter<IbanRequest> ADAPTER = ProtoAdapter.forMessage(IbanRequest.class);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_ACCOUNT = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED
  )
  public final String account;

  public IbanRequest(String account) {
    this.account = account;
  }

  private IbanRequest(Builder builder) {
    this(builder.account);
    setBuilder(builder);
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof IbanRequest)) return false;
    IbanRequest o = (IbanRequest) other;
    return equals(account, o.account);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      // An empty account string hashes to 0, the same as a null one, so its hash is never cached
      // and is recomputed on each call.
      result = account != null ? account.hashCode() : 0;
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<IbanRequest, Builder> {
    public String account;

    public Builder() {
    }

    public Builder(IbanRequest message) {
      super(message);
      if (message == null) return;
      this.account = message.account;
    }

    public Builder account(String account) {
      this.account = account;
      return this;
    }

    @Override
    public IbanRequest build() {
      // A null account stops the build with the exception from missingRequiredFields; an empty
      // string passes.
      if (account == null) {
        throw missingRequiredFields(account, "account");
      }
      return new IbanRequest(this);
    }
  }
}
