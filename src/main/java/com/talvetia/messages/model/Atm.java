/*
 * Immutable Wire protobuf message for a place record with twelve fields: two REQUIRED integer
 * codes, plus ten optional ones for a name, state, city, address text, a coordinate pair, an
 * accuracy value, inline picture bytes, a description and a picture URI. The Builder collects
 * values through chaining setters. build() enforces only code and branchCode, and the private
 * constructor copies the builder's fields. ADAPTER reads and writes the fields by tags 1 to 12.
 * equals and hashCode cover all twelve fields, and the hash is cached after first use.
 */
package com.talvetia.messages.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

import okio.ByteString;

public final class Atm extends Message<Atm> {

  /**
   * The adapter is derived from the annotations below, so the tag numbers define the encoded form
   * and must stay stable for data already stored or sent.
   */
  public static final ProtoAdapter<Atm> ADAPTER = ProtoAdapter.forMessage(Atm.class);

  private static final long serialVersionUID = 0L;

  public static final Integer DEFAULT_CODE = 0;

  public static final Integer DEFAULT_BRANCHCODE = 0;

  public static final String DEFAULT_NAME = "";

  public static final String DEFAULT_STATE = "";

  public static final String DEFAULT_CITY = "";

  public static final String DEFAULT_ADDRESS = "";

  /**
   * Coordinate defaults are 0.0, but unset coordinates are null in the object, so null and 0.0 are
   * separate states for a reader.
   */
  public static final Double DEFAULT_LATITUDE = 0.0D;

  public static final Double DEFAULT_LONGTITUDE = 0.0D;

  public static final Integer DEFAULT_ACCURACY = 0;

  /**
   * Empty ByteString default for picture; the field itself stays null when it is unset.
   */
  public static final ByteString DEFAULT_PICTURE = ByteString.EMPTY;

  public static final String DEFAULT_DESCRIPTION = "";

  public static final String DEFAULT_PICTUREURI = "";

  /**
   * INT32 rather than SINT32, so a negative code still encodes, but as a ten-byte varint.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer code;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer branchCode;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String name;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String state;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String city;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String address;

  /**
   * DOUBLE uses a fixed 8-byte encoding; latitude and longtitude are stored as given with no range
   * check.
   */
  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#DOUBLE"
  )
  public final Double latitude;

  @WireField(
      tag = 8,
      adapter = "com.squareup.wire.ProtoAdapter#DOUBLE"
  )
  public final Double longtitude;

  @WireField(
      tag = 9,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer accuracy;

  /**
   * The picture bytes travel inside the message, so the encoded size grows with the image;
   * pictureUri at tag 12 is a separate optional string, and nothing here ties the two together.
   */
  @WireField(
      tag = 10,
      adapter = "com.squareup.wire.ProtoAdapter#BYTES"
  )
  public final ByteString picture;

  @WireField(
      tag = 11,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String description;

  @WireField(
      tag = 12,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String pictureUri;

  /**
   * Takes twelve arguments in tag order, with no validation; several neighbours share a type
   * (name, state, city and address are all String), so swapped arguments compile without error.
   */
  public Atm(Integer code, Integer branchCode, String name, String state, String city,
      String address, Double latitude, Double longtitude, Integer accuracy, ByteString picture,
      String description, String pictureUri) {
    this.code = code;
    this.branchCode = branchCode;
    this.name = name;
    this.state = state;
    this.city = city;
    this.address = address;
    this.latitude = latitude;
    this.longtitude = longtitude;
    this.accuracy = accuracy;
    this.picture = picture;
    this.description = description;
    this.pictureUri = pictureUri;
  }

  /**
   * Reached only from build(), after code and branchCode have been checked.
   */
  private Atm(Builder builder) {
    this(builder.code, builder.branchCode, builder.name, builder.state, builder.city, builder.address, builder.latitude, builder.longtitude, builder.accuracy, builder.picture, builder.description, builder.pictureUri);
    setBuilder(builder);
  }

  /**
   * All twelve fields must match; the two coordinates are Double objects, so they are compared
   * through their equals rather than numerically.
   */
  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof Atm)) return false;
    Atm o = (Atm) other;
    return equals(code, o.code)
        && equals(branchCode, o.branchCode)
        && equals(name, o.name)
        && equals(state, o.state)
        && equals(city, o.city)
        && equals(address, o.address)
        && equals(latitude, o.latitude)
        && equals(longtitude, o.longtitude)
        && equals(accuracy, o.accuracy)
        && equals(picture, o.picture)
        && equals(description, o.description)
        && equals(pictureUri, o.pictureUri);
  }

  /**
   * Double.hashCode works from the bit pattern, so a latitude of 0.0 and one of -0.0 hash
   * differently. With twelve fields, code's hash ends up multiplied by 37^11, which is far above
   * the int range, so the result wraps; the value is cached in the inherited field, and 0 means
   * not yet computed.
   */
  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = code != null ? code.hashCode() : 0;
      result = result * 37 + (branchCode != null ? branchCode.hashCode() : 0);
      result = result * 37 + (name != null ? name.hashCode() : 0);
      result = result * 37 + (state != null ? state.hashCode() : 0);
      result = result * 37 + (city != null ? city.hashCode() : 0);
      result = result * 37 + (address != null ? address.hashCode() : 0);
      result = result * 37 + (latitude != null ? latitude.hashCode() : 0);
      result = result * 37 + (longtitude != null ? longtitude.hashCode() : 0);
      result = result * 37 + (accuracy != null ? accuracy.hashCode() : 0);
      result = result * 37 + (picture != null ? picture.hashCode() : 0);
      result = result * 37 + (description != null ? description.hashCode() : 0);
      result = result * 37 + (pictureUri != null ? pictureUri.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<Atm, Builder> {
    public Integer code;

    public Integer branchCode;

    public String name;

    public String state;

    public String city;

    public String address;

    public Double latitude;

    public Double longtitude;

    public Integer accuracy;

    public ByteString picture;

    public String description;

    public String pictureUri;

    public Builder() {
    }

    /**
     * Copies all twelve fields for editing; picture keeps the same ByteString instance, which okio
     * keeps immutable. A null message leaves every field null.
     */
    public Builder(Atm message) {
      super(message);
      if (message == null) return;
      this.code = message.code;
      this.branchCode = message.branchCode;
      this.name = message.name;
      this.state = message.state;
      this.city = message.city;
      this.address = message.address;
      this.latitude = message.latitude;
      this.longtitude = message.longtitude;
      this.accuracy = message.accuracy;
      this.picture = message.picture;
      this.description = message.description;
      this.pictureUri = message.pictureUri;
    }


    /**
     * Setters do no validation and return the builder for chaining; checks happen only in build().
     */
    public Builder code(Integer code) {
      this.code = code;
      return this;
    }

    public Builder branchCode(Integer branchCode) {
      this.branchCode = branchCode;
      return this;
    }

    public Builder name(String name) {
      this.name = name;
      return this;
    }

    public Builder state(String state) {
      this.state = state;
      return this;
    }

    public Builder city(String city) {
      this.city = city;
      return this;
    }

    public Builder address(String address) {
      this.address = address;
      return this;
    }

    public Builder latitude(Double latitude) {
      this.latitude = latitude;
      return this;
    }

    public Builder longtitude(Double longtitude) {
      this.longtitude = longtitude;
      return this;
    }

    public Builder accuracy(Integer accuracy) {
      this.accuracy = accuracy;
      return this;
    }

    public Builder picture(ByteString picture) {
      this.picture = picture;
      return this;
    }

    public Builder description(String description) {
      this.description = description;
      return this;
    }

    public Builder pictureUri(String pictureUri) {
      this.pictureUri = pictureUri;
      return this;
    }

    @Override
    public Atm build() {
      // Only tags 1 and 2 are REQUIRED, so a record with just code and branchCode set builds, with
      // the other ten fields null.
      if (code == null
          || branchCode == null) {
        throw missingRequiredFields(code, "code", branchCode, "branchCode");
      }
      return new Atm(this);
    }
  }
}
