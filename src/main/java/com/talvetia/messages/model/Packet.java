/*
 * Defines a protobuf envelope, serialized through the Wire library, made of a required Header and
 * an optional raw byte payload. Instances are immutable: the nested Builders collect field values,
 * check the required ones in build(), then hand themselves to a private constructor. Each message
 * class exposes an ADAPTER that Wire uses to encode and decode it. The @WireField annotations bind
 * each field to a tag number and to a scalar or nested adapter. Header's origin field uses the
 * Origin enum, whose own ADAPTER maps constants to and from their wire numbers.
 */
package com.talvetia.messages.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;
import com.squareup.wire.WireField;

import okio.ByteString;

public final class Packet extends Message<Packet> {
  private static final long serialVersionUID = 0L;

  public static final ProtoAdapter<Packet> ADAPTER = ProtoAdapter.forMessage(Packet.class);

  /**
   * The builder and constructors never apply this default, so an unset payload stays null in the
   * Java object.
   */
  public static final ByteString DEFAULT_PAYLOAD = ByteString.EMPTY;

  /**
   * Tag 1 is marked required, but only Builder.build() enforces it; the public constructor accepts
   * a null header.
   */
  @WireField(
      adapter = "com.talvetia.messages.model.Packet$Header#ADAPTER",
      label = WireField.Label.REQUIRED,
      tag = 1
  )
  public final Header header;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#BYTES",
      tag = 2
  )
  public final ByteString payload;

  /**
   * Stores the arguments as given with no required-field check, so callers needing a guaranteed
   * header should go through the Builder.
   */
  public Packet(Header header, ByteString payload) {
    this.header = header;
    this.payload = payload;
  }

  /**
   * Runs the public constructor, then passes the builder to the inherited setBuilder, a step the
   * public constructor never takes.
   */
  private Packet(Builder builder) {
    this(builder.header, builder.payload);
    setBuilder(builder);
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof Packet)) return false;
    Packet o = (Packet) other;
    // Uses the inherited two-argument equals for each field, so two packets whose payloads are
    // both null still compare equal.
    return equals(header, o.header)
        && equals(payload, o.payload);
  }

  @Override
  public int hashCode() {
    // The inherited hashCode field caches the result and 0 means not yet computed, so a packet
    // whose fields fold to 0, such as null header and null payload, is recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = header != null ? header.hashCode() : 0;
      // Folds fields with multiplier 37: a header hashing to 2 and a payload hashing to 5 give 2 *
      // 37 + 5 = 79.
      result = result * 37 + (payload != null ? payload.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  /**
   * Metadata for a packet: version, action and origin are required, and tags 4 to 7 are optional.
   */
  public static final class Header extends Message<Header> {
    private static final long serialVersionUID = 0L;

    public static final ProtoAdapter<Header> ADAPTER = ProtoAdapter.forMessage(Header.class);

    /**
     * Like the other defaults below, build() does not substitute it; unset optional fields stay
     * null.
     */
    public static final Integer DEFAULT_VERSION = 0;

    public static final Integer DEFAULT_ACTION = 0;

    public static final Origin DEFAULT_ORIGIN = Origin.SERVER;

    public static final Long DEFAULT_KEYSERIAL = 0L;

    public static final Integer DEFAULT_APPVERSION = 0;

    public static final Long DEFAULT_TRANSACTION = 0L;

    public static final Boolean DEFAULT_FOLLOW = false;

    /**
     * Unsigned 32-bit on the wire but held in a signed Integer, so wire values above
     * Integer.MAX_VALUE surface as negative numbers.
     */
    @WireField(
        adapter = "com.squareup.wire.ProtoAdapter#UINT32",
        label = WireField.Label.REQUIRED,
        tag = 1
    )
    public final Integer version;

    @WireField(
        adapter = "com.squareup.wire.ProtoAdapter#INT32",
        label = WireField.Label.REQUIRED,
        tag = 2
    )
    public final Integer action;

    @WireField(
        adapter = "com.talvetia.messages.model.Packet$Origin#ADAPTER",
        label = WireField.Label.REQUIRED,
        tag = 3
    )
    public final Origin origin;

    /**
     * UINT64 in a signed Long, so the same sign wrap applies above Long.MAX_VALUE.
     */
    @WireField(
        adapter = "com.squareup.wire.ProtoAdapter#UINT64",
        tag = 4
    )
    public final Long keySerial;

    @WireField(
        adapter = "com.squareup.wire.ProtoAdapter#UINT32",
        tag = 5
    )
    public final Integer appVersion;

    @WireField(
        adapter = "com.squareup.wire.ProtoAdapter#UINT64",
        tag = 6
    )
    public final Long transaction;

    @WireField(
        adapter = "com.squareup.wire.ProtoAdapter#BOOL",
        tag = 7
    )
    public final Boolean follow;

    public Header(Integer version, Integer action, Origin origin, Long keySerial,
        Integer appVersion, Long transaction, Boolean follow) {
      this.version = version;
      this.action = action;
      this.origin = origin;
      this.keySerial = keySerial;
      this.appVersion = appVersion;
      this.transaction = transaction;
      this.follow = follow;
    }

    private Header(Builder builder) {
      this(builder.version, builder.action, builder.origin, builder.keySerial, builder.appVersion, builder.transaction, builder.follow);
      setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
      if (other == this) return true;
      if (!(other instanceof Header)) return false;
      Header o = (Header) other;
      return equals(version, o.version)
          && equals(action, o.action)
          && equals(origin, o.origin)
          && equals(keySerial, o.keySerial)
          && equals(appVersion, o.appVersion)
          && equals(transaction, o.transaction)
          && equals(follow, o.follow);
    }

    @Override
    public int hashCode() {
      int result = hashCode;
      if (result == 0) {
        result = version != null ? version.hashCode() : 0;
        result = result * 37 + (action != null ? action.hashCode() : 0);
        result = result * 37 + (origin != null ? origin.hashCode() : 0);
        result = result * 37 + (keySerial != null ? keySerial.hashCode() : 0);
        result = result * 37 + (appVersion != null ? appVersion.hashCode() : 0);
        result = result * 37 + (transaction != null ? transaction.hashCode() : 0);
        result = result * 37 + (follow != null ? follow.hashCode() : 0);
        hashCode = result;
      }
      return result;
    }

    public static final class Builder extends Message.Builder<Header, Builder> {
      public Integer version;

      public Integer action;

      public Origin origin;

      public Long keySerial;

      public Integer appVersion;

      public Long transaction;

      public Boolean follow;

      public Builder() {
      }

      /**
       * Copies every field of an existing header so some can be changed and rebuilt; a null
       * message leaves an empty builder.
       */
      public Builder(Header message) {
        super(message);
        if (message == null) return;
        this.version = message.version;
        this.action = message.action;
        this.origin = message.origin;
        this.keySerial = message.keySerial;
        this.appVersion = message.appVersion;
        this.transaction = message.transaction;
        this.follow = message.follow;
      }

      public Builder version(Integer version) {
        this.version = version;
        return this;
      }

      public Builder action(Integer action) {
        this.action = action;
        return this;
      }

      public Builder origin(Origin origin) {
        this.origin = origin;
        return this;
      }

      public Builder keySerial(Long keySerial) {
        this.keySerial = keySerial;
        return this;
      }

      public Builder appVersion(Integer appVersion) {
        this.appVersion = appVersion;
        return this;
      }

      public Builder transaction(Long transaction) {
        this.transaction = transaction;
        return this;
      }

      public Builder follow(Boolean follow) {
        this.follow = follow;
        return this;
      }

      @Override
      public Header build() {
        // Only the three required fields are checked; missingRequiredFields receives each value
        // paired with its name to build the exception.
        if (version == null
            || action == null
            || origin == null) {
          throw missingRequiredFields(version, "version",
              action, "action",
              origin, "origin");
        }
        return new Header(this);
      }
    }
  }

  /**
   * Mutable collector for Packet; fields are public and can be set directly or through the chained
   * setters.
   */
  public static final class Builder extends Message.Builder<Packet, Builder> {
    public Header header;

    public ByteString payload;

    public Builder() {
    }

    /**
     * A null message leaves both fields null, so build() will then fail on the missing header.
     */
    public Builder(Packet message) {
      super(message);
      if (message == null) return;
      this.header = message.header;
      this.payload = message.payload;
    }

    public Builder header(Header header) {
      this.header = header;
      return this;
    }

    public Builder payload(ByteString payload) {
      this.payload = payload;
      return this;
    }

    @Override
    public Packet build() {
      // Payload is optional and may stay null; header is the only required field.
      if (header == null) {
        throw missingRequiredFields(header, "header");
      }
      return new Packet(this);
    }
  }

  /**
   * Wire numbers come from the constructor arguments, not ordinal(), so reordering constants keeps
   * the encoding, while changing a number changes it.
   */
  public enum Origin implements WireEnum {
    SERVER(0),

    ANDROID(1),

    IOS(2),

    WINPHONE(3);

    public static final ProtoAdapter<Origin> ADAPTER = ProtoAdapter.forEnum(Origin.class);

    private final int value;

    private Origin(int value) {
      this.value = value;
    }

    @Override
    public int getValue() {
      return value;
    }
  }
}
