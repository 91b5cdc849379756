/*
 * Carries a request to register a cheque as an immutable Wire message. It has six required scalar
 * fields at tags 1 to 6 and a repeated list of CustomerDto at tag 7, whose elements are encoded
 * through CustomerDto.ADAPTER. A Builder collects the values, and its build() refuses to produce a
 * message while any required scalar is null, then passes itself to the private constructor; the
 * public constructor assigns the values unchecked. The customers list starts empty and is never
 * checked by build(). equals and hashCode span all seven fields, with the hash cached after first
 * use.
 */
package com.talvetia.messages.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

import java.util.Collections;
import java.util.List;

public final class RegisterChequeRequest extends Message<RegisterChequeRequest> {

  public static final ProtoAdapter<RegisterChequeRequest> ADAPTER = ProtoAdapter.forMessage(RegisterChequeRequest.class);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_ACCOUNT = "";

  public static final String DEFAULT_SAYAD = "";

  /**
   * amount here is a UINT64 held in a Long, so values up to 9223372036854775807 stay positive;
   * only amounts of 2^63 or more read back as negative.
   */
  public static final Long DEFAULT_AMOUNT = 0L;

  /**
   * doDate is carried as a plain string; nothing in this class parses it or checks its format.
   */
  public static final String DEFAULT_DODATE = "";

  public static final String DEFAULT_BEHALF = "";

  public static final String DEFAULT_DESCRIPTION = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED
  )
  public final String account;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED
  )
  public final String sayad;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
  )
  public final Long amount;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED
  )
  public final String doDate;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED
  )
  public final String behalf;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED
  )
  public final String description;

  @WireField(
      tag = 7,
      adapter = "com.talvetia.messages.model.CustomerDto#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<CustomerDto> customers;

  /**
   * customers goes through immutableCopyOf, while the scalar fields are stored as given with no
   * null check.
   */
  public RegisterChequeRequest(String account, String sayad, Long amount, String doDate, String behalf, String description, List<CustomerDto> customers) {
    this.account = account;
    this.sayad = sayad;
    this.amount = amount;
    this.doDate = doDate;
    this.behalf = behalf;
    this.description = description;
    this.customers = immutableCopyOf(customers);
  }

  private RegisterChequeRequest(Builder builder) {
    this(builder.account, builder.sayad, builder.amount, builder.doDate, builder.behalf, builder.description, builder.customers);
    setBuilder(builder);
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof RegisterChequeRequest)) return false;
    RegisterChequeRequest o = (RegisterChequeRequest) other;
    return equals(account, o.account)
        && equals(sayad, o.sayad)
        && equals(amount, o.amount)
        && equals(doDate, o.doDate)
        && equals(behalf, o.behalf)
        && equals(description, o.description)
        && equals(customers, o.customers);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = account != null ? account.hashCode() : 0;
      result = result * 37 + (sayad != null ? sayad.hashCode() : 0);
      result = result * 37 + (amount != null ? amount.hashCode() : 0);
      result = result * 37 + (doDate != null ? doDate.hashCode() : 0);
      result = result * 37 + (behalf != null ? behalf.hashCode() : 0);
      result = result * 37 + (description != null ? description.hashCode() : 0);
      // Worked example: with every scalar null and customers empty, the running value stays 0
      // through six steps and then becomes 0*37+1 = 1, because an empty List hashes to 1 and a
      // null list would also add 1.
      result = result * 37 + (customers != null ? customers.hashCode() : 1);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends com.squareup.wire.Message.Builder<RegisterChequeRequest, Builder> {
    public String account;

    public String sayad;

    public Long amount;

    public String doDate;

    public String behalf;

    public String description;

    /**
     * Defaults to an empty list, so a builder that never sets customers still builds, with no
     * customers in the message.
     */
    public List<CustomerDto> customers = Collections.emptyList();

    public Builder() {
    }

    /**
     * super(message) must run first; a null message leaves every scalar null and customers as the
     * empty default.
     */
    public Builder(RegisterChequeRequest message) {
      super(message);
      if (message == null) return;
      this.account = message.account;
      this.sayad = message.sayad;
      this.amount = message.amount;
      this.doDate = message.doDate;
      this.behalf = message.behalf;
      this.description = message.description;
      this.customers = RegisterChequeRequest.copyOf(message.customers);
    }

    public Builder account(String account) {
      this.account = account;
      return this;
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

    public Builder behalf(String behalf) {
      this.behalf = behalf;
      return this;
    }

    public Builder description(String description) {
      this.description = description;
      return this;
    }

    public Builder customers(List<CustomerDto> customers) {
      this.customers = canonicalizeList(customers);
      return this;
    }

    @Override
    public RegisterChequeRequest build() {
      // All six scalars must be set, including behalf and description; the test is only for null,
      // so empty strings pass.
      if (account == null
          || sayad == null
          || amount == null
          || doDate == null
          || behalf == null
          || description == null) {
        // Values are paired with their names so the exception lists only the null ones; for
        // example, if just sayad and description are unset, those two names are reported.
        throw missingRequiredFields(account, "account",
            sayad, "sayad",
            amount, "amount",
            doDate, "doDate",
            behalf, "behalf",
            description, "description");
      }
      return new RegisterChequeRequest(this);
    }
  }
}
