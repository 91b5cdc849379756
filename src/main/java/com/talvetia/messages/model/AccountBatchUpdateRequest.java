/*
 * A Wire protobuf message holding a repeated list of account number strings, with no required
 * fields. Both constructors pass the list through immutableCopyOf, and the builder starts from an
 * empty list. As a result, build() never throws for a missing field. Equality and the cached hash
 * depend only on the list.
 */
package com.talvetia.messages.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

import java.util.Collections;
import java.util.List;

public final class AccountBatchUpdateRequest extends Message<AccountBatchUpdateRequest> {
  private static final long serialVersionUID = 0L;

  public static final ProtoAdapter<AccountBatchUpdateRequest> ADAPTER = ProtoAdapter.forMessage(AccountBatchUpdateRequest.class);

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REPEATED,
      tag = 1
  )
  public final List<String> accountNumbers;

  public AccountBatchUpdateRequest(List<String> accountNumbers) {
    this.accountNumbers = immutableCopyOf(accountNumbers);
  }

  private AccountBatchUpdateRequest(Builder builder) {
    this(builder.accountNumbers);
    setBuilder(builder);
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof AccountBatchUpdateRequest)) return false;
    AccountBatchUpdateRequest o = (AccountBatchUpdateRequest) other;
    return equals(accountNumbers, o.accountNumbers);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      // Null falls back to 1, which equals the hash of an empty List, so both hash the same.
      // Example: a list holding only "a" gives 31*1+97 = 128.
      result = accountNumbers != null ? accountNumbers.hashCode() : 1;
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<AccountBatchUpdateRequest, Builder> {
    /**
     * Starts empty rather than null, so build() with no setter call produces a message with zero
     * account numbers.
     */
    public List<String> accountNumbers = Collections.emptyList();

    public Builder() {
    }

    public Builder(AccountBatchUpdateRequest message) {
      super(message);
      if (message == null) return;
      this.accountNumbers = copyOf(message.accountNumbers);
    }

    public Builder accountNumbers(List<String> accountNumbers) {
      // Runs the list through canonicalizeList before storing it, so input goes through the base
      // builder's handling and is not assigned directly.
      this.accountNumbers = canonicalizeList(accountNumbers);
      return this;
    }

    @Override
    public AccountBatchUpdateRequest build() {
      // No field is required, so there is no missingRequiredFields check here.
      return new AccountBatchUpdateRequest(this);
    }
  }
}
