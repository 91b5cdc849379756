/*
 * Defines a protobuf message for a facility payment request. It has a required unsigned 64-bit
 * number and a boolean approval, plus an optional account string and an unsigned 32-bit amount.
 * The Builder is the checked path and enforces only the two required fields, while the public
 * constructor accepts anything. equals and hashCode cover all four fields, with the hash cached in
 * the inherited hashCode field.
 */
package com.talvetia.messages.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

public final class FacilityPaymentRequest extends Message<FacilityPaymentRequest> {
  public static final ProtoAdapter<FacilityPaymentRequest> ADAPTER = ProtoAdapter.forMessage(FacilityPaymentRequest.class);

  private static final long serialVersionUID = 0L;

  public static final Long DEFAULT_NUMBER = 0L;

  public static final Boolean DEFAULT_APPROVAL = false;

  public static final String DEFAULT_ACCOUNT = "";

  public static final Integer DEFAULT_AMOUNT = 0;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
  )
  public final Long number;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL",
      label = WireField.Label.REQUIRED
  )
  public final Boolean approval;

  /**
   * No label means optional: build() accepts a null account, and the message carries it as null.
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String account;

  /**
   * This optional UINT32 is held in a signed Integer, so unsigned values above Integer.MAX_VALUE
   * appear negative.
   */
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer amount;

  public FacilityPaymentRequest(Long number, Boolean approval, String account, Integer amount) {
    this.number = number;
    this.approval = approval;
    this.account = account;
    this.amount = amount;
  }

  private FacilityPaymentRequest(Builder builder) {
    this(builder.number, builder.approval, builder.account, builder.amount);
    setBuilder(builder);
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof FacilityPaymentRequest)) return false;
    FacilityPaymentRequest o = (FacilityPaymentRequest) other;
    return equals(number, o.number)
        && equals(approval, o.approval)
        && equals(account, o.account)
        && equals(amount, o.amount);
  }

  @Override
  public int hashCode() {
    // Zero marks an uncomputed hash, so an all-null message is recomputed on each call. Example:
    // number 1L and approval false give 1, then 1*37 + 1237 = 1274. The two null optionals then
    // give 47138 and 1744106.
    int result = hashCode;
    if (result == 0) {
      result = number != null ? number.hashCode() : 0;
      result = result * 37 + (approval != null ? approval.hashCode() : 0);
      result = result * 37 + (account != null ? account.hashCode() : 0);
      result = result * 37 + (amount != null ? amount.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<FacilityPaymentRequest, Builder> {
    public Long number;

    public Boolean approval;

    public String account;

    public Integer amount;

    public Builder() {
    }

    /**
     * With a null message all four fields stay null.
     */
    public Builder(FacilityPaymentRequest message) {
      super(message);
      if (message == null) return;
      this.number = message.number;
      this.approval = message.approval;
      this.account = message.account;
      this.amount = message.amount;
    }

    public Builder number(Long number) {
      this.number = number;
      return this;
    }

    public Builder approval(Boolean approval) {
      this.approval = approval;
      return this;
    }

    public Builder account(String account) {
      this.account = account;
      return this;
    }

    public Builder amount(Integer amount) {
      this.amount = amount;
      return this;
    }

    @Override
    public FacilityPaymentRequest build() {
      // Only number and approval are checked; account and amount may stay null.
      if (number == null
          || approval == null) {
        throw missingRequiredFields(number, "number",
            approval, "approval");
      }
      return new FacilityPaymentRequest(this);
    }
  }
}
