/*
 * Carries the inputs of a card-less cash request: card, password, CVV2, expiry, amount, PIN and
 * phone number. All seven are REQUIRED and serialized by the reflective ADAPTER. Callers fill a
 * Builder and call build(), which refuses any null field and then passes the builder to the
 * private constructor. The public constructor assigns fields without checks, so only the builder
 * path enforces the required rule. Instances are immutable, compare field by field, and cache
 * their hash in the inherited hashCode field.
 */
package com.talvetia.messages.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

public final class CardLessCashRequest extends Message<CardLessCashRequest> {
  private static final long serialVersionUID = 0L;

  public static final ProtoAdapter<CardLessCashRequest> ADAPTER = ProtoAdapter.forMessage(CardLessCashRequest.class);

  /**
   * None of the DEFAULT_* constants is read by Builder. An unset field makes build() throw instead
   * of falling back to one of these values.
   */
  public static final Long DEFAULT_CARD = 0L;

  public static final String DEFAULT_PASSWORD = "";

  public static final String DEFAULT_CVV2 = "";

  public static final Integer DEFAULT_EXPIREDATE = 0;

  public static final Integer DEFAULT_AMOUNT = 0;

  public static final String DEFAULT_PIN = "";

  /**
   * UINT64 fields such as card and phoneNumber sit in signed Longs, so values above Long.MAX_VALUE
   * read as negative in Java.
   */
  public static final Long DEFAULT_PHONENUMBER = 0L;

  /**
   * شماره کارت
   */
  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED,
      tag = 1
  )
  public final Long card;

  /**
   * کلمه رمز
   */
  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED,
      tag = 2
  )
  public final String password;

  /**
   * cvv2
   */
  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED,
      tag = 3
  )
  public final String cvv2;

  /**
   * تاريخ انقضا
   */
  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED,
      tag = 4
  )
  public final Integer expireDate;

  /**
   * amount is UINT32 held in a signed Integer, so an amount above Integer.MAX_VALUE reads as
   * negative in Java.
   */
  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED,
      tag = 5
  )
  public final Integer amount;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED,
      tag = 6
  )
  public final String pin;

  /**
   * شماره موبايل
   */
  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED,
      tag = 7
  )
  public final Long phoneNumber;

  /**
   * Assigns every argument as given, including nulls. Use Builder when the required-field check is
   * needed.
   */
  public CardLessCashRequest(Long card, String password, String cvv2, Integer expireDate,
      Integer amount, String pin, Long phoneNumber) {
    this.card = card;
    this.password = password;
    this.cvv2 = cvv2;
    this.expireDate = expireDate;
    this.amount = amount;
    this.pin = pin;
    this.phoneNumber = phoneNumber;
  }

  /**
   * Routes the builder's values through the public constructor so that field assignment happens in
   * one place, then hands the builder to the base class.
   */
  private CardLessCashRequest(Builder builder) {
    this(builder.card, builder.password, builder.cvv2, builder.expireDate, builder.amount, builder.pin, builder.phoneNumber);
    setBuilder(builder);
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof CardLessCashRequest)) return false;
    CardLessCashRequest o = (CardLessCashRequest) other;
    // Only the seven declared fields are compared, and all of them must match for two requests to
    // be equal.
    return equals(card, o.card)
        && equals(password, o.password)
        && equals(cvv2, o.cvv2)
        && equals(expireDate, o.expireDate)
        && equals(amount, o.amount)
        && equals(pin, o.pin)
        && equals(phoneNumber, o.phoneNumber);
  }

  @Override
  public int hashCode() {
    // Each field folds in as result*37 plus its hash, with null counting as 0. A request built
    // through the public constructor with all nulls hashes to 0 and is therefore recomputed on
    // every call, since 0 means not cached.
    int result = hashCode;
    if (result == 0) {
      result = card != null ? card.hashCode() : 0;
      result = result * 37 + (password != null ? password.hashCode() : 0);
      result = result * 37 + (cvv2 != null ? cvv2.hashCode() : 0);
      result = result * 37 + (expireDate != null ? expireDate.hashCode() : 0);
      result = result * 37 + (amount != null ? amount.hashCode() : 0);
      result = result * 37 + (pin != null ? pin.hashCode() : 0);
      result = result * 37 + (phoneNumber != null ? phoneNumber.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<CardLessCashRequest, Builder> {
    public Long card;

    public String password;

    public String cvv2;

    public Integer expireDate;

    public Integer amount;

    public String pin;

    public Long phoneNumber;

    public Builder() {
    }

    /**
     * With a null message every field stays null, so build() throws until all seven are set.
     */
    public Builder(CardLessCashRequest message) {
      super(message);
      if (message == null) return;
      this.card = message.card;
      this.password = message.password;
      this.cvv2 = message.cvv2;
      this.expireDate = message.expireDate;
      this.amount = message.amount;
      this.pin = message.pin;
      this.phoneNumber = message.phoneNumber;
    }

    public Builder card(Long card) {
      this.card = card;
      return this;
    }

    public Builder password(String password) {
      this.password = password;
      return this;
    }

    public Builder cvv2(String cvv2) {
      this.cvv2 = cvv2;
      return this;
    }

    public Builder expireDate(Integer expireDate) {
      this.expireDate = expireDate;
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

    @Override
    public CardLessCashRequest build() {
      // Every one of the seven fields is checked, so a partly filled builder cannot produce a
      // message.
      if (card == null
          || password == null
          || cvv2 == null
          || expireDate == null
          || amount == null
          || pin == null
          || phoneNumber == null) {
        // Each value is passed beside its field name, in declaration order, to create the
        // exception that is thrown here.
        throw missingRequiredFields(card, "card", password, "password", cvv2, "cvv2", expireDate, "expireDate", amount, "amount", pin, "pin", phoneNumber, "phoneNumber");
      }
      return new CardLessCashRequest(this);
    }
  }
}
