/*
 * An immutable protobuf reply that describes a cheque through eleven tagged fields. Tags 1 to 5
 * (sayad, amount, doDate, bank, branch) are required, and tags 6 to 11 are optional. Wire's
 * ADAPTER maps each field to its tag from the WireField annotations. Callers either fill a
 * Builder, whose build() refuses a missing required field, or call the public constructor, which
 * accepts nulls. equals and hashCode both cover all eleven fields, so the two stay consistent when
 * a field is added to one of them.
 */
package com.talvetia.messages.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

/**
 * Completed information about the Cheque
 */
public final class InquiryChequeResponse extends Message<InquiryChequeResponse> {
  public static final String DEFAULT_SAYAD = "";

  /**
   * These boxed defaults are not applied by the constructor or Builder; a field left unset stays
   * null on the Java side.
   */
  public static final Long DEFAULT_AMOUNT = 0L;

  public static final String DEFAULT_DODATE = "";

  public static final String DEFAULT_BANK = "";

  public static final String DEFAULT_BRANCH = "";

  public static final String DEFAULT_DESCRIPTION = "";

  public static final String DEFAULT_STATUS = "";

  public static final String DEFAULT_BLOCKSTATUS = "";

  public static final String DEFAULT_GUARANTEESTATUS = "";

  public static final String DEFAULT_MESSAGE = "";

  public static final Long DEFAULT_TIME = 0L;

  public static final ProtoAdapter<InquiryChequeResponse> ADAPTER = ProtoAdapter.forMessage(InquiryChequeResponse.class);

  private static final long serialVersionUID = 0L;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED
  )
  public final String sayad;

  /**
   * The value travels as UINT64 but is held in a signed Long, so a wire value of 2^63 or more
   * reads back as a negative number.
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
  )
  public final Long amount;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED
  )
  public final String doDate;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED
  )
  public final String bank;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED
  )
  public final String branch;

  /**
   * From tag 6 on, the fields carry no label and are optional; build() never checks them, and an
   * absent one is simply null.
   */
  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String description;

  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String status;

  @WireField(
      tag = 8,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String blockStatus;

  @WireField(
      tag = 9,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String guaranteeStatus;

  @WireField(
      tag = 10,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String message;

  /**
   * time is UINT64 like amount and has the same signed-Long range caveat.
   */
  @WireField(
      tag = 11,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long time;

  /**
   * Arguments are stored exactly as passed, with no required-field check, so this path can yield a
   * message that build() would reject.
   */
  public InquiryChequeResponse(String sayad, Long amount, String doDate, String bank, String branch, String description, String status, String blockStatus, String guaranteeStatus, String message, Long time) {
    this.sayad = sayad;
    this.amount = amount;
    this.doDate = doDate;
    this.bank = bank;
    this.branch = branch;
    this.description = description;
    this.status = status;
    this.blockStatus = blockStatus;
    this.guaranteeStatus = guaranteeStatus;
    this.message = message;
    this.time = time;
  }

  private InquiryChequeResponse(Builder builder) {
    // Arguments must follow the constructor's parameter order; swapping two adjacent String
    // fields, such as bank and branch, would still compile.
    this(builder.sayad, builder.amount, builder.doDate, builder.bank, builder.branch, builder.description, builder.status, builder.blockStatus, builder.guaranteeStatus, builder.message, builder.time);
    setBuilder(builder);
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof InquiryChequeResponse)) return false;
    // The identity and type checks come before the cast, so a foreign type or a null returns false
    // instead of throwing.
    InquiryChequeResponse o = (InquiryChequeResponse) other;
    return equals(sayad, o.sayad)
        && equals(amount, o.amount)
        && equals(doDate, o.doDate)
        && equals(bank, o.bank)
        && equals(branch, o.branch)
        && equals(description, o.description)
        && equals(status, o.status)
        && equals(blockStatus, o.blockStatus)
        && equals(guaranteeStatus, o.guaranteeStatus)
        && equals(message, o.message)
        && equals(time, o.time);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    // A cached 0 is treated as "not computed". Each field folds in as result*37 plus its hash,
    // with null counting as 0. For example, if only sayad is set with hash h, the result is
    // h*37^10, reduced by int overflow.
    if (result == 0) {
      result = sayad != null ? sayad.hashCode() : 0;
      result = result * 37 + (amount != null ? amount.hashCode() : 0);
      result = result * 37 + (doDate != null ? doDate.hashCode() : 0);
      result = result * 37 + (bank != null ? bank.hashCode() : 0);
      result = result * 37 + (branch != null ? branch.hashCode() : 0);
      result = result * 37 + (description != null ? description.hashCode() : 0);
      result = result * 37 + (status != null ? status.hashCode() : 0);
      result = result * 37 + (blockStatus != null ? blockStatus.hashCode() : 0);
      result = result * 37 + (guaranteeStatus != null ? guaranteeStatus.hashCode() : 0);
      result = result * 37 + (message != null ? message.hashCode() : 0);
      result = result * 37 + (time != null ? time.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<InquiryChequeResponse, Builder> {
    public String sayad;

    public Long amount;

    public String doDate;

    public String bank;

    public String branch;

    public String description;

    public String status;

    public String blockStatus;

    public String guaranteeStatus;

    public String message;

    public Long time;

    public Builder() {
    }

    public Builder(InquiryChequeResponse message) {
      super(message);
      // A null source leaves every builder field null; build() would then throw for the five
      // required fields.
      if (message == null) return;
      this.sayad = message.sayad;
      this.amount = message.amount;
      this.doDate = message.doDate;
      this.bank = message.bank;
      this.branch = message.branch;
      this.description = message.description;
      this.status = message.status;
      this.blockStatus = message.blockStatus;
      this.guaranteeStatus = message.guaranteeStatus;
      this.message = message.message;
      this.time = message.time;
    }

    public Builder sayad(String sayad) {
      this.sayad = sayad;
      return this;
    }

    public Builder amount(Long amount) {
      this.amount = amount;
      return this;
    }

    public Builder doDate(String doDate) {
      this.doDate = doDate;
      return this;
    }

    public Builder bank(String bank) {
      this.bank = bank;
      return this;
    }

    public Builder branch(String branch) {
      this.branch = branch;
      return this;
    }

    public Builder description(String description) {
      this.description = description;
      return this;
    }

    public Builder status(String status) {
      this.status = status;
      return this;
    }

    public Builder blockStatus(String blockStatus) {
      this.blockStatus = blockStatus;
      return this;
    }

    public Builder guaranteeStatus(String guaranteeStatus) {
      this.guaranteeStatus = guaranteeStatus;
      return this;
    }

    public Builder message(String message) {
      this.message = message;
      return this;
    }

    public Builder time(Long time) {
      this.time = time;
      return this;
    }

    @Override
    public InquiryChequeResponse build() {
      // Any one of the five required fields being null aborts the build. Empty strings and an
      // amount of 0 pass.
      if (sayad == null
          || amount == null
          || doDate == null
          || bank == null
          || branch == null) {
        // The value and name pairs let the library report exactly the names whose values are null.
        throw missingRequiredFields(sayad, "sayad",
            amount, "amount",
            doDate, "doDate",
            bank, "bank",
            branch, "branch");
      }
      return new InquiryChequeResponse(this);
    }
  }
}
