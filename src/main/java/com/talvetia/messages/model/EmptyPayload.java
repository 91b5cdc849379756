/*
 * Defines a protocol-buffer message with a single optional body string under tag 1, read and
 * written through a Wire adapter and assembled by a builder that performs no required-field
 * checks.
 */
package com.talvetia.messages.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

public final class EmptyPayload extends Message<EmptyPayload> {
  public static final ProtoAdapter<EmptyPayload> ADAPTER = ProtoAdapter.forMessage(EmptyPayload.class);

  private static final long serialVersionUID = 0L;

  /**
   * The constructor and builder do not read this constant, so an unset body stays null.
   */
  public static final String DEFAULT_BODY = "a";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String body;

  public EmptyPayload(String body) {
    this.body = body;
  }

  private EmptyPayload(EmptyPayload.Builder builder) {
    this(builder.body);
    setBuilder(builder);
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof EmptyPayload)) return false;
    EmptyPayload o = (EmptyPayload) other;
    return equals(body, o.body);
  }

  /**
   * A null body and an empty body both hash to 0, which is also the not-yet-computed marker, so
   * those cases recompute on each call.
   */
  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = body != null ? body.hashCode() : 0;
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<EmptyPayload, EmptyPayload.Builder> {
    public String body;

    public Builder() {
    }

    public Builder(EmptyPayload message) {
      super(message);
      if (message == null) return;
      this.body = message.body;
    }

    public EmptyPayload.Builder body(String body) {
      this.body = body;
      return this;
    }

    /**
     * There is no check, so build() on a fresh builder yields a message whose body is null.
     */
    @Override
    public EmptyPayload build() {
      return new EmptyPayload(this);
    }
  }
}
