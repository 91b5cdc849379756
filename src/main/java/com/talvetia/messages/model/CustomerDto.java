/*
 * Defines a protocol-buffer customer record with three required fields: a Type enum, an id string
 * and a name string. The builder's build() throws when any of them is null, while the public
 * constructor accepts them unchecked. The nested Type enum supplies its own adapter, so the type
 * field is written as its number rather than its Java name.
 */
package com.talvetia.messages.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;
import com.squareup.wire.WireField;

public final class CustomerDto extends Message<CustomerDto> {
  public static final ProtoAdapter<CustomerDto> ADAPTER = ProtoAdapter.forMessage(CustomerDto.class);

  private static final long serialVersionUID = 0L;

  /**
   * Declares a default of individual, but the builder's type field starts null, so build() still
   * requires type to be set.
   */
  public static final Type DEFAULT_TYPE = Type.individual;

  public static final String DEFAULT_ID = "";

  public static final String DEFAULT_NAME = "";

  @WireField(
      tag = 1,
      adapter = "com.talvetia.messages.model.CustomerDto$Type#ADAPTER",
      label = WireField.Label.REQUIRED
  )
  public final Type type;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED
  )
  public final String id;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED
  )
  public final String name;

  public CustomerDto(Type type, String id, String name) {
    this.type = type;
    this.id = id;
    this.name = name;
  }

  private CustomerDto(CustomerDto.Builder builder) {
    this(builder.type, builder.id, builder.name);
    setBuilder(builder);
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof CustomerDto)) return false;
    CustomerDto o = (CustomerDto) other;
    return equals(type, o.type)
        && equals(id, o.id)
        && equals(name, o.name);
  }

  /**
   * type.hashCode() is Enum's identity-based hash, so unlike the string parts it can differ
   * between JVM runs. A null type counts as 0.
   */
  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = type != null ? type.hashCode() : 0;
      result = result * 37 + (id != null ? id.hashCode() : 0);
      result = result * 37 + (name != null ? name.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<CustomerDto, CustomerDto.Builder> {
    public Type type;

    public String id;

    public String name;

    public Builder() {
    }

    public Builder(CustomerDto message) {
      super(message);
      if (message == null) return;
      this.type = message.type;
      this.id = message.id;
      this.name = message.name;
    }

    public CustomerDto.Builder type(Type type) {
      this.type = type;
      return this;
    }

    public CustomerDto.Builder id(String id) {
      this.id = id;
      return this;
    }

    public CustomerDto.Builder name(String name) {
      this.name = name;
      return this;
    }

    /**
     * Checks all three fields together and names every missing one in a single exception.
     */
    @Override
    public CustomerDto build() {
      if (type == null
          || id == null
          || name == null) {
        throw missingRequiredFields(type, "type", id, "id", name, "name");
      }
      return new CustomerDto(this);
    }
  }

  /**
   * Each constant carries the number written for it: individual 1, legal 2, foreigner 3.
   * Reordering the constants leaves these numbers unchanged, because getValue returns the stored
   * number rather than the ordinal.
   */
  public static enum Type implements WireEnum {
    individual(1),

    legal(2),

    foreigner(3);

    public static final ProtoAdapter<Type> ADAPTER = ProtoAdapter.forEnum(Type.class);

    private final int value;

    private Type(int value) {
      this.value = value;
    }

    @Override
    public int getValue() {
      return value;
    }
  }
}
