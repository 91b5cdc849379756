/*
 * Immutable Wire protobuf message that returns a card number, cvv2, expiry date, owner name and
 * bank, all five REQUIRED and tagged 1 to 5. Values go through the Builder setters into build(),
 * which throws if any of them is null, and then into the private constructor. ADAPTER encodes and
 * decodes the fields by their annotated tags. Unlike AddCardRequest, bank is required here, and
 * fields with the same name carry different tags: cvv2 is tag 2 here but tag 3 in the request.
 */
package com.talvetia.messages.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

public final class AddCardResponse extends Message<AddCardResponse> {

  public static final ProtoAdapter<AddCardResponse> ADAPTER = ProtoAdapter.forMessage(AddCardResponse.class);

  private static final long serialVersionUID = 0L;

  /**
   * The constructor never applies these defaults, so a field passed as null stays null.
   */
  public static final Long DEFAULT_CARD = 0L;

  public static final Integer DEFAULT_CVV2 = 0;

  public static final Integer DEFAULT_EXPIREDATE = 0;

  public static final String DEFAULT_OWNERNAME = "";

  public static final String DEFAULT_BANK = "";

  /**
   * Sent as an unsigned 64-bit varint but held in a signed Long, so a card number above
   * Long.MAX_VALUE reads back as negative.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
  )
  public final Long card;

  /**
   * UINT32 held in an Integer: values at or above 2^31 appear negative in Java.
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer cvv2;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer expireDate;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED
  )
  public final String ownerName;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED
  )
  public final String bank;

  /**
   * Stores the arguments unchecked; only build() enforces the REQUIRED labels.
   */
  public AddCardResponse(Long card, Integer cvv2, Integer expireDate, String ownerName,
      String bank) {
    this.card = card;
    this.cvv2 = cvv2;
    this.expireDate = expireDate;
    this.ownerName = ownerName;
    this.bank = bank;
  }

  private AddCardResponse(Builder builder) {
    this(builder.card, builder.cvv2, builder.expireDate, builder.ownerName, builder.bank);
    setBuilder(builder);
  }

  /**
   * Compares fields in declaration order and stops at the first mismatch; any object that is not
   * an AddCardResponse is unequal, including an AddCardRequest with the same card.
   */
  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof AddCardResponse)) return false;
    AddCardResponse o = (AddCardResponse) other;
    return equals(card, o.card)
        && equals(cvv2, o.cvv2)
        && equals(expireDate, o.expireDate)
        && equals(ownerName, o.ownerName)
        && equals(bank, o.bank);
  }

  /**
   * Starts from card's hash and folds in each later field as result * 37 + hash, with null
   * counting as 0, then caches the result: card = 2 with the rest null gives 2 * 37^4 = 3748322.
   */
  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = card != null ? card.hashCode() : 0;
      result = result * 37 + (cvv2 != null ? cvv2.hashCode() : 0);
      result = result * 37 + (expireDate != null ? expireDate.hashCode() : 0);
      result = result * 37 + (ownerName != null ? ownerName.hashCode() : 0);
      result = result * 37 + (bank != null ? bank.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<AddCardResponse, Builder> {
    public Long card;

    public Integer cvv2;

    public Integer expireDate;

    public String ownerName;

    public String bank;

    public Builder() {
    }

    /**
     * Copies every field from an existing message so a changed copy can be built; a null message
     * leaves all builder fields null.
     */
    public Builder(AddCardResponse message) {
      super(message);
      if (message == null) return;
      this.card = message.card;
      this.cvv2 = message.cvv2;
      this.expireDate = message.expireDate;
      this.ownerName = message.ownerName;
      this.bank = message.bank;
    }


    public Builder card(Long card) {
      this.card = card;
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

    public Builder ownerName(String ownerName) {
      this.ownerName = ownerName;
      return this;
    }

    public Builder bank(String bank) {
      this.bank = bank;
      return this;
    }

    @Override
    public AddCardResponse build() {
      // All five fields are REQUIRED, so any null among them throws, and the error names the
      // missing ones.
      if (card == null
          || cvv2 == null
          || expireDate == null
          || ownerName == null
          || bank == null) {
        throw missingRequiredFields(card, "card", cvv2, "cvv2", expireDate, "expireDate", ownerName, "ownerName", bank, "bank");
      }
      return new AddCardResponse(this);
    }
  }
}
