/*
 * Wire protobuf message for an NFC transfer request: five REQUIRED fields at tags 1 to 5, one of
 * them the enum Packet.Origin, which is encoded through its own ADAPTER. Callers fill a Builder,
 * whose build() throws until every field is set, and get an immutable message that ADAPTER
 * serializes. equals and hashCode span all five fields in tag order.
 */
package com.talvetia.messages.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

/**
 * Transfer to this device's account from the opponent device met over NFC. The opponent's cif and
 * signature are forwarded as read from it.
 */
public final class NfcRequest extends Message<NfcRequest> {
  private static final long serialVersionUID = 0L;

  public static final ProtoAdapter<NfcRequest> ADAPTER = ProtoAdapter.forMessage(NfcRequest.class);

  public static final String DEFAULT_SOURCEACCOUNT = "";

  public static final String DEFAULT_OPONNENTCIF = "";

  public static final String DEFAULT_SIGNATURE = "";

  /**
   * The default opponent origin is the SERVER constant; like the other defaults, it is not applied
   * by the constructor or the Builder.
   */
  public static final Packet.Origin DEFAULT_OPONNENTOS = Packet.Origin.SERVER;

  public static final Integer DEFAULT_AMOUNT = 0;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED,
      tag = 1
  )
  public final String sourceAccount;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED,
      tag = 2
  )
  public final String oponnentCif;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED,
      tag = 3
  )
  public final String signature;

  /**
   * The adapter is named by this string, so renaming or moving Packet.Origin means updating it
   * here as well.
   */
  @WireField(
      adapter = "com.talvetia.messages.model.Packet$Origin#ADAPTER",
      label = WireField.Label.REQUIRED,
      tag = 4
  )
  public final Packet.Origin oponnentOs;

  /**
   * UINT32 on the wire but held in a signed Integer, whose largest positive value is 2147483647.
   */
  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED,
      tag = 5
  )
  public final Integer amount;

  /**
   * The first three parameters are all Strings, so swapping sourceAccount, oponnentCif or
   * signature still compiles; the Builder's named setters avoid that mistake.
   */
  public NfcRequest(String sourceAccount, String oponnentCif, String signature, Packet.Origin oponnentOs, Integer amount) {
    this.sourceAccount = sourceAccount;
    this.oponnentCif = oponnentCif;
    this.signature = signature;
    this.oponnentOs = oponnentOs;
    this.amount = amount;
  }

  private NfcRequest(Builder builder) {
    this(builder.sourceAccount, builder.oponnentCif, builder.signature, builder.oponnentOs, builder.amount);
    setBuilder(builder);
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof NfcRequest)) return false;
    NfcRequest o = (NfcRequest) other;
    return equals(sourceAccount, o.sourceAccount)
        && equals(oponnentCif, o.oponnentCif)
        && equals(signature, o.signature)
        && equals(oponnentOs, o.oponnentOs)
        && equals(amount, o.amount);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      // Fields are folded in tag order, each step multiplying by 37 and adding the next hash. With
      // the first four fields null and amount 5, every step stays 0 until the last, which gives
      // 0*37+5 = 5.
      result = sourceAccount != null ? sourceAccount.hashCode() : 0;
      result = result * 37 + (oponnentCif != null ? oponnentCif.hashCode() : 0);
      result = result * 37 + (signature != null ? signature.hashCode() : 0);
      result = result * 37 + (oponnentOs != null ? oponnentOs.hashCode() : 0);
      result = result * 37 + (amount != null ? amount.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<NfcRequest, Builder> {
    public String sourceAccount;

    public String oponnentCif;

    public String signature;

    public Packet.Origin oponnentOs;

    public Integer amount;

    public Builder() {
    }

    /**
     * Copies all five fields; a null message leaves the Builder empty, so build() would then
     * throw.
     */
    public Builder(NfcRequest message) {
      super(message);
      if (message == null) return;
      this.sourceAccount = message.sourceAccount;
      this.oponnentCif = message.oponnentCif;
      this.signature = message.signature;
      this.oponnentOs = message.oponnentOs;
      this.amount = message.amount;
    }

    /**
     * Each setter returns this so calls can chain, e.g. new Builder().sourceAccount(a).amount(100)
     * and so on up to build().
     */
    public Builder sourceAccount(String sourceAccount) {
      this.sourceAccount = sourceAccount;
      return this;
    }

    public Builder oponnentCif(String oponnentCif) {
      this.oponnentCif = oponnentCif;
      return this;
    }

    public Builder signature(String signature) {
      this.signature = signature;
      return this;
    }

    public Builder oponnentOs(Packet.Origin oponnentOs) {
      this.oponnentOs = oponnentOs;
      return this;
    }

    public Builder amount(Integer amount) {
      this.amount = amount;
      return this;
    }

    @Override
    public NfcRequest build() {
      // Every field is required, and the error names each missing one.
      if (sourceAccount == null
          || oponnentCif == null
          || signature == null
          || oponnentOs == null
          || amount == null) {
        throw missingRequiredFields(sourceAccount, "sourceAccount",
            oponnentCif, "oponnentCif",
            signature, "signature",
            oponnentOs, "oponnentOs",
            amount, "amount");
      }
      return new NfcRequest(this);
    }
  }
}
