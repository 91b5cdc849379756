/*
 * A Wire protobuf message that echoes the required sayad, status and description and adds an
 * optional message and time. Builder gathers the values, and build() checks only the three
 * required fields before calling the private constructor, so message and time may stay null.
 * Equality covers all five fields, and the hash is computed lazily and cached in the inherited
 * hashCode field.
 */
package com.talvetia.messages.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

public final class AcceptChequeResponse extends Message<AcceptChequeResponse> {
  private static final long serialVersionUID = 0L;

  public static final ProtoAdapter<AcceptChequeResponse> ADAPTER = ProtoAdapter.forMessage(AcceptChequeResponse.class);

  public static final String DEFAULT_SAYAD = "";

  public static final Boolean DEFAULT_STATUS = false;

  public static final String DEFAULT_DESCRIPTION = "";

  public static final String DEFAULT_MESSAGE = "";

  /**
   * Used only as a documented default; a null time is never replaced by this value.
   */
  public static final Long DEFAULT_TIME = 0L;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED,
      tag = 1
  )
  public final String sayad;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#BOOL",
      label = WireField.Label.REQUIRED,
      tag = 2
  )
  public final Boolean status;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED,
      tag = 3
  )
  public final String description;

  /**
   * Optional (no REQUIRED label), so this field can be null even on an instance returned by
   * build().
   */
  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      tag = 4
  )
  public final String message;

  /**
   * Declared UINT64 but stored in a signed Long, so a wire value above Long.MAX_VALUE reads as
   * negative in Java.
   */
  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      tag = 5
  )
  public final Long time;

  /**
   * Performs no validation; only Builder.build() enforces the required fields.
   */
  public AcceptChequeResponse(String sayad, Boolean status, String description, String message, Long time) {
    this.sayad = sayad;
    this.status = status;
    this.description = description;
    this.message = message;
    this.time = time;
  }

  private AcceptChequeResponse(Builder builder) {
    this(builder.sayad, builder.status, builder.description, builder.message, builder.time);
    setBuilder(builder);
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof AcceptChequeResponse)) return false;
    AcceptChequeResponse o = (AcceptChequeResponse) other;
    // A null optional field equals only another null, so a missing time differs from a time of 0.
    return equals(sayad, o.sayad)
        && equals(status, o.status)
        && equals(description, o.description)
        && equals(message, o.message)
        && equals(time, o.time);
  }

  @Override
  public int hashCode() {
    // Each field is folded in as result*37 plus its hash, with 0 for null and int overflow
    // wrapping. A value of 0 is treated as not yet computed.
    int result = hashCode;
    if (result == 0) {
      result = sayad != null ? sayad.hashCode() : 0;
      result = result * 37 + (status != null ? status.hashCode() : 0);
      result = result * 37 + (description != null ? description.hashCode() : 0);
      result = result * 37 + (message != null ? message.hashCode() : 0);
      result = result * 37 + (time != null ? time.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<AcceptChequeResponse, Builder> {
    public String sayad;

    public Boolean status;

    public String description;

    public String message;

    public Long time;

    public Builder() {
    }

    /**
     * Field named message shadows the parameter only on the left of the assignment;
     * message.message reads the source message's text field.
     */
    public Builder(AcceptChequeResponse message) {
      super(message);
      if (message == null) return;
      this.sayad = message.sayad;
      this.status = message.status;
      this.description = message.description;
      this.message = message.message;
      this.time = message.time;
    }

    public Builder sayad(String sayad) {
      this.sayad = sayad;
      return this;
    }

    public Builder status(Boolean status) {
      this.status = status;
      return this;
    }

    public Builder description(String description) {
      this.description = description;
      return this;
    }

    public Builder message(String message) {
      this.message = message;
      return this;
    }

    public Builder time(Long time) {
      this.time = time;
      return this;
    }

    @Override
    public AcceptChequeResponse build() {
      // message and time are left out of this check, so a response without them still builds.
      if (sayad == null
          || status == null
          || description == null) {
        throw missingRequiredFields(sayad, "sayad",
            status, "status",
            description, "description");
      }
      return new AcceptChequeResponse(this);
    }
  }
}
