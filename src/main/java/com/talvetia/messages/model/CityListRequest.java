/*
 * Defines a protocol-buffer request carrying one required state string, with a Wire adapter and a
 * builder. The builder's build() rejects a null state, while the public constructor takes any
 * value.
 */
package com.talvetia.messages.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

public final class CityListRequest extends Message<CityListRequest> {
  public static final ProtoAdapter<CityListRequest> ADAPTER = ProtoAdapter.forMessage(CityListRequest.class);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_STATE = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED
  )
  public final String state;

  public CityListRequest(String state) {
    this.state = state;
  }

  private CityListRequest(CityListRequest.Builder builder) {
    this(builder.state);
    setBuilder(builder);
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof CityListRequest)) return false;
    CityListRequest o = (CityListRequest) other;
    return equals(state, o.state);
  }

  /**
   * Caches the state string's hash in the inherited hashCode field. A null state and an empty
   * state both give 0, which is also the not-yet-computed marker, so those cases are recomputed on
   * every call.
   */
  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = state != null ? state.hashCode() : 0;
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<CityListRequest, CityListRequest.Builder> {
    public String state;

    public Builder() {
    }

    /**
     * Copying from a null message leaves state null, so build() on that builder fails until state
     * is set.
     */
    public Builder(CityListRequest message) {
      super(message);
      if (message == null) return;
      this.state = message.state;
    }

    public CityListRequest.Builder state(String state) {
      this.state = state;
      return this;
    }

    /**
     * Throws before construction when state was never set or was set to null, but an empty string
     * passes.
     */
    @Override
    public CityListRequest build() {
      if (state == null) {
        throw missingRequiredFields(state, "state");
      }
      return new CityListRequest(this);
    }
  }
}
