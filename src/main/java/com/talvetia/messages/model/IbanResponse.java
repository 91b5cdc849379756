/*
 * Defines a protobuf message with three required strings, account, iban and owner, all encoded
 * with the STRING adapter under tags 1 to 3. The Builder gathers the values, and its build()
 * refuses any null before calling the private constructor. The public constructor sets them
 * unchecked. equals and hashCode compare and mix the three fields in order, caching the hash in
 * the inherited hashCode field.
 */
package com.talvetia.messages.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

public final class IbanResponse extends Message<IbanResponse> {
  public static final ProtoAdapter<IbanResponse> ADAPTER = ProtoAdapter.forMessage(IbanResponse.class);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_ACCOUNT = "";

  public static final String DEFAULT_IBAN = "";

  public static final String DEFAULT_OWNER = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED
  )
  public final String account;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED
  )
  public final String iban;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED
  )
  public final String owner;

  public IbanResponse(String account, String iban, String owner) {
    this.account = account;
    this.iban = iban;
    this.owner = owner;
  }

  private IbanResponse(Builder builder) {
    this(builder.account, builder.iban, builder.owner);
    setBuilder(builder);
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof IbanResponse)) return false;
    IbanResponse o = (IbanResponse) other;
    return equals(account, o.account)
        && equals(iban, o.iban)
        && equals(owner, o.owner);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      // Combines the fields as (account * 37 + iban) * 37 + owner, with nulls counted as 0. Three
      // empty strings give 0, which is never cached.
      result = account != null ? account.hashCode() : 0;
      result = result * 37 + (iban != null ? iban.hashCode() : 0);
      result = result * 37 + (owner != null ? owner.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<IbanResponse, Builder> {
    public String account;

    public String iban;

    public String owner;

    public Builder() {
    }

    /**
     * A null message leaves all three fields null.
     */
    public Builder(IbanResponse message) {
      super(message);
      if (message == null) return;
      this.account = message.account;
      this.iban = message.iban;
      this.owner = message.owner;
    }

    public Builder account(String account) {
      this.account = account;
      return this;
    }

    public Builder iban(String iban) {
      this.iban = iban;
      return this;
    }

    public Builder owner(String owner) {
      this.owner = owner;
      return this;
    }

    @Override
    public IbanResponse build() {
      // All three fields are REQUIRED; empty strings pass, and only null fails.
      if (account == null
          || iban == null
          || owner == null) {
        throw missingRequiredFields(account, "account",
            iban, "iban",
            owner, "owner");
      }
      return new IbanResponse(this);
    }
  }
}
