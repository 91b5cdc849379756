/*
 * Carries the result of a card-less cash operation: the card, amount, PIN and phone number,
 * together with a draft number, a reference number, a commission and a time value. All eight are
 * REQUIRED and serialized by the reflective ADAPTER. Values flow from Builder setters through
 * build(), which throws if any is null, into the private constructor and on to the public one.
 * Instances are immutable. equals compares the eight fields, and hashCode folds them with a factor
 * of 37 and caches the result.
 */
package com.talvetia.messages.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

public final class CardLessCashResponse extends Message<CardLessCashResponse> {
  private static final long serialVersionUID = 0L;

  public static final ProtoAdapter<CardLessCashResponse> ADAPTER = ProtoAdapter.forMessage(CardLessCashResponse.class);

  public static final Long DEFAULT_CARD = 0L;

  public static final Integer DEFAULT_AMOUNT = 0;

  public static final String DEFAULT_PIN = "";

  public static final Long DEFAULT_PHONENUMBER = 0L;

  /**
   * As with the other DEFAULT_* constants here, build() never uses these values: a null field
   * throws instead.
   */
  public static final String DEFAULT_DRAFTNUMBER = "";

  /**
   * The spelling refrenceNo is shared by the field, the setter, the builder field and the name
   * passed to missingRequiredFields. A rename has to change all of them together, or the
   * reflective ADAPTER and the error text drift apart.
   */
  public static final String DEFAULT_REFRENCENO = "";

  public static final Integer DEFAULT_COMMISSION = 0;

  public static final Long DEFAULT_TIME = 0L;

  /**
   * شماره کارت
   */
  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED,
      tag = 1
  )
  public final Long card;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED,
      tag = 2
  )
  public final Integer amount;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED,
      tag = 3
  )
  public final String pin;

  /**
   * شماره موبايل
   */
  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED,
      tag = 4
  )
  public final Long phoneNumber;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED,
      tag = 5
  )
  public final String draftNumber;

  /**
   * شماره پي گيري
   */
  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED,
      tag = 6
  )
  public final String refrenceNo;

  /**
   * commission is UINT32 in a signed Integer, so values above Integer.MAX_VALUE read as negative.
   */
  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED,
      tag = 7
  )
  public final Integer commission;

  /**
   * time is UINT64 stored as given in a signed Long. No unit or conversion is applied here.
   */
  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED,
      tag = 8
  )
  public final Long time;

  /**
   * Performs no null checks, so only Builder.build() guarantees that all eight fields are present.
   */
  public CardLessCashResponse(Long card, Integer amount, String pin, Long phoneNumber,
      String draftNumber, String refrenceNo, Integer commission, Long time) {
    this.card = card;
    this.amount = amount;
    this.pin = pin;
    this.phoneNumber = phoneNumber;
    this.draftNumber = draftNumber;
    this.refrenceNo = refrenceNo;
    this.commission = commission;
    this.time = time;
  }

  private CardLessCashResponse(Builder builder) {
    this(builder.card, builder.amount, builder.pin, builder.phoneNumber, builder.draftNumber, builder.refrenceNo, builder.commission, builder.time);
    setBuilder(builder);
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof CardLessCashResponse)) return false;
    CardLessCashResponse o = (CardLessCashResponse) other;
    return equals(card, o.card)
        && equals(amount, o.amount)
        && equals(pin, o.pin)
        && equals(phoneNumber, o.phoneNumber)
        && equals(draftNumber, o.draftNumber)
        && equals(refrenceNo, o.refrenceNo)
        && equals(commission, o.commission)
        && equals(time, o.time);
  }

  @Override
  public int hashCode() {
    // Fields fold left to right as result*37 plus each hash, so the order matters. For example,
    // card 1 with every other field hashing to 0 yields 1*37^7, while the same value in time alone
    // yields 1.
    int result = hashCode;
    if (result == 0) {
      result = card != null ? card.hashCode() : 0;
      result = result * 37 + (amount != null ? amount.hashCode() : 0);
      result = result * 37 + (pin != null ? pin.hashCode() : 0);
      result = result * 37 + (phoneNumber != null ? phoneNumber.hashCode() : 0);
      result = result * 37 + (draftNumber != null ? draftNumber.hashCode() : 0);
      result = result * 37 + (refrenceNo != null ? refrenceNo.hashCode() : 0);
      result = result * 37 + (commission != null ? commission.hashCode() : 0);
      result = result * 37 + (time != null ? time.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<CardLessCashResponse, Builder> {
    public Long card;

    public Integer amount;

    public String pin;

    public Long phoneNumber;

    public String draftNumber;

    public String refrenceNo;

    public Integer commission;

    public Long time;

    public Builder() {
    }

    /**
     * Takes every field from message. A null message leaves all eight null, and build() then
     * throws until they are set.
     */
    public Builder(CardLessCashResponse message) {
      super(message);
      if (message == null) return;
      this.card = message.card;
      this.amount = message.amount;
      this.pin = message.pin;
      this.phoneNumber = message.phoneNumber;
      this.draftNumber = message.draftNumber;
      this.refrenceNo = message.refrenceNo;
      this.commission = message.commission;
      this.time = message.time;
    }

    public Builder card(Long card) {
      this.card = card;
      return this;
    }

    public Builder amount(Integer amount) {
      this.amount = amount;
      return this;
    }

    public Builder pin(String pin) {
      this.pin = pin;
      return this;
    }

    public Builder phoneNumber(Long phoneNumber) {
      this.phoneNumber = phoneNumber;
      return this;
    }

    public Builder draftNumber(String draftNumber) {
      this.draftNumber = draftNumber;
      return this;
    }

    public Builder refrenceNo(String refrenceNo) {
      this.refrenceNo = refrenceNo;
      return this;
    }

    public Builder commission(Integer commission) {
      this.commission = commission;
      return this;
    }

    public Builder time(Long time) {
      this.time = time;
      return this;
    }

    @Override
    public CardLessCashResponse build() {
      // All eight fields are REQUIRED, so each must be non-null before a response can be built.
      if (card == null
          || amount == null
          || pin == null
          || phoneNumber == null
          || draftNumber == null
          || refrenceNo == null
          || commission == null
          || time == null) {
        // Hands each value together with its field name to the helper and throws the exception it
        // returns.
        throw missingRequiredFields(card, "card", amount, "amount", pin, "pin", phoneNumber, "phoneNumber", draftNumber, "draftNumber", refrenceNo, "refrenceNo", commission, "commission", time, "time");
      }
      return new CardLessCashResponse(this);
    }
  }
}
