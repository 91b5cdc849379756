/*
 * Immutable Wire protobuf message that turns six card-related fields, five of them REQUIRED, into
 * bytes and back through ADAPTER, using the tag numbers in the @WireField annotations. Callers
 * fill a Builder with its chaining setters and call build(). build() throws if a required field is
 * still null, and otherwise hands the builder to the private constructor. equals compares all six
 * fields, and hashCode is computed once and then cached in the inherited hashCode field.
 */
package com.talvetia.messages.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

public final class AddCardRequest extends Message<AddCardRequest> {

  /**
   * The adapter is built from this class's annotations, so renumbering a tag makes bytes encoded
   * earlier decode into a different field.
   */
  public static final ProtoAdapter<AddCardRequest> ADAPTER = ProtoAdapter.forMessage(AddCardRequest.class);

  private static final long serialVersionUID = 0L;

  /**
   * The constructor never applies these defaults, so an unset field stays null in the object and a
   * reader who needs the proto default must substitute it.
   */
  public static final Long DEFAULT_CARD = 0L;

  public static final Long DEFAULT_PASSWORD = 0L;

  public static final Integer DEFAULT_CVV2 = 0;

  public static final Integer DEFAULT_EXPIREDATE = 0;

  public static final String DEFAULT_NAME = "";

  public static final String DEFAULT_BANK = "";

  /**
   * số thẻ
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
  )
  public final Long card;

  /**
   * mã PIN
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
  )
  public final Long password;

  /**
   * 3 رقم انتهای کارت
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer cvv2;

  /**
   * تاریخ انقضای کارت
   */
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer expireDate;

  /**
   * tên khách hàng
   */
  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED
  )
  public final String name;

  /**
   * bank has no REQUIRED label, so build() accepts it as null.
   */
  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String bank;

  /**
   * Stores each argument as given, with no null check, so unlike build() it can create a message
   * whose required fields are null.
   */
  public AddCardRequest(Long card, Long password, Integer cvv2, Integer expireDate, String name,
      String bank) {
    this.card = card;
    this.password = password;
    this.cvv2 = cvv2;
    this.expireDate = expireDate;
    this.name = name;
    this.bank = bank;
  }

  /**
   * Reached only from build(), after the required check has passed; the base class receives the
   * builder once the fields are assigned.
   */
  private AddCardRequest(Builder builder) {
    this(builder.card, builder.password, builder.cvv2, builder.expireDate, builder.name, builder.bank);
    setBuilder(builder);
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof AddCardRequest)) return false;
    AddCardRequest o = (AddCardRequest) other;
    return equals(card, o.card)
        && equals(password, o.password)
        && equals(cvv2, o.cvv2)
        && equals(expireDate, o.expireDate)
        && equals(name, o.name)
        && equals(bank, o.bank);
  }

  /**
   * A cached value of 0 means not yet computed, so fields that happen to hash to 0 are recomputed
   * on every call. Each field folds in as result * 37 + hash, with null counting as 0: card = 1
   * with the rest null gives 1 * 37^5 = 69343957, and larger inputs wrap silently on int overflow.
   */
  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = card != null ? card.hashCode() : 0;
      result = result * 37 + (password != null ? password.hashCode() : 0);
      result = result * 37 + (cvv2 != null ? cvv2.hashCode() : 0);
      result = result * 37 + (expireDate != null ? expireDate.hashCode() : 0);
      result = result * 37 + (name != null ? name.hashCode() : 0);
      result = result * 37 + (bank != null ? bank.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<AddCardRequest, Builder> {
    public Long card;

    public Long password;

    public Integer cvv2;

    public Integer expireDate;

    public String name;

    public String bank;

    public Builder() {
    }

    public Builder(AddCardRequest message) {
      super(message);
      if (message == null) return;
      this.card = message.card;
      this.password = message.password;
      this.cvv2 = message.cvv2;
      this.expireDate = message.expireDate;
      this.name = message.name;
      this.bank = message.bank;
    }


    public Builder card(Long card) {
      this.card = card;
      return this;
    }

    public Builder password(Long password) {
      this.password = password;
      return this;
    }

    public Builder cvv2(Integer cvv2) {
      this.cvv2 = cvv2;
      return this;
    }

    public Builder expireDate(Integer expireDate) {
      this.expireDate = expireDate;
      return this;
    }

    public Builder name(String name) {
      this.name = name;
      return this;
    }

    public Builder bank(String bank) {
      this.bank = bank;
      return this;
    }

    @Override
    public AddCardRequest build() {
      // Each value is paired with its field name so the thrown error can name the required fields
      // that are null; bank is not checked.
      if (card == null
          || password == null
          || cvv2 == null
          || expireDate == null
          || name == null) {
        throw missingRequiredFields(card, "card", password, "password", cvv2, "cvv2", expireDate, "expireDate", name, "name");
      }
      return new AddCardRequest(this);
    }
  }
}
