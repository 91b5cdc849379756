/*
 * Describes one payee as an immutable Wire protocol-buffer message in which only uuid at tag 1 is
 * required, while name, number and type are optional and stay null when unset. Builder.build()
 * rejects a null uuid before calling the private constructor, while the public constructor assigns
 * without checks. equals and hashCode cover all four fields, and the hash is cached in the
 * inherited hashCode field.
 */
package com.talvetia.messages.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

public final class PayeeDto extends Message<PayeeDto> {

  public static final ProtoAdapter<PayeeDto> ADAPTER = ProtoAdapter.forMessage(PayeeDto.class);

  private static final long serialVersionUID = 0L;

  public static final Long DEFAULT_UUID = 0L;

  public static final String DEFAULT_NAME = "";

  public static final String DEFAULT_NUMBER = "";

  public static final Integer DEFAULT_TYPE = 0;

  /**
   * UINT64 on the wire held in a signed Long, so a uuid of 2^63 or more reads back as negative.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
  )
  public final Long uuid;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String name;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String number;

  /**
   * UINT32 on the wire held in a signed Integer, so a type above 2147483647 reads back as
   * negative.
   */
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer type;

  public PayeeDto(Long uuid, String name, String number, Integer type) {
    this.uuid = uuid;
    this.name = name;
    this.number = number;
    this.type = type;
  }

  private PayeeDto(Builder builder) {
    this(builder.uuid, builder.name, builder.number, builder.type);
    setBuilder(builder);
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PayeeDto)) return false;
    PayeeDto o = (PayeeDto) other;
    return equals(uuid, o.uuid)
        && equals(name, o.name)
        && equals(number, o.number)
        && equals(type, o.type);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      // Worked example: uuid=1 with the rest null gives a Long hash of 1, then 37, 1369 and
      // finally 50653, because each null field adds 0 after the multiply by 37.
      result = uuid != null ? uuid.hashCode() : 0;
      result = result * 37 + (name != null ? name.hashCode() : 0);
      result = result * 37 + (number != null ? number.hashCode() : 0);
      result = result * 37 + (type != null ? type.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends com.squareup.wire.Message.Builder<PayeeDto, Builder> {
    public Long uuid;

    public String name;

    public String number;

    public Integer type;

    public Builder() {
    }

    /**
     * A null message leaves all four fields null, so build() on that builder throws until uuid is
     * set.
     */
    public Builder(PayeeDto message) {
      super(message);
      if (message == null) return;
      this.uuid = message.uuid;
      this.name = message.name;
      this.number = message.number;
      this.type = message.type;
    }

    public Builder uuid(Long uuid) {
      this.uuid = uuid;
      return this;
    }

    public Builder name(String name) {
      this.name = name;
      return this;
    }

    public Builder number(String number) {
      this.number = number;
      return this;
    }

    public Builder type(Integer type) {
      this.type = type;
      return this;
    }

    @Override
    public PayeeDto build() {
      // Only uuid is checked, so a payee carrying nothing but a uuid builds successfully.
      if (uuid == null) {
        throw missingRequiredFields(uuid, "uuid");
      }
      return new PayeeDto(this);
    }
  }
}
