/*
 * Holds one customer's payees as an immutable Wire message: a required customer value at tag 1 and
 * a repeated list of PayeeDto at tag 2, with each element encoded through PayeeDto.ADAPTER. The
 * constructor passes the list through immutableCopyOf, and the Builder passes lists through
 * canonicalizeList or copyOf. build() checks only customer.
 */
package com.talvetia.messages.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

import java.util.Collections;
import java.util.List;

public final class PayeeListResponse extends Message<PayeeListResponse> {

  public static final ProtoAdapter<PayeeListResponse> ADAPTER = ProtoAdapter.forMessage(PayeeListResponse.class);

  private static final long serialVersionUID = 0L;

  public static final Long DEFAULT_CUSTOMER = 0L;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED
  )
  public final Long customer;

  @WireField(
      tag = 2,
      adapter = "com.talvetia.messages.model.PayeeDto#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<PayeeDto> payees;

  public PayeeListResponse(Long customer, List<PayeeDto> payees) {
    this.customer = customer;
    this.payees = immutableCopyOf(payees);
  }

  private PayeeListResponse(Builder builder) {
    this(builder.customer, builder.payees);
    setBuilder(builder);
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PayeeListResponse)) return false;
    PayeeListResponse o = (PayeeListResponse) other;
    return equals(customer, o.customer)
        && equals(payees, o.payees);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = customer != null ? customer.hashCode() : 0;
      // A null list adds 1 rather than 0, and an empty list also adds 1 because an empty List
      // hashes to 1; for example customer=null with no payees gives 0*37+1 = 1.
      result = result * 37 + (payees != null ? payees.hashCode() : 1);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends com.squareup.wire.Message.Builder<PayeeListResponse, Builder> {
    public Long customer;

    /**
     * Starts as an empty list rather than null, so a builder with only customer set yields a
     * message with no payees.
     */
    public List<PayeeDto> payees = Collections.emptyList();

    public Builder() {
    }

    public Builder(PayeeListResponse message) {
      super(message);
      if (message == null) return;
      this.customer = message.customer;
      this.payees = PayeeListResponse.copyOf(message.payees);
    }

    public Builder customer(Long customer) {
      this.customer = customer;
      return this;
    }

    public Builder payees(List<PayeeDto> payees) {
      this.payees = canonicalizeList(payees);
      return this;
    }

    @Override
    public PayeeListResponse build() {
      // An empty payee list is allowed; only a missing customer stops the build.
      if (customer == null) {
        throw missingRequiredFields(customer, "customer");
      }
      return new PayeeListResponse(this);
    }
  }
}
