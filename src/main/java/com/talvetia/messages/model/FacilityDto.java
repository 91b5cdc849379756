/*
 * Defines an immutable protobuf message with six required fields: an unsigned 64-bit number, a
 * title string, unsigned 64-bit amount, remain and lastPayment values, and an unsigned 32-bit
 * totalPayment. ADAPTER encodes and decodes it using the @WireField annotations. Instances come
 * either from the public constructor, which checks nothing, or from the nested Builder. The
 * Builder's build() rejects any unset field before handing itself to the private constructor.
 * equals and hashCode compare and mix all six fields, and hashCode caches its result in the
 * inherited hashCode field.
 */
package com.talvetia.messages.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

public final class FacilityDto extends Message<FacilityDto> {
  public static final ProtoAdapter<FacilityDto> ADAPTER = ProtoAdapter.forMessage(FacilityDto.class);

  private static final long serialVersionUID = 0L;

  /**
   * The DEFAULT_ constants hold proto defaults; neither the constructors nor build() put them into
   * null fields.
   */
  public static final Long DEFAULT_NUMBER = 0L;

  public static final String DEFAULT_TITLE = "";

  public static final Long DEFAULT_AMOUNT = 0L;

  public static final Long DEFAULT_REMAIN = 0L;

  public static final Integer DEFAULT_TOTALPAYMENT = 0;

  public static final Long DEFAULT_LASTPAYMENT = 0L;

  /**
   * UINT64 values are held in a signed Java Long, so an unsigned value above Long.MAX_VALUE shows
   * up here as negative.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
  )
  public final Long number;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED
  )
  public final String title;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
  )
  public final Long amount;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
  )
  public final Long remain;

  /**
   * UINT32 is held in a signed Integer, so values above Integer.MAX_VALUE read back as negative.
   */
  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer totalPayment;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
  )
  public final Long lastPayment;

  /**
   * There are no null checks here, so calling this directly can create a message with required
   * fields missing that build() would have refused.
   */
  public FacilityDto(Long number, String title, Long amount, Long remain, Integer totalPayment,
      Long lastPayment) {
    this.number = number;
    this.title = title;
    this.amount = amount;
    this.remain = remain;
    this.totalPayment = totalPayment;
    this.lastPayment = lastPayment;
  }

  /**
   * The builder's fields feed the public constructor, and then setBuilder passes the builder
   * itself to the Message base class.
   */
  private FacilityDto(Builder builder) {
    this(builder.number, builder.title, builder.amount, builder.remain, builder.totalPayment, builder.lastPayment);
    setBuilder(builder);
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof FacilityDto)) return false;
    FacilityDto o = (FacilityDto) other;
    return equals(number, o.number)
        && equals(title, o.title)
        && equals(amount, o.amount)
        && equals(remain, o.remain)
        && equals(totalPayment, o.totalPayment)
        && equals(lastPayment, o.lastPayment);
  }

  @Override
  public int hashCode() {
    // A cached value of 0 means the hash has not been computed yet. A message whose hash works out
    // to 0, such as one with all fields null, is recomputed on every call. Example: number 1,
    // title "" and the four numeric fields 0 give the sequence 1, 37, 1369, 50653, 1874161,
    // 69343957.
    int result = hashCode;
    if (result == 0) {
      result = number != null ? number.hashCode() : 0;
      result = result * 37 + (title != null ? title.hashCode() : 0);
      result = result * 37 + (amount != null ? amount.hashCode() : 0);
      result = result * 37 + (remain != null ? remain.hashCode() : 0);
      result = result * 37 + (totalPayment != null ? totalPayment.hashCode() : 0);
      result = result * 37 + (lastPayment != null ? lastPayment.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<FacilityDto, Builder> {
    public Long number;

    public String title;

    public Long amount;

    public Long remain;

    public Integer totalPayment;

    public Long lastPayment;

    public Builder() {
    }

    /**
     * A null message leaves every field null, so build() on this builder throws until all six are
     * set.
     */
    public Builder(FacilityDto message) {
      super(message);
      if (message == null) return;
      this.number = message.number;
      this.title = message.title;
      this.amount = message.amount;
      this.remain = message.remain;
      this.totalPayment = message.totalPayment;
      this.lastPayment = message.lastPayment;
    }

    public Builder number(Long number) {
      this.number = number;
      return this;
    }

    public Builder title(String title) {
      this.title = title;
      return this;
    }

    public Builder amount(Long amount) {
      this.amount = amount;
      return this;
    }

    public Builder remain(Long remain) {
      this.remain = remain;
      return this;
    }

    public Builder totalPayment(Integer totalPayment) {
      this.totalPayment = totalPayment;
      return this;
    }

    public Builder lastPayment(Long lastPayment) {
      this.lastPayment = lastPayment;
      return this;
    }

    @Override
    public FacilityDto build() {
      // All six fields are REQUIRED, so any null stops the build. missingRequiredFields receives
      // value/name pairs in field order, and its exception is thrown here.
      if (number == null
          || title == null
          || amount == null
          || remain == null
          || totalPayment == null
          || lastPayment == null) {
        throw missingRequiredFields(number, "number",
            title, "title",
            amount, "amount",
            remain, "remain",
            totalPayment, "totalPayment",
            lastPayment, "lastPayment");
      }
      return new FacilityDto(this);
    }
  }
}
