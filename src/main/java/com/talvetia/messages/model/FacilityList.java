/*
 * Wraps a repeated field of FacilityDto messages as one protobuf message, with ADAPTER handing
 * each element to FacilityDto.ADAPTER. The constructor passes the list through immutableCopyOf.
 * The Builder takes the list through canonicalizeList or copyOf before build() passes it on.
 */
package com.talvetia.messages.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

import java.util.Collections;
import java.util.List;

public final class FacilityList extends Message<FacilityList> {
  public static final ProtoAdapter<FacilityList> ADAPTER = ProtoAdapter.forMessage(FacilityList.class);

  private static final long serialVersionUID = 0L;

  @WireField(
      tag = 1,
      adapter = "com.talvetia.messages.model.FacilityDto#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<FacilityDto> facilities;

  public FacilityList(List<FacilityDto> facilities) {
    this.facilities = immutableCopyOf(facilities);
  }

  private FacilityList(Builder builder) {
    this(builder.facilities);
    setBuilder(builder);
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof FacilityList)) return false;
    FacilityList o = (FacilityList) other;
    return equals(facilities, o.facilities);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      // A null list hashes to 1, and an empty list also hashes to 1 by the List contract. Neither
      // case hits the 0 marker, so the value is cached.
      result = facilities != null ? facilities.hashCode() : 1;
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<FacilityList, Builder> {
    public List<FacilityDto> facilities;

    public Builder() {
      // Starting from an empty list means a fresh builder produces a message with no entries
      // without any setter call.
      facilities = Collections.emptyList();
    }

    public Builder(FacilityList message) {
      super(message);
      // This constructor does not run the no-argument one, so with a null message facilities stays
      // null rather than empty.
      if (message == null) return;
      this.facilities = copyOf(message.facilities);
    }

    public Builder facilities(List<FacilityDto> facilities) {
      this.facilities = canonicalizeList(facilities);
      return this;
    }

    @Override
    public FacilityList build() {
      return new FacilityList(this);
    }
  }
}
