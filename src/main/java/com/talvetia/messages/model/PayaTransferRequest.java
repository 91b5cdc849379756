/*
 * Defines a protobuf message, encoded through Wire, describing a transfer request. approval,
 * sourceAccount, destinationIban, payeeFistName, payeeLastName and amount are required, while
 * identifier, effectiveDate, identityCode and userDescription are optional. Instances are normally
 * made through the nested Builder, whose build() rejects any missing required field before calling
 * the private constructor. ADAPTER encodes and decodes the message using the tag numbers and
 * scalar adapters named in the @WireField annotations. equals and hashCode cover all ten fields
 * and tolerate nulls.
 */
package com.talvetia.messages.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

public final class PayaTransferRequest extends Message<PayaTransferRequest> {
  private static final long serialVersionUID = 0L;

  public static final ProtoAdapter<PayaTransferRequest> ADAPTER = ProtoAdapter.forMessage(PayaTransferRequest.class);

  /**
   * Neither the constructors nor build() apply these constants, so an unset optional field stays
   * null and readers needing the default must supply it themselves.
   */
  public static final Boolean DEFAULT_APPROVAL = false;

  public static final String DEFAULT_SOURCEACCOUNT = "";

  public static final String DEFAULT_DESTINATIONIBAN = "";

  public static final String DEFAULT_PAYEEFISTNAME = "";

  public static final String DEFAULT_PAYEELASTNAME = "";

  public static final Integer DEFAULT_AMOUNT = 0;

  public static final Integer DEFAULT_IDENTIFIER = 0;

  public static final Long DEFAULT_EFFECTIVEDATE = 0L;

  /**
   * Unlike the other string defaults, this one is "0" rather than empty.
   */
  public static final String DEFAULT_IDENTITYCODE = "0";

  public static final String DEFAULT_USERDESCRIPTION = "";

  /**
   * Required in the schema, yet only Builder.build() checks it; the public constructor does not.
   */
  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#BOOL",
      label = WireField.Label.REQUIRED,
      tag = 1
  )
  public final Boolean approval;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED,
      tag = 2
  )
  public final String sourceAccount;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED,
      tag = 3
  )
  public final String destinationIban;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED,
      tag = 4
  )
  public final String payeeFistName;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED,
      tag = 5
  )
  public final String payeeLastName;

  /**
   * UINT32 held in a signed Integer: a wire value of 3000000000 reads back as -1294967296, so a
   * plain sign check on amount sees it as negative.
   */
  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED,
      tag = 6
  )
  public final Integer amount;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      tag = 7
  )
  public final Integer identifier;

  /**
   * UINT64 in a signed Long, so values above Long.MAX_VALUE wrap to negative in the same way.
   */
  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      tag = 8
  )
  public final Long effectiveDate;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      tag = 9
  )
  public final String identityCode;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      tag = 10
  )
  public final String userDescription;

  /**
   * Parameters follow tag order; nothing is null-checked, so this can produce an instance missing
   * required fields that build() would reject.
   */
  public PayaTransferRequest(Boolean approval, String sourceAccount, String destinationIban,
      String payeeFistName, String payeeLastName, Integer amount, Integer identifier,
      Long effectiveDate, String identityCode, String userDescription) {
    this.approval = approval;
    this.sourceAccount = sourceAccount;
    this.destinationIban = destinationIban;
    this.payeeFistName = payeeFistName;
    this.payeeLastName = payeeLastName;
    this.amount = amount;
    this.identifier = identifier;
    this.effectiveDate = effectiveDate;
    this.identityCode = identityCode;
    this.userDescription = userDescription;
  }

  /**
   * Delegates to the public constructor, then passes the builder to the inherited setBuilder.
   */
  private PayaTransferRequest(Builder builder) {
    this(builder.approval, builder.sourceAccount, builder.destinationIban, builder.payeeFistName, builder.payeeLastName, builder.amount, builder.identifier, builder.effectiveDate, builder.identityCode, builder.userDescription);
    setBuilder(builder);
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PayaTransferRequest)) return false;
    PayaTransferRequest o = (PayaTransferRequest) other;
    // Compares all ten fields with the inherited null-tolerant helper; a null field matches only
    // another null.
    return equals(approval, o.approval)
        && equals(sourceAccount, o.sourceAccount)
        && equals(destinationIban, o.destinationIban)
        && equals(payeeFistName, o.payeeFistName)
        && equals(payeeLastName, o.payeeLastName)
        && equals(amount, o.amount)
        && equals(identifier, o.identifier)
        && equals(effectiveDate, o.effectiveDate)
        && equals(identityCode, o.identityCode)
        && equals(userDescription, o.userDescription);
  }

  @Override
  public int hashCode() {
    // Reuses the inherited cache; if the fold yields 0, as with every field null, it is recomputed
    // on each call.
    int result = hashCode;
    if (result == 0) {
      result = approval != null ? approval.hashCode() : 0;
      // Each step multiplies by 37 and adds the next hash: with approval true (hash 1231) and a
      // null sourceAccount, the value after this line is 1231 * 37 = 45547.
      result = result * 37 + (sourceAccount != null ? sourceAccount.hashCode() : 0);
      result = result * 37 + (destinationIban != null ? destinationIban.hashCode() : 0);
      result = result * 37 + (payeeFistName != null ? payeeFistName.hashCode() : 0);
      result = result * 37 + (payeeLastName != null ? payeeLastName.hashCode() : 0);
      result = result * 37 + (amount != null ? amount.hashCode() : 0);
      result = result * 37 + (identifier != null ? identifier.hashCode() : 0);
      result = result * 37 + (effectiveDate != null ? effectiveDate.hashCode() : 0);
      result = result * 37 + (identityCode != null ? identityCode.hashCode() : 0);
      result = result * 37 + (userDescription != null ? userDescription.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  /**
   * Mutable collector with public fields; setters return this so calls chain, and build() can run
   * repeatedly, each time taking the current values.
   */
  public static final class Builder extends Message.Builder<PayaTransferRequest, Builder> {
    public Boolean approval;

    public String sourceAccount;

    public String destinationIban;

    public String payeeFistName;

    public String payeeLastName;

    public Integer amount;

    public Integer identifier;

    public Long effectiveDate;

    public String identityCode;

    public String userDescription;

    public Builder() {
    }

    /**
     * Copies every field so a request can be altered and rebuilt; a null message leaves all fields
     * null.
     */
    public Builder(PayaTransferRequest message) {
      super(message);
      if (message == null) return;
      this.approval = message.approval;
      this.sourceAccount = message.sourceAccount;
      this.destinationIban = message.destinationIban;
      this.payeeFistName = message.payeeFistName;
      this.payeeLastName = message.payeeLastName;
      this.amount = message.amount;
      this.identifier = message.identifier;
      this.effectiveDate = message.effectiveDate;
      this.identityCode = message.identityCode;
      this.userDescription = message.userDescription;
    }

    public Builder approval(Boolean approval) {
      this.approval = approval;
      return this;
    }

    public Builder sourceAccount(String sourceAccount) {
      this.sourceAccount = sourceAccount;
      return this;
    }

    public Builder destinationIban(String destinationIban) {
      this.destinationIban = destinationIban;
      return this;
    }

    public Builder payeeFistName(String payeeFistName) {
      this.payeeFistName = payeeFistName;
      return this;
    }

    public Builder payeeLastName(String payeeLastName) {
      this.payeeLastName = payeeLastName;
      return this;
    }

    public Builder amount(Integer amount) {
      this.amount = amount;
      return this;
    }

    public Builder identifier(Integer identifier) {
      this.identifier = identifier;
      return this;
    }

    public Builder effectiveDate(Long effectiveDate) {
      this.effectiveDate = effectiveDate;
      return this;
    }

    public Builder identityCode(String identityCode) {
      this.identityCode = identityCode;
      return this;
    }

    public Builder userDescription(String userDescription) {
      this.userDescription = userDescription;
      return this;
    }

    @Override
    public PayaTransferRequest build() {
      // All six required fields are checked together, and missingRequiredFields receives each
      // value paired with its name, so every missing field is available for the exception rather
      // than only the first.
      if (approval == null
          || sourceAccount == null
          || destinationIban == null
          || payeeFistName == null
          || payeeLastName == null
          || amount == null) {
        throw missingRequiredFields(approval, "approval",
            sourceAccount, "sourceAccount",
            destinationIban, "destinationIban",
            payeeFistName, "payeeFistName",
            payeeLastName, "payeeLastName",
            amount, "amount");
      }
      // Reached only when every required field is non-null; optional fields may still be null.
      return new PayaTransferRequest(this);
    }
  }
}
