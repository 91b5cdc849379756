/*
 * Immutable Wire protobuf message that carries an account string and a count, both REQUIRED, plus
 * optional fields: a mail flag, a fromDate/toDate range, and card credentials (password, cvv2,
 * expireDate). Values go into the Builder, and build() throws if account or count is null before
 * the private constructor copies them. ADAPTER encodes the fields by tags 1 to 8. equals and
 * hashCode cover all eight fields, and the hash is cached in the inherited field.
 */
package com.talvetia.messages.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

public final class BalanceRequest extends Message<BalanceRequest> {

  public static final ProtoAdapter<BalanceRequest> ADAPTER = ProtoAdapter.forMessage(BalanceRequest.class);

  private static final long serialVersionUID = 0L;

  public static final Integer DEFAULT_COUNT = 0;

  /**
   * On the wire sendMail defaults to false, but an unset field is null here; unboxing it straight
   * into a boolean would throw NullPointerException, so compare with Boolean.TRUE.
   */
  public static final Boolean DEFAULT_SENDMAIL = false;

  public static final Long DEFAULT_FROMDATE = 0L;

  public static final Long DEFAULT_TODATE = 0L;

  public static final Long DEFAULT_PASSWORD = 0L;

  public static final Integer DEFAULT_CVV2 = 0;

  public static final Integer DEFAULT_EXPIREDATE = 0;

  public static final String DEFAULT_ACCOUNT = "";

  /**
   * account is the only string field, and build() checks it only for null, so an empty string
   * passes.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED
  )
  public final String account;

  /**
   * count is UINT32 held in an Integer; nothing here bounds it, and 0 passes build() because only
   * null is rejected.
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer count;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean sendMail;

  /**
   * fromDate and toDate are UINT64 in a Long; there is no ordering check between them, and either
   * one may be null on its own.
   */
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long fromDate;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long toDate;

  /**
   * password, cvv2 and expireDate are optional here, unlike in AddCardRequest where they are
   * REQUIRED, and they use tags 6 to 8 instead of that message's 2 to 4.
   */
  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long password;

  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer cvv2;

  @WireField(
      tag = 8,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer expireDate;

  /**
   * Stores all eight arguments unchecked; only build() requires account and count.
   */
  public BalanceRequest(String account, Integer count, Boolean sendMail, Long fromDate, Long toDate,
      Long password, Integer cvv2, Integer expireDate) {
    this.account = account;
    this.count = count;
    this.sendMail = sendMail;
    this.fromDate = fromDate;
    this.toDate = toDate;
    this.password = password;
    this.cvv2 = cvv2;
    this.expireDate = expireDate;
  }

  private BalanceRequest(Builder builder) {
    this(builder.account, builder.count, builder.sendMail, builder.fromDate, builder.toDate, builder.password, builder.cvv2, builder.expireDate);
    setBuilder(builder);
  }

  /**
   * Compares fields in declaration order and returns at the first mismatch, so two requests that
   * differ only in sendMail, null versus false, are unequal.
   */
  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof BalanceRequest)) return false;
    BalanceRequest o = (BalanceRequest) other;
    return equals(account, o.account)
        && equals(count, o.count)
        && equals(sendMail, o.sendMail)
        && equals(fromDate, o.fromDate)
        && equals(toDate, o.toDate)
        && equals(password, o.password)
        && equals(cvv2, o.cvv2)
        && equals(expireDate, o.expireDate);
  }

  /**
   * Boolean.hashCode gives 1231 for true and 1237 for false, with null counting as 0 here, so the
   * three sendMail states hash apart. Each field folds in as result * 37 + hash and may overflow
   * int; the result is cached, with 0 meaning not yet computed.
   */
  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = account != null ? account.hashCode() : 0;
      result = result * 37 + (count != null ? count.hashCode() : 0);
      result = result * 37 + (sendMail != null ? sendMail.hashCode() : 0);
      result = result * 37 + (fromDate != null ? fromDate.hashCode() : 0);
      result = result * 37 + (toDate != null ? toDate.hashCode() : 0);
      result = result * 37 + (password != null ? password.hashCode() : 0);
      result = result * 37 + (cvv2 != null ? cvv2.hashCode() : 0);
      result = result * 37 + (expireDate != null ? expireDate.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<BalanceRequest, Builder> {
    public String account;

    public Integer count;

    public Boolean sendMail;

    public Long fromDate;

    public Long toDate;

    public Long password;

    public Integer cvv2;

    public Integer expireDate;

    public Builder() {
    }

    /**
     * Copies all eight fields from an existing request for editing; a null message leaves the
     * builder empty.
     */
    public Builder(BalanceRequest message) {
      super(message);
      if (message == null) return;
      this.account = message.account;
      this.count = message.count;
      this.sendMail = message.sendMail;
      this.fromDate = message.fromDate;
      this.toDate = message.toDate;
      this.password = message.password;
      this.cvv2 = message.cvv2;
      this.expireDate = message.expireDate;
    }

    public Builder account(String account) {
      this.account = account;
      return this;
    }

    public Builder count(Integer count) {
      this.count = count;
      return this;
    }

    public Builder sendMail(Boolean sendMail) {
      this.sendMail = sendMail;
      return this;
    }

    public Builder fromDate(Long fromDate) {
      this.fromDate = fromDate;
      return this;
    }

    public Builder toDate(Long toDate) {
      this.toDate = toDate;
      return this;
    }

    public Builder password(Long password) {
      this.password = password;
      return this;
    }

    public Builder cvv2(Integer cvv2) {
      this.cvv2 = cvv2;
      return this;
    }

    public Builder expireDate(Integer expireDate) {
      this.expireDate = expireDate;
      return this;
    }

    @Override
    public BalanceRequest build() {
      // Only tags 1 and 2 are checked; all six optional fields may stay null, and the error names
      // whichever of account and count is missing.
      if (account == null
          || count == null) {
        throw missingRequiredFields(account, "account", count, "count");
      }
      return new BalanceRequest(this);
    }
  }
}
