/*
 * Defines an immutable Wire protobuf message holding a required int32 type and a repeated list of
 * raw byte strings. The nested Builder gathers both fields and build() refuses a null type. equals
 * compares both fields, and hashCode caches a 37-based mix of them.
 */
package com.talvetia.messages.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

import java.util.Collections;
import java.util.List;

import okio.ByteString;

public final class RepeatedItem extends Message<RepeatedItem> {
  private static final long serialVersionUID = 0L;

  public static final ProtoAdapter<RepeatedItem> ADAPTER = ProtoAdapter.forMessage(RepeatedItem.class);

  public static final Integer DEFAULT_TYPE = 0;

  @WireField(
          tag = 1,
          adapter = "com.squareup.wire.ProtoAdapter#INT32",
          label = WireField.Label.REQUIRED
  )
  public final Integer type;

  @WireField(
          tag = 2,
          adapter = "com.squareup.wire.ProtoAdapter#BYTES",
          label = WireField.Label.REPEATED
  )
  public final List<ByteString> items;

  /**
   * Checks nothing, so type may be null when a message is made this way; items holds
   * immutableCopyOf(items).
   */
  public RepeatedItem(Integer type, List<ByteString> items) {
    this.type = type;
    this.items = immutableCopyOf(items);
  }

  private RepeatedItem(Builder builder) {
    this(builder.type, builder.items);
    setBuilder(builder);
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof RepeatedItem)) return false;
    RepeatedItem o = (RepeatedItem) other;
    return equals(type, o.type)
            && equals(items, o.items);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      // Example: type 2 with an empty items list gives 2, then 2*37 + 1 = 75, since an empty List
      // hashes to 1. A null list also adds 1.
      result = type != null ? type.hashCode() : 0;
      result = result * 37 + (items != null ? items.hashCode() : 1);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<RepeatedItem, Builder> {
    public Integer type;

    public List<ByteString> items = Collections.emptyList();

    public Builder() {
    }

    public Builder(RepeatedItem message) {
      super(message);
      if (message == null) return;
      this.type = message.type;
      this.items = RepeatedItem.copyOf(message.items);
    }

    public Builder type(Integer type) {
      this.type = type;
      return this;
    }

    public Builder items(List<ByteString> items) {
      this.items = canonicalizeList(items);
      return this;
    }

    @Override
    public RepeatedItem build() {
      // type is the only REQUIRED field, so a builder with an empty items list still builds.
      if (type == null) {
        throw missingRequiredFields(type, "type");
      }
      return new RepeatedItem(this);
    }
  }
}
