/*
 * A Wire protobuf message carrying a sayad string, a boolean status and a description, all three
 * required. Callers normally fill a Builder and call build(), which rejects a missing field before
 * the private constructor runs. The public constructor skips that check. Instances are immutable,
 * and the hash code is cached in the inherited hashCode field.
 */
package com.talvetia.messages.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

public final class AcceptChequeRequest extends Message<AcceptChequeRequest> {
  private static final long serialVersionUID = 0L;

  public static final ProtoAdapter<AcceptChequeRequest> ADAPTER = ProtoAdapter.forMessage(AcceptChequeRequest.class);

  public static final String DEFAULT_SAYAD = "";

  /**
   * Used only as a documented default; the constructors never put it into a null field.
   */
  public static final Boolean DEFAULT_STATUS = false;

  public static final String DEFAULT_DESCRIPTION = "";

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
   * Does not check the required fields, so this path can produce an instance with null fields that
   * build() would refuse.
   */
  public AcceptChequeRequest(String sayad, Boolean status, String description) {
    this.sayad = sayad;
    this.status = status;
    this.description = description;
  }

  /**
   * Hands the builder to the Message base class after the fields are copied out of it.
   */
  private AcceptChequeRequest(Builder builder) {
    this(builder.sayad, builder.status, builder.description);
    setBuilder(builder);
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof AcceptChequeRequest)) return false;
    AcceptChequeRequest o = (AcceptChequeRequest) other;
    return equals(sayad, o.sayad)
        && equals(status, o.status)
        && equals(description, o.description);
  }

  @Override
  public int hashCode() {
    // Zero means the hash has not been computed yet, so a message whose real hash is 0 is
    // recomputed on every call. Example: sayad "" (hash 0), status false (1237) and description ""
    // give (0*37+1237)*37+0 = 45769.
    int result = hashCode;
    if (result == 0) {
      result = sayad != null ? sayad.hashCode() : 0;
      result = result * 37 + (status != null ? status.hashCode() : 0);
      result = result * 37 + (description != null ? description.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<AcceptChequeRequest, Builder> {
    public String sayad;

    public Boolean status;

    public String description;

    public Builder() {
    }

    /**
     * A null message yields an empty builder whose fields are all null.
     */
    public Builder(AcceptChequeRequest message) {
      super(message);
      if (message == null) return;
      this.sayad = message.sayad;
      this.status = message.status;
      this.description = message.description;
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

    @Override
    public AcceptChequeRequest build() {
      // All three fields are required, so any null field makes build() throw the exception that
      // missingRequiredFields builds, naming each field that is null.
      if (sayad == null
          || status == null
          || description == null) {
        throw missingRequiredFields(sayad, "sayad",
            status, "status",
            description, "description");
      }
      return new AcceptChequeRequest(this);
    }
  }
}
