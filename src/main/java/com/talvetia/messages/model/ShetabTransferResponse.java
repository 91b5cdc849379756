/*
 * Defines an immutable protobuf message for the reply to a card transfer, serialized with the Wire
 * library. It repeats the request's card, amount, password, cvv2 and expiry fields under tags 1 to
 * 6 and adds the owner name, commission, receipt flag, reference number, time, bank name and
 * identifier. A Builder collects the values, and build() rejects the message if any of the nine
 * REQUIRED fields is null. equals and hashCode span all thirteen fields, and the hash is cached
 * after its first computation.
 */
package com.talvetia.messages.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

public final class ShetabTransferResponse extends Message<ShetabTransferResponse> {
  public static final ProtoAdapter<ShetabTransferResponse> ADAPTER = ProtoAdapter.forMessage(ShetabTransferResponse.class);

  private static final long serialVersionUID = 0L;

  /**
   * The constructor and the Builder leave unset fields as null rather than applying these
   * defaults.
   */
  public static final Long DEFAULT_SOURCECARD = 0L;

  public static final Long DEFAULT_DESTINATIONCARD = 0L;

  public static final Integer DEFAULT_AMOUNT = 0;

  public static final Long DEFAULT_PASSWORD = 0L;

  public static final Integer DEFAULT_CVV2 = 0;

  public static final Integer DEFAULT_EXPIREDATE = 0;

  public static final Integer DEFAULT_COMMISSION = 0;

  public static final Boolean DEFAULT_RECEIPT = false;

  public static final String DEFAULT_REFERENCENUMBER = "";

  public static final Long DEFAULT_TIME = 0L;

  public static final String DEFAULT_BANKNAME = "";

  public static final String DEFAULT_IDENTIFIER = "";

  public static final String DEFAULT_OWNERNAME = "";

  /**
   * Tags 1 to 6 use the same numbers and wire types as in the request message. From tag 7 on the
   * two messages differ: here tag 7 is a string, while in the request it is a bool.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
  )
  public final Long sourceCard;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
  )
  public final Long destinationCard;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer amount;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
  )
  public final Long password;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer cvv2;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer expireDate;

  /**
   * The owner name is REQUIRED here, while the request's owner string under tag 8 is optional.
   */
  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED
  )
  public final String ownername;

  @WireField(
      tag = 8,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer commission;

  @WireField(
      tag = 9,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL",
      label = WireField.Label.REQUIRED
  )
  public final Boolean receipt;

  /**
   * Tags 10 to 13 are optional and may stay null after build().
   */
  @WireField(
      tag = 10,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String referenceNumber;

  /**
   * time is UINT64 held in a signed Long, so values past Long.MAX_VALUE read as negative.
   */
  @WireField(
      tag = 11,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long time;

  @WireField(
      tag = 12,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String bankName;

  @WireField(
      tag = 13,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String identifier;

  /**
   * Parameters follow the tag order 1 to 13. Since several of them share a type, for example four
   * Integer values in a row, swapping arguments compiles without error, and the Builder avoids
   * that risk. No required-field check happens here.
   */
  public ShetabTransferResponse(Long sourceCard, Long destinationCard, Integer amount,
      Long password, Integer cvv2, Integer expireDate, String ownername, Integer commission,
      Boolean receipt, String referenceNumber, Long time, String bankName, String identifier) {
    this.sourceCard = sourceCard;
    this.destinationCard = destinationCard;
    this.amount = amount;
    this.password = password;
    this.cvv2 = cvv2;
    this.expireDate = expireDate;
    this.ownername = ownername;
    this.commission = commission;
    this.receipt = receipt;
    this.referenceNumber = referenceNumber;
    this.time = time;
    this.bankName = bankName;
    this.identifier = identifier;
  }

  private ShetabTransferResponse(Builder builder) {
    this(builder.sourceCard, builder.destinationCard, builder.amount, builder.password, builder.cvv2, builder.expireDate, builder.ownername, builder.commission, builder.receipt, builder.referenceNumber, builder.time, builder.bankName, builder.identifier);
    setBuilder(builder);
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof ShetabTransferResponse)) return false;
    ShetabTransferResponse o = (ShetabTransferResponse) other;
    // Uses the inherited two-argument equals for each field, so two messages are equal only when
    // all thirteen pairs match, with null counted as equal to null.
    return equals(sourceCard, o.sourceCard)
        && equals(destinationCard, o.destinationCard)
        && equals(amount, o.amount)
        && equals(password, o.password)
        && equals(cvv2, o.cvv2)
        && equals(expireDate, o.expireDate)
        && equals(ownername, o.ownername)
        && equals(commission, o.commission)
        && equals(receipt, o.receipt)
        && equals(referenceNumber, o.referenceNumber)
        && equals(time, o.time)
        && equals(bankName, o.bankName)
        && equals(identifier, o.identifier);
  }

  @Override
  public int hashCode() {
    // Same caching scheme as the request. The cached hashCode field holds 0 until the first call,
    // so an all-null message hashes to 0 and is recomputed every time. The hash combines the
    // fields in declaration order as result*37 plus the next field's hash.
    int result = hashCode;
    if (result == 0) {
      result = (sourceCard != null ? sourceCard.hashCode() : 0);
      result = result * 37 + (destinationCard != null ? destinationCard.hashCode() : 0);
      result = result * 37 + (amount != null ? amount.hashCode() : 0);
      result = result * 37 + (password != null ? password.hashCode() : 0);
      result = result * 37 + (cvv2 != null ? cvv2.hashCode() : 0);
      result = result * 37 + (expireDate != null ? expireDate.hashCode() : 0);
      result = result * 37 + (ownername != null ? ownername.hashCode() : 0);
      result = result * 37 + (commission != null ? commission.hashCode() : 0);
      result = result * 37 + (receipt != null ? receipt.hashCode() : 0);
      result = result * 37 + (referenceNumber != null ? referenceNumber.hashCode() : 0);
      result = result * 37 + (time != null ? time.hashCode() : 0);
      result = result * 37 + (bankName != null ? bankName.hashCode() : 0);
      result = result * 37 + (identifier != null ? identifier.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<ShetabTransferResponse, Builder> {
    public Long sourceCard;

    public Long destinationCard;

    public Integer amount;

    public Long password;

    public Integer cvv2;

    public Integer expireDate;

    public String ownername;

    public Integer commission;

    public Boolean receipt;

    public String referenceNumber;

    public Long time;

    public String bankName;

    public String identifier;

    public Builder() {
    }

    /**
     * Starts from an existing response so individual fields can be overridden. A null message
     * leaves all fields null.
     */
    public Builder(ShetabTransferResponse message) {
      super(message);
      if (message == null) return;
      this.sourceCard = message.sourceCard;
      this.destinationCard = message.destinationCard;
      this.amount = message.amount;
      this.password = message.password;
      this.cvv2 = message.cvv2;
      this.expireDate = message.expireDate;
      this.ownername = message.ownername;
      this.commission = message.commission;
      this.receipt = message.receipt;
      this.referenceNumber = message.referenceNumber;
      this.time = message.time;
      this.bankName = message.bankName;
      this.identifier = message.identifier;
    }

    public Builder sourceCard(Long sourceCard) {
      this.sourceCard = sourceCard;
      return this;
    }

    public Builder destinationCard(Long destinationCard) {
      this.destinationCard = destinationCard;
      return this;
    }

    public Builder amount(Integer amount) {
      this.amount = amount;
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

    public Builder ownername(String ownername) {
      this.ownername = ownername;
      return this;
    }

    public Builder commission(Integer commission) {
      this.commission = commission;
      return this;
    }

    public Builder receipt(Boolean receipt) {
      this.receipt = receipt;
      return this;
    }

    public Builder referenceNumber(String referenceNumber) {
      this.referenceNumber = referenceNumber;
      return this;
    }

    public Builder time(Long time) {
      this.time = time;
      return this;
    }

    public Builder bankName(String bankName) {
      this.bankName = bankName;
      return this;
    }

    public Builder identifier(String identifier) {
      this.identifier = identifier;
      return this;
    }

    @Override
    public ShetabTransferResponse build() {
      // Nine fields, tags 1 to 9, must be non-null. Each value is paired with its name so that the
      // exception thrown lists the missing ones by name.
      if (sourceCard == null
          || destinationCard == null
          || amount == null
          || password == null
          || cvv2 == null
          || expireDate == null
          || ownername == null
          || commission == null
          || receipt == null) {
        throw missingRequiredFields(sourceCard, "sourceCard",
            destinationCard, "destinationCard",
            amount, "amount",
            password, "password",
            cvv2, "cvv2",
            expireDate, "expireDate",
            ownername, "ownername",
            commission, "commission",
            receipt, "receipt");
      }
      return new ShetabTransferResponse(this);
    }
  }
}
