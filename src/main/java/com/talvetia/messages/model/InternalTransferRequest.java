/*
 * An immutable protobuf request for a transfer from one account to another. Source, destination,
 * amount and approval are required, and identifier is optional. Wire's ADAPTER serializes the
 * fields by their WireField tags. Builder.build enforces the required fields before calling the
 * private constructor, while the public constructor accepts any values. equals and hashCode
 * compare the same five fields.
 */
package com.talvetia.messages.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

/**
 * Internal Deposit to deposit transfer request
 */
public final class InternalTransferRequest extends Message<InternalTransferRequest> {
  public static final String DEFAULT_SOURCEACCOUNT = "";

  public static final String DEFAULT_DESTINATIONACCOUNT = "";

  /**
   * The default is an Integer because amount is UINT32; it is not filled in automatically.
   */
  public static final Integer DEFAULT_AMOUNT = 0;

  public static final Boolean DEFAULT_APPROVAL = false;

  public static final String DEFAULT_IDENTIFIER = "";

  public static final ProtoAdapter<InternalTransferRequest> ADAPTER = ProtoAdapter.forMessage(InternalTransferRequest.class);

  private static final long serialVersionUID = 0L;

  /**
   * Source account of the transfer
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED
  )
  public final String sourceAccount;

  /**
   * Destination account of the transfer
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED
  )
  public final String destinationAccount;

  /**
   * Amount of transfer
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer amount;

  /**
   * approval is required, but only null is refused: an explicit false satisfies build().
   */
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL",
      label = WireField.Label.REQUIRED
  )
  public final Boolean approval;

  /**
   * Destination account's identifier
   */
  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String identifier;

  /**
   * The public constructor stores its arguments unchecked, so nulls in required fields pass
   * through here.
   */
  public InternalTransferRequest(String sourceAccount, String destinationAccount, Integer amount, Boolean approval, String identifier) {
    this.sourceAccount = sourceAccount;
    this.destinationAccount = destinationAccount;
    this.amount = amount;
    this.approval = approval;
    this.identifier = identifier;
  }

  private InternalTransferRequest(Builder builder) {
    // The argument order must match the constructor's (source, destination, amount, approval,
    // identifier); the two account strings could be swapped without a compile error.
    this(builder.sourceAccount, builder.destinationAccount, builder.amount, builder.approval, builder.identifier);
    setBuilder(builder);
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof InternalTransferRequest)) return false;
    InternalTransferRequest o = (InternalTransferRequest) other;
    return equals(sourceAccount, o.sourceAccount)
        && equals(destinationAccount, o.destinationAccount)
        && equals(amount, o.amount)
        && equals(approval, o.approval)
        && equals(identifier, o.identifier);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    // The hash is computed once and kept in the inherited field. A message whose fields are all
    // null hashes to 0 and is therefore recomputed on each call.
    if (result == 0) {
      result = sourceAccount != null ? sourceAccount.hashCode() : 0;
      result = result * 37 + (destinationAccount != null ? destinationAccount.hashCode() : 0);
      result = result * 37 + (amount != null ? amount.hashCode() : 0);
      result = result * 37 + (approval != null ? approval.hashCode() : 0);
      result = result * 37 + (identifier != null ? identifier.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<InternalTransferRequest, Builder> {
    public String sourceAccount;

    public String destinationAccount;

    public Integer amount;

    public Boolean approval;

    public String identifier;

    public Builder() {
    }

    public Builder(InternalTransferRequest message) {
      super(message);
      // With a null message the builder stays empty, ready to be filled through the setters.
      if (message == null) return;
      this.sourceAccount = message.sourceAccount;
      this.destinationAccount = message.destinationAccount;
      this.amount = message.amount;
      this.approval = message.approval;
      this.identifier = message.identifier;
    }

    /**
     * Source account of the transfer
     */
    public Builder sourceAccount(String sourceAccount) {
      this.sourceAccount = sourceAccount;
      return this;
    }

    /**
     * Destination account of the transfer
     */
    public Builder destinationAccount(String destinationAccount) {
      this.destinationAccount = destinationAccount;
      return this;
    }

    /**
     * Amount of transfer
     */
    public Builder amount(Integer amount) {
      this.amount = amount;
      return this;
    }

    public Builder approval(Boolean approval) {
      this.approval = approval;
      return this;
    }

    /**
     * Destination account's identifier
     */
    public Builder identifier(String identifier) {
      this.identifier = identifier;
      return this;
    }

    @Override
    public InternalTransferRequest build() {
      // All four required fields must be non-null; identifier is never checked, so a request
      // without it builds normally.
      if (sourceAccount == null
          || destinationAccount == null
          || amount == null
          || approval == null) {
        // The pairs passed here let the thrown exception name which of the four are missing.
        throw missingRequiredFields(sourceAccount, "sourceAccount",
            destinationAccount, "destinationAccount",
            amount, "amount",
            approval, "approval");
      }
      return new InternalTransferRequest(this);
    }
  }
}
