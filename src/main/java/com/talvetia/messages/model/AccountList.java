/*
 * A Wire protobuf message holding a repeated list of AccountDto messages, encoded through
 * AccountDto.ADAPTER. The builder defaults to an empty list and has no required-field check, so
 * build() always returns. Equality and the cached hash depend only on the list.
 */
package com.talvetia.messages.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

import java.util.Collections;
import java.util.List;

public final class AccountList extends Message<AccountList> {
  private static final long serialVersionUID = 0L;

  public static final ProtoAdapter<AccountList> ADAPTER = ProtoAdapter.forMessage(AccountList.class);

  @WireField(
      adapter = "com.talvetia.messages.model.AccountDto#ADAPTER",
      label = WireField.Label.REPEATED,
      tag = 1
  )
  public final List<AccountDto> accounts;

  public AccountList(List<AccountDto> accounts) {
    // Every construction path, builder or direct, ends at this immutableCopyOf call.
    this.accounts = immutableCopyOf(accounts);
  }

  private AccountList(Builder builder) {
    this(builder.accounts);
    setBuilder(builder);
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof AccountList)) return false;
    AccountList o = (AccountList) other;
    return equals(accounts, o.accounts);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      // An empty list hashes to 1 under the List contract, which matches the null fallback. The
      // result is cached in the inherited field.
      result = accounts != null ? accounts.hashCode() : 1;
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<AccountList, Builder> {
    /**
     * Starts empty, so a list built with no setter call holds zero accounts rather than null.
     */
    public List<AccountDto> accounts = Collections.emptyList();

    public Builder() {
    }

    public Builder(AccountList message) {
      super(message);
      if (message == null) return;
      this.accounts = copyOf(message.accounts);
    }

    public Builder accounts(List<AccountDto> accounts) {
      // The argument goes through canonicalizeList before it is stored and later used by build().
      this.accounts = canonicalizeList(accounts);
      return this;
    }

    @Override
    public AccountList build() {
      return new AccountList(this);
    }
  }
}
