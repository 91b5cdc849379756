/*
 * Holds a single REQUIRED string, group, as a protobuf message serialized by the reflective
 * ADAPTER. Builder.build() throws when group is null, while the public constructor assigns it
 * unchecked. Equality and the cached hash depend on group alone.
 */
package com.talvetia.messages.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

public final class CardTypeRequest extends Message<CardTypeRequest> {
  private static final long serialVersionUID = 0L;

  public static final ProtoAdapter<CardTypeRequest> ADAPTER = ProtoAdapter.forMessage(CardTypeRequest.class);

  /**
   * build() never substitutes this constant for an unset group and throws instead.
   */
  public static final String DEFAULT_GROUP = "";

  /**
   * نوع کارت
   */
  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED,
      tag = 1
  )
  public final String group;

  public CardTypeRequest(String group) {
    this.group = group;
  }

  private CardTypeRequest(Builder builder) {
    this(builder.group);
    setBuilder(builder);
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof CardTypeRequest)) return false;
    CardTypeRequest o = (CardTypeRequest) other;
    return equals(group, o.group);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      // A null group hashes to 0, so its hash is recomputed on every call, since 0 marks an
      // uncached value.
      result = group != null ? group.hashCode() : 0;
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<CardTypeRequest, Builder> {
    public String group;

    public Builder() {
    }

    public Builder(CardTypeRequest message) {
      super(message);
      // A null message leaves group null, so build() throws until group is set.
      if (message == null) return;
      this.group = message.group;
    }

    public Builder group(String group) {
      this.group = group;
      return this;
    }

    @Override
    public CardTypeRequest build() {
      // group is the only field and is REQUIRED, so this single check covers the whole message.
      if (group == null) {
        throw missingRequiredFields(group, "group");
      }
      return new CardTypeRequest(this);
    }
  }
}
