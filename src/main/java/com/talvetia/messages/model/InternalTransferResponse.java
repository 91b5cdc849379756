/*
 * An immutable protobuf reply describing a completed transfer between two accounts. Five required
 * fields (sourceAccount, destinationAccount, receipt, ownername, amount) are followed by optional
 * ones for the reference number, time, two balances and the identifier. Wire's ADAPTER reads and
 * writes the fields by their annotation tags. Construction goes either through Builder, which
 * checks the required five, or through the unchecked public constructor. equals and hashCode span
 * the same ten fields in the same order.
 */
package com.talvetia.messages.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

/**
 * Deposit to deposit transfer information
 */
public final class InternalTransferResponse extends Message<InternalTransferResponse> {
  public static final String DEFAULT_SOURCEACCOUNT = "";

  public static final String DEFAULT_DESTINATIONACCOUNT = "";

  public static final Boolean DEFAULT_RECEIPT = false;

  public static final String DEFAULT_OWNERNAME = "";

  /**
   * amount uses Integer for UINT32, while time, remain and realRemain use Long for UINT64, so the
   * defaults differ in type.
   */
  public static final Integer DEFAULT_AMOUNT = 0;

  public static final String DEFAULT_REFERENCENUMBER = "";

  public static final Long DEFAULT_TIME = 0L;

  public static final Long DEFAULT_REMAIN = 0L;

  public static final Long DEFAULT_REALREMAIN = 0L;

  public static final String DEFAULT_IDENTIFIER = "";

  public static final ProtoAdapter<InternalTransferResponse> ADAPTER = ProtoAdapter.forMessage(InternalTransferResponse.class);

  private static final long serialVersionUID = 0L;

  /**
   * Source account of the transfer
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED
  )
  public final String sourceAccount;

  /**
   * Destination account of the transfer
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED
  )
  public final String destinationAccount;

  /**
   * receipt is a required boolean; false is a valid value, and only null fails build().
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL",
      label = WireField.Label.REQUIRED
  )
  public final Boolean receipt;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED
  )
  public final String ownername;

  /**
   * amount is UINT32 in a signed Integer, so values of 2^31 or more read back negative.
   */
  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer amount;

  /**
   * From tag 6 on, the fields have no label and are optional; build() never checks them, and an
   * absent one stays null.
   */
  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String referenceNumber;

  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long time;

  /**
   * remain and realRemain are UINT64 in signed Longs, so balances of 2^63 or more would show as
   * negative.
   */
  @WireField(
      tag = 8,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long remain;

  @WireField(
      tag = 9,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long realRemain;

  @WireField(
      tag = 10,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String identifier;

  /**
   * Values are stored as given; nothing here enforces the required fields or converts nulls to
   * defaults.
   */
  public InternalTransferResponse(String sourceAccount, String destinationAccount, Boolean receipt, String ownername, Integer amount, String referenceNumber, Long time, Long remain, Long realRemain, String identifier) {
    this.sourceAccount = sourceAccount;
    this.destinationAccount = destinationAccount;
    this.receipt = receipt;
    this.ownername = ownername;
    this.amount = amount;
    this.referenceNumber = referenceNumber;
    this.time = time;
    this.remain = remain;
    this.realRemain = realRemain;
    this.identifier = identifier;
  }

  private InternalTransferResponse(Builder builder) {
    // The arguments follow the constructor's parameter order, so adding a field means updating the
    // constructor, this call, equals, hashCode and the Builder together.
    this(builder.sourceAccount, builder.destinationAccount, builder.receipt, builder.ownername, builder.amount, builder.referenceNumber, builder.time, builder.remain, builder.realRemain, builder.identifier);
    setBuilder(builder);
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof InternalTransferResponse)) return false;
    // The cast happens only after the instanceof test, which also returns false for null.
    InternalTransferResponse o = (InternalTransferResponse) other;
    return equals(sourceAccount, o.sourceAccount)
        && equals(destinationAccount, o.destinationAccount)
        && equals(receipt, o.receipt)
        && equals(ownername, o.ownername)
        && equals(amount, o.amount)
        && equals(referenceNumber, o.referenceNumber)
        && equals(time, o.time)
        && equals(remain, o.remain)
        && equals(realRemain, o.realRemain)
        && equals(identifier, o.identifier);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    // 0 means "not yet computed". Each field folds in as result*37 plus its hash, with null
    // counting as 0; for instance, sourceAccount hash s and destinationAccount hash d give s*37+d
    // before the third field is added. Int overflow wraps silently.
    if (result == 0) {
      result = sourceAccount != null ? sourceAccount.hashCode() : 0;
      result = result * 37 + (destinationAccount != null ? destinationAccount.hashCode() : 0);
      result = result * 37 + (receipt != null ? receipt.hashCode() : 0);
      result = result * 37 + (ownername != null ? ownername.hashCode() : 0);
      result = result * 37 + (amount != null ? amount.hashCode() : 0);
      result = result * 37 + (referenceNumber != null ? referenceNumber.hashCode() : 0);
      result = result * 37 + (time != null ? time.hashCode() : 0);
      result = result * 37 + (remain != null ? remain.hashCode() : 0);
      result = result * 37 + (realRemain != null ? realRemain.hashCode() : 0);
      result = result * 37 + (identifier != null ? identifier.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<InternalTransferResponse, Builder> {
    public String sourceAccount;

    public String destinationAccount;

    public Boolean receipt;

    public String ownername;

    public Integer amount;

    public String referenceNumber;

    public Long time;

    public Long remain;

    public Long realRemain;

    public String identifier;

    public Builder() {
    }

    public Builder(InternalTransferResponse message) {
      super(message);
      // A null source yields an empty builder, and super(message) still runs first.
      if (message == null) return;
      this.sourceAccount = message.sourceAccount;
      this.destinationAccount = message.destinationAccount;
      this.receipt = message.receipt;
      this.ownername = message.ownername;
      this.amount = message.amount;
      this.referenceNumber = message.referenceNumber;
      this.time = message.time;
      this.remain = message.remain;
      this.realRemain = message.realRemain;
      this.identifier = message.identifier;
    }

    /**
     * Source account of the transfer
     */
    public Builder sourceAccount(String sourceAccount) {
      this.sourceAccount = sourceAccount;
      return this;
    }

    /**
     * Destination account of the transfer
     */
    public Builder destinationAccount(String destinationAccount) {
      this.destinationAccount = destinationAccount;
      return this;
    }

    public Builder receipt(Boolean receipt) {
      this.receipt = receipt;
      return this;
    }

    public Builder ownername(String ownername) {
      this.ownername = ownername;
      return this;
    }

    public Builder amount(Integer amount) {
      this.amount = amount;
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

    public Builder remain(Long remain) {
      this.remain = remain;
      return this;
    }

    public Builder realRemain(Long realRemain) {
      this.realRemain = realRemain;
      return this;
    }

    public Builder identifier(String identifier) {
      this.identifier = identifier;
      return this;
    }

    @Override
    public InternalTransferResponse build() {
      // A null in any of the five required fields stops the build. Optional fields such as
      // referenceNumber or remain may stay null.
      if (sourceAccount == null
          || destinationAccount == null
          || receipt == null
          || ownername == null
          || amount == null) {
        // The value and name pairs let the library list exactly which required fields were
        // missing.
        throw missingRequiredFields(sourceAccount, "sourceAccount",
            destinationAccount, "destinationAccount",
            receipt, "receipt",
            ownername, "ownername",
            amount, "amount");
      }
      return new InternalTransferResponse(this);
    }
  }
}
