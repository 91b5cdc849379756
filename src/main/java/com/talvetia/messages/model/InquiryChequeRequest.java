/*
 * An immutable protobuf message that carries one required string, sayad, for a cheque inquiry.
 * Wire's ADAPTER encodes and decodes it by reading the WireField annotation on the field. The
 * nested Builder is the path that rejects a missing sayad; the public constructor stores whatever
 * it is given.
 */
package com.talvetia.messages.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

/**
 * A Cheque inquiry
 */
public final class InquiryChequeRequest extends Message<InquiryChequeRequest> {
  public static final String DEFAULT_SAYAD = "";

  /**
   * ADAPTER is built from this class's WireField annotations, so the tag and adapter named there
   * fix the bytes that other programs must read.
   */
  public static final ProtoAdapter<InquiryChequeRequest> ADAPTER = ProtoAdapter.forMessage(InquiryChequeRequest.class);

  private static final long serialVersionUID = 0L;

  /**
   * Cheque Sayad Number
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED
  )
  public final String sayad;

  /**
   * No null check here, so this constructor can create a message without the required sayad, which
   * Builder.build would refuse.
   */
  public InquiryChequeRequest(String sayad) {
    this.sayad = sayad;
  }

  private InquiryChequeRequest(Builder builder) {
    this(builder.sayad);
    setBuilder(builder);
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof InquiryChequeRequest)) return false;
    return equals(sayad, ((InquiryChequeRequest) other).sayad);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    // The inherited hashCode field caches the result, and 0 means not yet computed; a null sayad
    // hashes to 0, so that case is recomputed on every call.
    if (result == 0) {
      result = sayad != null ? sayad.hashCode() : 0;
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<InquiryChequeRequest, Builder> {
    public String sayad;

    public Builder() {
    }

    public Builder(InquiryChequeRequest message) {
      super(message);
      // A null source gives an empty builder instead of failing, and super(message) must still run
      // first.
      if (message == null) return;
      this.sayad = message.sayad;
    }

    /**
     * Cheque Sayad Number
     */
    public Builder sayad(String sayad) {
      this.sayad = sayad;
      return this;
    }

    @Override
    public InquiryChequeRequest build() {
      // Only null is rejected, so an empty string passes as a present sayad.
      if (sayad == null) {
        throw missingRequiredFields(sayad, "sayad");
      }
      return new InquiryChequeRequest(this);
    }
  }
}
