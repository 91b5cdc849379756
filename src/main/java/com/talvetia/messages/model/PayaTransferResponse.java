/*
 * Carries the result of a transfer as an immutable protocol-buffer message that Wire encodes and
 * decodes through ADAPTER, using the @WireField tags and adapters on the public fields. Callers
 * fill a Builder. Its build() rejects a missing value for any of the six required tags 1 to 6 and
 * then hands itself to the private constructor, while the public constructor assigns fields
 * without any check. Fields at tags 7 to 12 are optional and stay null when unset. equals and
 * hashCode cover all twelve fields, and the hash is cached in the inherited hashCode field after
 * it is first computed.
 */
package com.talvetia.messages.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

public final class PayaTransferResponse extends Message<PayaTransferResponse> {

  public static final ProtoAdapter<PayaTransferResponse> ADAPTER = ProtoAdapter.forMessage(PayaTransferResponse.class);

  private static final long serialVersionUID = 0L;

  /**
   * The DEFAULT_ constants hold the protocol-buffer defaults for each field; nothing in this class
   * puts them into null fields, so an unset field reads as null here rather than as its default.
   */
  public static final Boolean DEFAULT_RECEIPT = false;

  public static final String DEFAULT_SOURCEACCOUNT = "";

  public static final String DEFAULT_DESTINATIONIBAN = "";

  public static final String DEFAULT_PAYEEFISTNAME = "";

  public static final String DEFAULT_PAYEELASTNAME = "";

  public static final Integer DEFAULT_AMOUNT = 0;

  public static final Integer DEFAULT_IDENTIFIER = 0;

  public static final Long DEFAULT_EFFECTIVEDATE = 0L;

  public static final String DEFAULT_REFRENCENUMBER = "";

  public static final Long DEFAULT_TIME = 0L;

  /**
   * Unlike the other string defaults, which are empty, this default is the one-character string
   * "0".
   */
  public static final String DEFAULT_IDENTITYCODE = "0";

  public static final String DEFAULT_USERDESCRIPTION = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL",
      label = WireField.Label.REQUIRED
  )
  public final Boolean receipt;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED
  )
  public final String sourceAccount;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED
  )
  public final String destinationIban;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED
  )
  public final String payeeFistName;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED
  )
  public final String payeeLastName;

  /**
   * UINT32 is unsigned on the wire but held in a signed Integer, so an amount above 2147483647
   * appears here as negative; for example 3000000000 reads as -1294967296.
   */
  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer amount;

  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer identifier;

  /**
   * UINT64 values likewise live in a signed Long, so values from 2^63 upward read back as negative
   * numbers.
   */
  @WireField(
      tag = 8,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long effectiveDate;

  @WireField(
      tag = 9,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String refrenceNumber;

  @WireField(
      tag = 10,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long time;

  @WireField(
      tag = 11,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String identityCode;

  @WireField(
      tag = 12,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String userDescription;

  /**
   * Values are stored exactly as given with no null check, so a message made here can lack
   * required fields that Builder.build() would have rejected.
   */
  public PayaTransferResponse(Boolean receipt, String sourceAccount, String destinationIban, String payeeFistName, String payeeLastName, Integer amount, Integer identifier, Long effectiveDate, String refrenceNumber, Long time, String identityCode, String userDescription) {
    this.receipt = receipt;
    this.sourceAccount = sourceAccount;
    this.destinationIban = destinationIban;
    this.payeeFistName = payeeFistName;
    this.payeeLastName = payeeLastName;
    this.amount = amount;
    this.identifier = identifier;
    this.effectiveDate = effectiveDate;
    this.refrenceNumber = refrenceNumber;
    this.time = time;
    this.identityCode = identityCode;
    this.userDescription = userDescription;
  }

  /**
   * Reached only from build(), after its required-field check has passed; the fields are copied
   * first and the builder is then handed to the inherited setBuilder.
   */
  private PayaTransferResponse(Builder builder) {
    this(builder.receipt, builder.sourceAccount, builder.destinationIban, builder.payeeFistName, builder.payeeLastName, builder.amount, builder.identifier, builder.effectiveDate, builder.refrenceNumber, builder.time, builder.identityCode, builder.userDescription);
    setBuilder(builder);
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PayaTransferResponse)) return false;
    PayaTransferResponse o = (PayaTransferResponse) other;
    // Compares field by field through the inherited two-argument equals helper, so a field that is
    // null on both sides counts as equal and a field that is null on only one side does not.
    return equals(receipt, o.receipt)
        && equals(sourceAccount, o.sourceAccount)
        && equals(destinationIban, o.destinationIban)
        && equals(payeeFistName, o.payeeFistName)
        && equals(payeeLastName, o.payeeLastName)
        && equals(amount, o.amount)
        && equals(identifier, o.identifier)
        && equals(effectiveDate, o.effectiveDate)
        && equals(refrenceNumber, o.refrenceNumber)
        && equals(time, o.time)
        && equals(identityCode, o.identityCode)
        && equals(userDescription, o.userDescription);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, where 0 means not yet computed; a
    // message whose fields really hash to 0 is recomputed on every call, which gives the same
    // value each time because the fields are final.
    int result = hashCode;
    if (result == 0) {
      // Each null field adds 0 after the running value is multiplied by 37, and int overflow wraps
      // silently; for example receipt=true, whose Boolean hash is 1231, with all other fields null
      // gives 1231 multiplied by 37 eleven times.
      result = receipt != null ? receipt.hashCode() : 0;
      result = result * 37 + (sourceAccount != null ? sourceAccount.hashCode() : 0);
      result = result * 37 + (destinationIban != null ? destinationIban.hashCode() : 0);
      result = result * 37 + (payeeFistName != null ? payeeFistName.hashCode() : 0);
      result = result * 37 + (payeeLastName != null ? payeeLastName.hashCode() : 0);
      result = result * 37 + (amount != null ? amount.hashCode() : 0);
      result = result * 37 + (identifier != null ? identifier.hashCode() : 0);
      result = result * 37 + (effectiveDate != null ? effectiveDate.hashCode() : 0);
      result = result * 37 + (refrenceNumber != null ? refrenceNumber.hashCode() : 0);
      result = result * 37 + (time != null ? time.hashCode() : 0);
      result = result * 37 + (identityCode != null ? identityCode.hashCode() : 0);
      result = result * 37 + (userDescription != null ? userDescription.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  /**
   * Public fields and fluent setters may be set in any order before build(); setters accept null,
   * and a null in a required field makes build() throw.
   */
  public static final class Builder extends com.squareup.wire.Message.Builder<PayaTransferResponse, Builder> {
    public Boolean receipt;

    public String sourceAccount;

    public String destinationIban;

    public String payeeFistName;

    public String payeeLastName;

    public Integer amount;

    public Integer identifier;

    public Long effectiveDate;

    public String refrenceNumber;

    public Long time;

    public String identityCode;

    public String userDescription;

    public Builder() {
    }

    /**
     * Copies every field of an existing message so a caller can change a few and rebuild;
     * super(message) must run first, and a null message leaves every field null.
     */
    public Builder(PayaTransferResponse message) {
      super(message);
      if (message == null) return;
      this.receipt = message.receipt;
      this.sourceAccount = message.sourceAccount;
      this.destinationIban = message.destinationIban;
      this.payeeFistName = message.payeeFistName;
      this.payeeLastName = message.payeeLastName;
      this.amount = message.amount;
      this.identifier = message.identifier;
      this.effectiveDate = message.effectiveDate;
      this.refrenceNumber = message.refrenceNumber;
      this.time = message.time;
      this.identityCode = message.identityCode;
      this.userDescription = message.userDescription;
    }

    public Builder receipt(Boolean receipt) {
      this.receipt = receipt;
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

    public Builder refrenceNumber(String refrenceNumber) {
      this.refrenceNumber = refrenceNumber;
      return this;
    }

    public Builder time(Long time) {
      this.time = time;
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
    public PayaTransferResponse build() {
      // Only tags 1 to 6 are tested, and only for null, so an empty sourceAccount passes; for
      // example a builder with everything set except amount throws here.
      if (receipt == null
          || sourceAccount == null
          || destinationIban == null
          || payeeFistName == null
          || payeeLastName == null
          || amount == null) {
        // Each value is passed beside its field name so the thrown exception can name exactly the
        // fields that are null, which is just "amount" in the example above.
        throw missingRequiredFields(receipt, "receipt",
            sourceAccount, "sourceAccount",
            destinationIban, "destinationIban",
            payeeFistName, "payeeFistName",
            payeeLastName, "payeeLastName",
            amount, "amount");
      }
      return new PayaTransferResponse(this);
    }
  }
}
