/*
 * Defines a protocol-buffer error message with a required integer code, a required integer service
 * and an optional text message, read and written through a Wire adapter. The builder collects the
 * three values, and build() rejects a null code or service while message may stay null. The public
 * constructor takes all three without checks.
 */
package com.talvetia.messages.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

public final class ExceptionMessage extends Message<ExceptionMessage> {
  public static final ProtoAdapter<ExceptionMessage> ADAPTER = ProtoAdapter.forMessage(ExceptionMessage.class);

  private static final long serialVersionUID = 0L;

  /**
   * Declares a default of 0, but the builder fields start null, so a code of 0 must still be set
   * explicitly to pass build().
   */
  public static final Integer DEFAULT_CODE = 0;

  public static final Integer DEFAULT_SERVICE = 0;

  public static final String DEFAULT_MESSAGE = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer code;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer service;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String message;

  public ExceptionMessage(Integer code, Integer service, String message) {
    this.code = code;
    this.service = service;
    this.message = message;
  }

  private ExceptionMessage(ExceptionMessage.Builder builder) {
    this(builder.code, builder.service, builder.message);
    setBuilder(builder);
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof ExceptionMessage)) return false;
    ExceptionMessage o = (ExceptionMessage) other;
    return equals(code, o.code)
        && equals(service, o.service)
        && equals(message, o.message);
  }

  /**
   * For example, code 1, service 2 and a null message give (1 * 37 + 2) * 37 + 0 = 1443.
   */
  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = code != null ? code.hashCode() : 0;
      result = result * 37 + (service != null ? service.hashCode() : 0);
      result = result * 37 + (message != null ? message.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<ExceptionMessage, ExceptionMessage.Builder> {
    public Integer code;

    public Integer service;

    public String message;

    public Builder() {
    }

    /**
     * Inside this constructor the parameter shadows the field name, so message.message reads the
     * source's text while this.message is the builder's own field.
     */
    public Builder(ExceptionMessage message) {
      super(message);
      if (message == null) return;
      this.code = message.code;
      this.service = message.service;
      this.message = message.message;
    }

    public ExceptionMessage.Builder code(Integer code) {
      this.code = code;
      return this;
    }

    public ExceptionMessage.Builder service(Integer service) {
      this.service = service;
      return this;
    }

    public ExceptionMessage.Builder message(String message) {
      this.message = message;
      return this;
    }

    /**
     * Only code and service are checked, since message is optional under tag 3.
     */
    @Override
    public ExceptionMessage build() {
      if (code == null
          || service == null) {
        throw missingRequiredFields(code, "code", service, "service");
      }
      return new ExceptionMessage(this);
    }
  }
}
