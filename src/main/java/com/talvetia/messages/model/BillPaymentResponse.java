/*
 * Defines an immutable Wire protocol-buffer message for a bill payment response. It repeats the
 * request's account and two unsigned identifiers, all required, and adds an optional reference
 * string and unsigned time before the optional password, cvv2 and expireDate. The Builder collects
 * values, and build() throws while any of the three required fields is null, whereas the public
 * constructor stores nulls as given. ADAPTER encodes by the WireField tags, and equals and
 * hashCode cover all eight fields.
 */
package com.talvetia.messages.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

public final class BillPaymentResponse extends Message<BillPaymentResponse> {
  /**
   * Reflective adapter whose encoding follows the annotations below, so altering a tag changes how
   * existing bytes decode.
   */
  public static final ProtoAdapter<BillPaymentResponse> ADAPTER = ProtoAdapter.forMessage(BillPaymentResponse.class);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_ACCOUNT = "";

  public static final Long DEFAULT_BILLIDENTIFIER = 0L;

  public static final Long DEFAULT_PAYIDENTIFIER = 0L;

  public static final String DEFAULT_REFRENCENUMBER = "";

  public static final Long DEFAULT_TIME = 0L;

  public static final Long DEFAULT_PASSWORD = 0L;

  public static final Integer DEFAULT_CVV2 = 0;

  public static final Integer DEFAULT_EXPIREDATE = 0;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED
  )
  public final String account;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
  )
  public final Long billIdentifier;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
  )
  public final Long payIdentifier;

  /**
   * Tag 4 here is a string, while the request uses tag 4 for a UINT64 password, so bytes of one
   * message type do not decode correctly as the other beyond the first three tags.
   */
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String refrenceNumber;

  /**
   * Unsigned 64-bit value held in a signed Long, so encoded values at or above 2^63 appear
   * negative.
   */
  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long time;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long password;

  /**
   * UINT32 carried in a signed Integer; encoded values of 2^31 or more appear negative.
   */
  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer cvv2;

  @WireField(
      tag = 8,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer expireDate;

  /**
   * Performs no required-field check; null account or identifiers are stored as given.
   */
  public BillPaymentResponse(String account, Long billIdentifier, Long payIdentifier,
      String refrenceNumber, Long time, Long password, Integer cvv2, Integer expireDate) {
    this.account = account;
    this.billIdentifier = billIdentifier;
    this.payIdentifier = payIdentifier;
    this.refrenceNumber = refrenceNumber;
    this.time = time;
    this.password = password;
    this.cvv2 = cvv2;
    this.expireDate = expireDate;
  }

  private BillPaymentResponse(Builder builder) {
    this(builder.account, builder.billIdentifier, builder.payIdentifier, builder.refrenceNumber, builder.time, builder.password, builder.cvv2, builder.expireDate);
    // Follows the delegating constructor, which must come first in Java.
    this.setBuilder(builder);
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) {
      return true;
    } else if (!(other instanceof BillPaymentResponse)) {
      return false;
    } else {
      BillPaymentResponse o = (BillPaymentResponse)other;
      // Uses the base class's two-argument equals for each pair, covering all eight fields, so
      // responses that differ only in time or refrenceNumber are unequal.
      return this.equals(this.account, o.account)
              && this.equals(this.billIdentifier, o.billIdentifier)
              && this.equals(this.payIdentifier, o.payIdentifier)
              && this.equals(this.refrenceNumber, o.refrenceNumber)
              && this.equals(this.time, o.time)
              && this.equals(this.password, o.password)
              && this.equals(this.cvv2, o.cvv2)
              && this.equals(this.expireDate, o.expireDate);
    }
  }

  @Override
  public int hashCode() {
    // Zero means not cached, so a hash that really comes out as zero is computed again on each
    // call.
    int result = this.hashCode;
    if (result == 0) {
      result = (this.account != null ? this.account.hashCode() : 0);
      result = result * 37 + (this.billIdentifier != null ? this.billIdentifier.hashCode() : 0);
      result = result * 37 + (this.payIdentifier != null ? this.payIdentifier.hashCode() : 0);
      result = result * 37 + (this.refrenceNumber != null ? this.refrenceNumber.hashCode() : 0);
      result = result * 37 + (this.time != null ? this.time.hashCode() : 0);
      result = result * 37 + (this.password != null ? this.password.hashCode() : 0);
      result = result * 37 + (this.cvv2 != null ? this.cvv2.hashCode() : 0);
      // The products wrap as int arithmetic. Example: null account, both identifiers 1 and all
      // else null give 1, 38, 1406, 52022, 1924814, 71218118, then 71218118*37 = 2635070366, which
      // wraps to -1659896930.
      result = result * 37 + (this.expireDate != null ? this.expireDate.hashCode() : 0);
      this.hashCode = result;
    }

    return result;
  }

  public static final class Builder extends Message.Builder<BillPaymentResponse, Builder> {
    public String account;

    public Long billIdentifier;

    public Long payIdentifier;

    public String refrenceNumber;

    public Long time;

    public Long password;

    public Integer cvv2;

    public Integer expireDate;

    public Builder() {
    }

    /**
     * Copies references only; all eight field types are immutable in Java, and a null message
     * leaves every field null.
     */
    public Builder(BillPaymentResponse message) {
      super(message);
      if (message != null) {
        this.account = message.account;
        this.billIdentifier = message.billIdentifier;
        this.payIdentifier = message.payIdentifier;
        this.refrenceNumber = message.refrenceNumber;
        this.time = message.time;
        this.password = message.password;
        this.cvv2 = message.cvv2;
        this.expireDate = message.expireDate;
      }
    }

    public Builder account(String account) {
      this.account = account;
      return this;
    }

    public Builder billIdentifier(Long billIdentifier) {
      this.billIdentifier = billIdentifier;
      return this;
    }

    public Builder payIdentifier(Long payIdentifier) {
      this.payIdentifier = payIdentifier;
      return this;
    }

    public Builder refrenceNumber(String refrenceNumber) {
      this.refrenceNumber = refrenceNumber;
      return this;
    }

    public Builder time(Long time) {
      this.time = time;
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

    public BillPaymentResponse build() {
      // refrenceNumber, time, password, cvv2 and expireDate may all stay null; only these three
      // are checked, and the exception names just the ones found null.
      if (this.account == null
          || this.billIdentifier == null
          || this.payIdentifier == null) {
        throw missingRequiredFields(this.account, "account",
            this.billIdentifier, "billIdentifier",
            this.payIdentifier, "payIdentifier");
      }
      // The new message holds immutable values, so later setter calls on this builder do not
      // change it.
      return new BillPaymentResponse(this);
    }
  }
}
