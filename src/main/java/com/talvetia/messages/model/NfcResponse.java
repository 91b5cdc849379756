/*
 * Wire protobuf message for the outcome of an NFC transfer: five REQUIRED fields at tags 1 to 5
 * and an optional ownername at tag 6. Instances come from the public constructor or from a Builder
 * whose build() rejects a null in any required field, and ADAPTER serializes them. equals and
 * hashCode cover all six fields, ownername included, so a response and a receipt for the same
 * transfer differ when only one of them carries the name.
 */
package com.talvetia.messages.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

/**
 * Result of an NFC transfer, sent as the response to the requester and as the receipt to the
 * opponent. ownername is optional; the receipt leaves it out.
 */
public final class NfcResponse extends Message<NfcResponse> {
  private static final long serialVersionUID = 0L;

  public static final ProtoAdapter<NfcResponse> ADAPTER = ProtoAdapter.forMessage(NfcResponse.class);

  public static final String DEFAULT_SOURCEACCOUNT = "";

  public static final String DEFAULT_DESTINATIONACCOUNT = "";

  public static final Integer DEFAULT_AMOUNT = 0;

  public static final String DEFAULT_REFERENCENUMBER = "";

  /**
   * A default time of 0 is declared only; nothing in this class assigns it.
   */
  public static final Long DEFAULT_TIME = 0L;

  public static final String DEFAULT_OWNERNAME = "";

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED,
      tag = 1
  )
  public final String sourceAccount;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED,
      tag = 2
  )
  public final String destinationAccount;

  /**
   * The UINT32 amount is held in a signed Integer, like the amount of the request.
   */
  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED,
      tag = 3
  )
  public final Integer amount;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED,
      tag = 4
  )
  public final String referenceNumber;

  /**
   * UINT64 held in a signed Long; this message does not fix the unit of time.
   */
  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED,
      tag = 5
  )
  public final Long time;

  /**
   * Has no REQUIRED label, making it the only field that build() lets stay null.
   */
  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      tag = 6
  )
  public final String ownername;

  /**
   * Parameters follow tag order, and this constructor skips the required-field check that build()
   * makes.
   */
  public NfcResponse(String sourceAccount, String destinationAccount, Integer amount, String referenceNumber, Long time, String ownername) {
    this.sourceAccount = sourceAccount;
    this.destinationAccount = destinationAccount;
    this.amount = amount;
    this.referenceNumber = referenceNumber;
    this.time = time;
    this.ownername = ownername;
  }

  private NfcResponse(Builder builder) {
    this(builder.sourceAccount, builder.destinationAccount, builder.amount, builder.referenceNumber, builder.time, builder.ownername);
    setBuilder(builder);
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof NfcResponse)) return false;
    NfcResponse o = (NfcResponse) other;
    return equals(sourceAccount, o.sourceAccount)
        && equals(destinationAccount, o.destinationAccount)
        && equals(amount, o.amount)
        && equals(referenceNumber, o.referenceNumber)
        && equals(time, o.time)
        && equals(ownername, o.ownername);
  }

  @Override
  public int hashCode() {
    // Cached like the other messages: recomputed only while the inherited field is 0.
    int result = hashCode;
    if (result == 0) {
      result = sourceAccount != null ? sourceAccount.hashCode() : 0;
      result = result * 37 + (destinationAccount != null ? destinationAccount.hashCode() : 0);
      result = result * 37 + (amount != null ? amount.hashCode() : 0);
      result = result * 37 + (referenceNumber != null ? referenceNumber.hashCode() : 0);
      // time is a Long, so its hash folds the upper and lower 32 bits together; a time of 1 adds 1
      // at this step.
      result = result * 37 + (time != null ? time.hashCode() : 0);
      // ownername is part of the hash, so the same transfer with and without a name usually hashes
      // differently as well.
      result = result * 37 + (ownername != null ? ownername.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<NfcResponse, Builder> {
    public String sourceAccount;

    public String destinationAccount;

    public Integer amount;

    public String referenceNumber;

    public Long time;

    public String ownername;

    public Builder() {
    }

    /**
     * Copies all six fields, ownername included; a null message leaves every field null, and
     * build() would then throw.
     */
    public Builder(NfcResponse message) {
      super(message);
      if (message == null) return;
      this.sourceAccount = message.sourceAccount;
      this.destinationAccount = message.destinationAccount;
      this.amount = message.amount;
      this.referenceNumber = message.referenceNumber;
      this.time = message.time;
      this.ownername = message.ownername;
    }

    public Builder sourceAccount(String sourceAccount) {
      this.sourceAccount = sourceAccount;
      return this;
    }

    public Builder destinationAccount(String destinationAccount) {
      this.destinationAccount = destinationAccount;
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

    /**
     * Optional: leave it unset for a message without a name, since build() does not check it.
     */
    public Builder ownername(String ownername) {
      this.ownername = ownername;
      return this;
    }

    @Override
    public NfcResponse build() {
      // ownername may stay null; the other fields are required.
      if (sourceAccount == null
          || destinationAccount == null
          || amount == null
          || referenceNumber == null
          || time == null) {
        throw missingRequiredFields(sourceAccount, "sourceAccount",
            destinationAccount, "destinationAccount",
            amount, "amount",
            referenceNumber, "referenceNumber",
            time, "time");
      }
      // Reached only with all five required fields present; ownername passes through as it was
      // set.
      return new NfcResponse(this);
    }
  }
}
