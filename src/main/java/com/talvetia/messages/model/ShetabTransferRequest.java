/*
 * Defines an immutable protobuf message for a card-to-card transfer request, encoded and decoded
 * through the Wire library. A caller fills a Builder, and build() checks that the seven fields
 * labelled REQUIRED are set before creating the message. ADAPTER reads the @WireField annotations
 * to map each field to its tag and wire type. equals and hashCode both cover all ten fields, and
 * the hash is computed once and cached. Adding a field means updating the annotations, the
 * constructor, equals, hashCode, the Builder's copy constructor and its setters, and build() if
 * the field is required.
 */
package com.talvetia.messages.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

public final class ShetabTransferRequest extends Message<ShetabTransferRequest> {
  public static final ProtoAdapter<ShetabTransferRequest> ADAPTER = ProtoAdapter.forMessage(ShetabTransferRequest.class);

  private static final long serialVersionUID = 0L;

  /**
   * The constructor and the Builder store null for any field left unset and never substitute these
   * constants; a reader that wants the protobuf default has to fall back to them itself.
   */
  public static final Long DEFAULT_SOURCECARD = 0L;

  public static final Long DEFAULT_DESTINATIONCARD = 0L;

  public static final Integer DEFAULT_AMOUNT = 0;

  public static final Long DEFAULT_PASSWORD = 0L;

  public static final Integer DEFAULT_CVV2 = 0;

  public static final Integer DEFAULT_EXPIREDATE = 0;

  public static final Boolean DEFAULT_APPROVAL = false;

  public static final String DEFAULT_OWNER = "";

  public static final String DEFAULT_BANK = "";

  public static final String DEFAULT_IDENTIFIER = "";

  /**
   * UINT64 values are carried in a signed Long, so an unsigned value above Long.MAX_VALUE appears
   * as a negative number in Java; UINT32 fields in Integer behave the same way above
   * Integer.MAX_VALUE.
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

  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL",
      label = WireField.Label.REQUIRED
  )
  public final Boolean approval;

  /**
   * Tags 8 to 10 have no REQUIRED label, so build() accepts them as null.
   */
  @WireField(
      tag = 8,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String owner;

  @WireField(
      tag = 9,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String bank;

  @WireField(
      tag = 10,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String identifier;

  /**
   * This public constructor stores its arguments as given and checks nothing, so it can create a
   * message whose required fields are null; only Builder.build() enforces them.
   */
  public ShetabTransferRequest(Long sourceCard, Long destinationCard, Integer amount,
      Long password, Integer cvv2, Integer expireDate, Boolean approval, String owner, String bank,
      String identifier) {
    this.sourceCard = sourceCard;
    this.destinationCard = destinationCard;
    this.amount = amount;
    this.password = password;
    this.cvv2 = cvv2;
    this.expireDate = expireDate;
    this.approval = approval;
    this.owner = owner;
    this.bank = bank;
    this.identifier = identifier;
  }

  private ShetabTransferRequest(Builder builder) {
    // Delegates to the public constructor so that both construction paths assign fields in one
    // place, then passes the builder to the base class.
    this(builder.sourceCard, builder.destinationCard, builder.amount, builder.password, builder.cvv2, builder.expireDate, builder.approval, builder.owner, builder.bank, builder.identifier);
    setBuilder(builder);
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof ShetabTransferRequest)) return false;
    ShetabTransferRequest o = (ShetabTransferRequest) other;
    return equals(sourceCard, o.sourceCard)
        && equals(destinationCard, o.destinationCard)
        && equals(amount, o.amount)
        && equals(password, o.password)
        && equals(cvv2, o.cvv2)
        && equals(expireDate, o.expireDate)
        && equals(approval, o.approval)
        && equals(owner, o.owner)
        && equals(bank, o.bank)
        && equals(identifier, o.identifier);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, where 0 means not yet computed. A
    // message whose hash really is 0, such as one with every field null, is recomputed on each
    // call. Example: sourceCard 1L and destinationCard 2L give 1*37+2 = 39 after two fields. Each
    // later field multiplies the running value by 37 before adding its own hash, and the int may
    // wrap on overflow.
    int result = hashCode;
    if (result == 0) {
      result = (sourceCard != null ? sourceCard.hashCode() : 0);
      result = result * 37 + (destinationCard != null ? destinationCard.hashCode() : 0);
      result = result * 37 + (amount != null ? amount.hashCode() : 0);
      result = result * 37 + (password != null ? password.hashCode() : 0);
      result = result * 37 + (cvv2 != null ? cvv2.hashCode() : 0);
      result = result * 37 + (expireDate != null ? expireDate.hashCode() : 0);
      result = result * 37 + (approval != null ? approval.hashCode() : 0);
      result = result * 37 + (owner != null ? owner.hashCode() : 0);
      result = result * 37 + (bank != null ? bank.hashCode() : 0);
      result = result * 37 + (identifier != null ? identifier.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<ShetabTransferRequest, Builder> {
    public Long sourceCard;

    public Long destinationCard;

    public Integer amount;

    public Long password;

    public Integer cvv2;

    public Integer expireDate;

    public Boolean approval;

    public String owner;

    public String bank;

    public String identifier;

    public Builder() {
    }

    /**
     * Copies field references from an existing message so a changed copy can be built. A null
     * message leaves every field null.
     */
    public Builder(ShetabTransferRequest message) {
      super(message);
      if (message == null) return;
      this.sourceCard = message.sourceCard;
      this.destinationCard = message.destinationCard;
      this.amount = message.amount;
      this.password = message.password;
      this.cvv2 = message.cvv2;
      this.expireDate = message.expireDate;
      this.approval = message.approval;
      this.owner = message.owner;
      this.bank = message.bank;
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

    public Builder approval(Boolean approval) {
      this.approval = approval;
      return this;
    }

    public Builder owner(String owner) {
      this.owner = owner;
      return this;
    }

    public Builder bank(String bank) {
      this.bank = bank;
      return this;
    }

    public Builder identifier(String identifier) {
      this.identifier = identifier;
      return this;
    }

    @Override
    public ShetabTransferRequest build() {
      // Only the seven REQUIRED fields are checked. Passing value and name in pairs lets
      // missingRequiredFields report exactly which of them are null in the exception that is
      // thrown.
      if (sourceCard == null
          || destinationCard == null
          || amount == null
          || password == null
          || cvv2 == null
          || expireDate == null
          || approval == null) {
        throw missingRequiredFields(sourceCard, "sourceCard",
            destinationCard, "destinationCard",
            amount, "amount",
            password, "password",
            cvv2, "cvv2",
            expireDate, "expireDate",
            approval, "approval");
      }
      return new ShetabTransferRequest(this);
    }
  }
}
