/*
 * A Wire protobuf message describing one account with five required fields (type, number, canTake,
 * balance and realBalance) and two optional strings (owner and title). Builder collects the
 * values, and build() throws if any required field is null. The public seven-argument constructor
 * skips that check. AccountList carries these messages in its repeated accounts field, and the
 * hash over all seven fields is cached after its first computation.
 */
package com.talvetia.messages.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

public final class AccountDto extends Message<AccountDto> {
  private static final long serialVersionUID = 0L;

  public static final ProtoAdapter<AccountDto> ADAPTER = ProtoAdapter.forMessage(AccountDto.class);

  public static final Integer DEFAULT_TYPE = 0;

  public static final Long DEFAULT_NUMBER = 0L;

  public static final Boolean DEFAULT_CANTAKE = false;

  /**
   * Aliases DEFAULT_NUMBER, so both constants hold the same 0L value, and DEFAULT_REALBALANCE
   * below aliases this one in turn.
   */
  public static final Long DEFAULT_BALANCE = DEFAULT_NUMBER;

  public static final Long DEFAULT_REALBALANCE = DEFAULT_BALANCE;

  public static final String DEFAULT_OWNER = "";

  public static final String DEFAULT_TITLE = "";

  /**
   * UINT32 is held in a signed Integer, so a wire value above Integer.MAX_VALUE reads as negative
   * in Java.
   */
  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED,
      tag = 1
  )
  public final Integer type;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED,
      tag = 2
  )
  public final Long number;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#BOOL",
      label = WireField.Label.REQUIRED,
      tag = 3
  )
  public final Boolean canTake;

  /**
   * Both balances are UINT64 in signed Longs, so values beyond Long.MAX_VALUE appear negative
   * after decoding.
   */
  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED,
      tag = 4
  )
  public final Long balance;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED,
      tag = 5
  )
  public final Long realBalance;

  /**
   * Optional; owner and title may be null on a built instance.
   */
  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      tag = 6
  )
  public final String owner;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      tag = 7
  )
  public final String title;

  /**
   * Assigns the arguments as given, without the null checks that Builder.build() performs.
   */
  public AccountDto(Integer type, Long number, Boolean canTake, Long balance, Long realBalance, String owner,
      String title) {
    this.type = type;
    this.number = number;
    this.canTake = canTake;
    this.balance = balance;
    this.realBalance = realBalance;
    this.owner = owner;
    this.title = title;
  }

  /**
   * Passes the builder to the Message base class after copying its seven fields.
   */
  private AccountDto(Builder builder) {
    this(builder.type, builder.number, builder.canTake, builder.balance, builder.realBalance, builder.owner, builder.title);
    setBuilder(builder);
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof AccountDto)) return false;
    AccountDto o = (AccountDto) other;
    return equals(type, o.type)
        && equals(number, o.number)
        && equals(canTake, o.canTake)
        && equals(balance, o.balance)
        && equals(realBalance, o.realBalance)
        && equals(owner, o.owner)
        && equals(title, o.title);
  }

  @Override
  public int hashCode() {
    // Example with type 0, number 0, canTake false, both balances 0 and null owner and title: 0 →
    // 0 → 1237 → 45769 → 1693453 → 62657761 → 62657761*37 = 2318337157, which wraps to
    // -1976630139. The value is then cached.
    int result = hashCode;
    if (result == 0) {
      result = type != null ? type.hashCode() : 0;
      result = result * 37 + (number != null ? number.hashCode() : 0);
      result = result * 37 + (canTake != null ? canTake.hashCode() : 0);
      result = result * 37 + (balance != null ? balance.hashCode() : 0);
      result = result * 37 + (realBalance != null ? realBalance.hashCode() : 0);
      result = result * 37 + (owner != null ? owner.hashCode() : 0);
      result = result * 37 + (title != null ? title.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<AccountDto, Builder> {
    public Integer type;

    public Long number;

    public Boolean canTake;

    public Long balance;

    public Long realBalance;

    public String owner;

    public String title;

    public Builder() {
    }

    /**
     * A null message returns an empty builder; otherwise all seven fields are copied across
     * unchanged.
     */
    public Builder(AccountDto message) {
      super(message);
      if (message == null) return;
      this.type = message.type;
      this.number = message.number;
      this.canTake = message.canTake;
      this.balance = message.balance;
      this.realBalance = message.realBalance;
      this.owner = message.owner;
      this.title = message.title;
    }

    public Builder type(Integer type) {
      this.type = type;
      return this;
    }

    public Builder number(Long number) {
      this.number = number;
      return this;
    }

    public Builder canTake(Boolean canTake) {
      this.canTake = canTake;
      return this;
    }

    public Builder balance(Long balance) {
      this.balance = balance;
      return this;
    }

    public Builder realBalance(Long realBalance) {
      this.realBalance = realBalance;
      return this;
    }

    public Builder owner(String owner) {
      this.owner = owner;
      return this;
    }

    public Builder title(String title) {
      this.title = title;
      return this;
    }

    @Override
    public AccountDto build() {
      // Only the five required fields are checked; owner and title may stay null.
      if (type == null
          || number == null
          || canTake == null
          || balance == null
          || realBalance == null) {
        throw missingRequiredFields(type, "type",
            number, "number",
            canTake, "canTake",
            balance, "balance",
            realBalance, "realBalance");
      }
      return new AccountDto(this);
    }
  }
}
