/*
 * Defines an immutable protobuf message describing one account transaction, serialized through the
 * Wire library. amount, time and type are REQUIRED and are checked in Builder.build(). balance,
 * refrenceNo, description and payId are optional and may be null. equals compares all seven
 * fields, and hashCode caches a value built from them.
 */
package com.talvetia.messages.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

public final class TransactionDto extends Message<TransactionDto> {
  public static final ProtoAdapter<TransactionDto> ADAPTER = ProtoAdapter.forMessage(TransactionDto.class);

  private static final long serialVersionUID = 0L;

  /**
   * The constructor and the Builder never apply these defaults, so unset fields remain null.
   */
  public static final Long DEFAULT_AMOUNT = 0L;

  public static final Long DEFAULT_TIME = 0L;

  public static final Integer DEFAULT_TYPE = 0;

  public static final Long DEFAULT_BALANCE = 0L;

  public static final Long DEFAULT_REFRENCENO = 0L;

  public static final String DEFAULT_DESCRIPTION = "";

  public static final String DEFAULT_PAYID = "";

  /**
   * Unlike the transfer messages, where amount is a UINT32 Integer, amount here is a UINT64
   * carried in a signed Long.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
  )
  public final Long amount;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
  )
  public final Long time;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer type;

  /**
   * balance is the only field in these messages encoded as signed INT64, so it can legitimately
   * hold negative values.
   */
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long balance;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long refrenceNo;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String description;

  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String payId;

  /**
   * Performs no null check; a message created here can lack amount, time or type, which build()
   * would reject.
   */
  public TransactionDto(Long amount, Long time, Integer type, Long balance, Long refrenceNo,
      String description, String payId) {
    this.amount = amount;
    this.time = time;
    this.type = type;
    this.balance = balance;
    this.refrenceNo = refrenceNo;
    this.description = description;
    this.payId = payId;
  }

  private TransactionDto(Builder builder) {
    this(builder.amount, builder.time, builder.type, builder.balance, builder.refrenceNo, builder.description, builder.payId);
    setBuilder(builder);
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof TransactionDto)) return false;
    TransactionDto o = (TransactionDto) other;
    return equals(amount, o.amount)
        && equals(time, o.time)
        && equals(type, o.type)
        && equals(balance, o.balance)
        && equals(refrenceNo, o.refrenceNo)
        && equals(description, o.description)
        && equals(payId, o.payId);
  }

  @Override
  public int hashCode() {
    // Cached in the inherited hashCode field, where 0 means not computed. For example, amount 5L
    // with every other field null gives 5, then 5*37 = 185 after time, and the value keeps being
    // multiplied by 37 for each remaining null field.
    int result = hashCode;
    if (result == 0) {
      result = (amount != null ? amount.hashCode() : 0);
      result = result * 37 + (time != null ? time.hashCode() : 0);
      result = result * 37 + (type != null ? type.hashCode() : 0);
      result = result * 37 + (balance != null ? balance.hashCode() : 0);
      result = result * 37 + (refrenceNo != null ? refrenceNo.hashCode() : 0);
      result = result * 37 + (description != null ? description.hashCode() : 0);
      result = result * 37 + (payId != null ? payId.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<TransactionDto, Builder> {
    public Long amount;

    public Long time;

    public Integer type;

    public Long balance;

    public Long refrenceNo;

    public String description;

    public String payId;

    public Builder() {
    }

    public Builder(TransactionDto message) {
      super(message);
      if (message == null) return;
      this.amount = message.amount;
      this.time = message.time;
      this.type = message.type;
      this.balance = message.balance;
      this.refrenceNo = message.refrenceNo;
      this.description = message.description;
      this.payId = message.payId;
    }

    public Builder amount(Long amount) {
      this.amount = amount;
      return this;
    }

    public Builder time(Long time) {
      this.time = time;
      return this;
    }

    public Builder type(Integer type) {
      this.type = type;
      return this;
    }

    public Builder balance(Long balance) {
      this.balance = balance;
      return this;
    }

    public Builder refrenceNo(Long refrenceNo) {
      this.refrenceNo = refrenceNo;
      return this;
    }

    public Builder description(String description) {
      this.description = description;
      return this;
    }

    public Builder payId(String payId) {
      this.payId = payId;
      return this;
    }

    @Override
    public TransactionDto build() {
      // Only the three REQUIRED fields are checked. missingRequiredFields receives value and name
      // pairs and names the null ones in the exception thrown.
      if (amount == null
          || time == null
          || type == null) {
        throw missingRequiredFields(amount, "amount",
            time, "time",
            type, "type");
      }
      return new TransactionDto(this);
    }
  }
}
