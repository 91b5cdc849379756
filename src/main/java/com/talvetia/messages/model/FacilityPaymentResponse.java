/*
 * Defines the protobuf reply to a facility payment: a required number and receipt flag, plus eight
 * optional fields. The optional fields are account, refrenceNumber, fineAmount, payAmount,
 * payNumber, time, title and owner. Values come in through the Builder setters, and build() checks
 * only the two required fields before handing the builder to the private constructor. ADAPTER
 * encodes the result using the @WireField tags. equals compares all ten fields and hashCode mixes
 * them in declaration order, caching the result in the inherited hashCode field.
 */
package com.talvetia.messages.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

public final class FacilityPaymentResponse extends Message<FacilityPaymentResponse> {
  /**
   * This adapter is built by reflection over the annotations below, so the tag numbers and adapter
   * names fix the wire layout.
   */
  public static final ProtoAdapter<FacilityPaymentResponse> ADAPTER = ProtoAdapter.forMessage(FacilityPaymentResponse.class);

  private static final long serialVersionUID = 0L;

  public static final Long DEFAULT_NUMBER = 0L;

  public static final Boolean DEFAULT_RECEIPT = false;

  public static final String DEFAULT_ACCOUNT = "";

  public static final String DEFAULT_REFRENCENUMBER = "";

  public static final Integer DEFAULT_FINEAMOUNT = 0;

  public static final Integer DEFAULT_PAYAMOUNT = 0;

  public static final Integer DEFAULT_PAYNUMBER = 0;

  public static final Long DEFAULT_TIME = 0L;

  public static final String DEFAULT_TITLE = "";

  public static final String DEFAULT_OWNER = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
  )
  public final Long number;

  /**
   * The field is required even when false: build() rejects a null receipt, but Boolean.FALSE
   * passes.
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL",
      label = WireField.Label.REQUIRED
  )
  public final Boolean receipt;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String account;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String refrenceNumber;

  /**
   * fineAmount, payAmount and payNumber are UINT32 held in signed Integers, so unsigned values
   * above Integer.MAX_VALUE read as negative. time is UINT64 held in a Long, with the same effect
   * past Long.MAX_VALUE.
   */
  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer fineAmount;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer payAmount;

  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer payNumber;

  @WireField(
      tag = 8,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long time;

  /**
   * Tags go from 8 straight to 10, and no field here uses 9. Renumbering title or owner would
   * change how existing bytes decode.
   */
  @WireField(
      tag = 10,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String title;

  @WireField(
      tag = 11,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String owner;

  /**
   * Sets each field as given, with no required-field check.
   */
  public FacilityPaymentResponse(Long number, Boolean receipt, String account,
      String refrenceNumber, Integer fineAmount, Integer payAmount, Integer payNumber, Long time,
      String title, String owner) {
    this.number = number;
    this.receipt = receipt;
    this.account = account;
    this.refrenceNumber = refrenceNumber;
    this.fineAmount = fineAmount;
    this.payAmount = payAmount;
    this.payNumber = payNumber;
    this.time = time;
    this.title = title;
    this.owner = owner;
  }

  private FacilityPaymentResponse(Builder builder) {
    this(builder.number, builder.receipt, builder.account, builder.refrenceNumber, builder.fineAmount, builder.payAmount, builder.payNumber, builder.time, builder.title, builder.owner);
    setBuilder(builder);
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof FacilityPaymentResponse)) return false;
    FacilityPaymentResponse o = (FacilityPaymentResponse) other;
    return equals(number, o.number)
        && equals(receipt, o.receipt)
        && equals(account, o.account)
        && equals(refrenceNumber, o.refrenceNumber)
        && equals(fineAmount, o.fineAmount)
        && equals(payAmount, o.payAmount)
        && equals(payNumber, o.payNumber)
        && equals(time, o.time)
        && equals(title, o.title)
        && equals(owner, o.owner);
  }

  @Override
  public int hashCode() {
    // A value of 0 means not computed. Each field is folded in as result * 37 + fieldHash, with
    // null counting as 0 and int overflow wrapping. Example: number 2L and receipt true with the
    // rest null give 2, then 2*37 + 1231 = 1305. Each of the eight null fields then multiplies by
    // 37 again.
    int result = hashCode;
    if (result == 0) {
      result = number != null ? number.hashCode() : 0;
      result = result * 37 + (receipt != null ? receipt.hashCode() : 0);
      result = result * 37 + (account != null ? account.hashCode() : 0);
      result = result * 37 + (refrenceNumber != null ? refrenceNumber.hashCode() : 0);
      result = result * 37 + (fineAmount != null ? fineAmount.hashCode() : 0);
      result = result * 37 + (payAmount != null ? payAmount.hashCode() : 0);
      result = result * 37 + (payNumber != null ? payNumber.hashCode() : 0);
      result = result * 37 + (time != null ? time.hashCode() : 0);
      result = result * 37 + (title != null ? title.hashCode() : 0);
      result = result * 37 + (owner != null ? owner.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<FacilityPaymentResponse, Builder> {
    public Long number;

    public Boolean receipt;

    public String account;

    public String refrenceNumber;

    public Integer fineAmount;

    public Integer payAmount;

    public Integer payNumber;

    public Long time;

    public String title;

    public String owner;

    public Builder() {
    }

    /**
     * A null message skips the copy and leaves all ten fields null, so build() throws until number
     * and receipt are set.
     */
    public Builder(FacilityPaymentResponse message) {
      super(message);
      if (message == null) return;
      this.number = message.number;
      this.receipt = message.receipt;
      this.account = message.account;
      this.refrenceNumber = message.refrenceNumber;
      this.fineAmount = message.fineAmount;
      this.payAmount = message.payAmount;
      this.payNumber = message.payNumber;
      this.time = message.time;
      this.title = message.title;
      this.owner = message.owner;
    }

    public Builder number(Long number) {
      this.number = number;
      return this;
    }

    public Builder receipt(Boolean receipt) {
      this.receipt = receipt;
      return this;
    }

    public Builder account(String account) {
      this.account = account;
      return this;
    }

    public Builder refrenceNumber(String refrenceNumber) {
      this.refrenceNumber = refrenceNumber;
      return this;
    }

    public Builder fineAmount(Integer fineAmount) {
      this.fineAmount = fineAmount;
      return this;
    }

    public Builder payAmount(Integer payAmount) {
      this.payAmount = payAmount;
      return this;
    }

    public Builder payNumber(Integer payNumber) {
      this.payNumber = payNumber;
      return this;
    }

    public Builder time(Long time) {
      this.time = time;
      return this;
    }

    public Builder title(String title) {
      this.title = title;
      return this;
    }

    public Builder owner(String owner) {
      this.owner = owner;
      return this;
    }

    @Override
    public FacilityPaymentResponse build() {
      // Only the two REQUIRED fields are enforced; the other eight pass through as null when
      // unset.
      if (number == null
          || receipt == null) {
        throw missingRequiredFields(number, "number",
            receipt, "receipt");
      }
      return new FacilityPaymentResponse(this);
    }
  }
}
