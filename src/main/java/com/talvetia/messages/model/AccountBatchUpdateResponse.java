/*
 * A Wire protobuf message wrapping a repeated list of BalanceResponse messages, one per balance
 * returned. The nested elements are encoded through BalanceResponse.ADAPTER, as named in the field
 * annotation. The builder defaults to an empty list, and build() has no required fields to check.
 * Equality and the cached hash depend only on the list.
 */
package com.talvetia.messages.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

import java.util.Collections;
import java.util.List;

public final class AccountBatchUpdateResponse extends Message<AccountBatchUpdateResponse> {
  private static final long serialVersionUID = 0L;

  public static final ProtoAdapter<AccountBatchUpdateResponse> ADAPTER = ProtoAdapter.forMessage(AccountBatchUpdateResponse.class);

  @WireField(
      adapter = "com.talvetia.messages.model.BalanceResponse#ADAPTER",
      label = WireField.Label.REPEATED,
      tag = 1
  )
  public final List<BalanceResponse> balances;

  public AccountBatchUpdateResponse(List<BalanceResponse> balances) {
    // Every construction path ends here, so the stored list always comes from immutableCopyOf.
    this.balances = immutableCopyOf(balances);
  }

  private AccountBatchUpdateResponse(Builder builder) {
    this(builder.balances);
    setBuilder(builder);
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof AccountBatchUpdateResponse)) return false;
    AccountBatchUpdateResponse o = (AccountBatchUpdateResponse) other;
    return equals(balances, o.balances);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      // Uses the List hash, which folds each element's own hashCode as 31*h+e starting from 1. An
      // empty list therefore hashes to 1, the same as the null fallback.
      result = balances != null ? balances.hashCode() : 1;
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<AccountBatchUpdateResponse, Builder> {
    /**
     * An empty default means a freshly built response has zero balances, not a null list.
     */
    public List<BalanceResponse> balances = Collections.emptyList();

    public Builder() {
    }

    public Builder(AccountBatchUpdateResponse message) {
      super(message);
      if (message == null) return;
      // Null source leaves the empty default in place; otherwise the list is run through copyOf.
      this.balances = copyOf(message.balances);
    }

    public Builder balances(List<BalanceResponse> balances) {
      this.balances = canonicalizeList(balances);
      return this;
    }

    @Override
    public AccountBatchUpdateResponse build() {
      return new AccountBatchUpdateResponse(this);
    }
  }
}
