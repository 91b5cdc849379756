/*
 * Wire protobuf message for a pushed notification. It has REQUIRED type, message and attachment at
 * tags 1, 3 and 5, and optional title and url at tags 2 and 4. A Builder collects the fields and
 * build() rejects nulls in the required ones. ADAPTER reads and writes the message, and equals and
 * hashCode compare all five fields, the attachment bytes included.
 */
package com.talvetia.messages.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

import okio.ByteString;

/**
 * A pushed notification. message is HTML. type picks the kind (update, system, center, admin).
 * attachment is required but may be empty, which means no image.
 */
public final class NotificationMessage extends Message<NotificationMessage> {
  private static final long serialVersionUID = 0L;

  public static final ProtoAdapter<NotificationMessage> ADAPTER = ProtoAdapter.forMessage(NotificationMessage.class);

  public static final Integer DEFAULT_TYPE = 0;

  public static final String DEFAULT_TITLE = "";

  public static final String DEFAULT_MESSAGE = "";

  public static final String DEFAULT_URL = "";

  /**
   * ByteString.EMPTY is the declared empty attachment, but it is not applied automatically. A
   * Builder must therefore set attachment, even to an empty value, before build() succeeds.
   */
  public static final ByteString DEFAULT_ATTACHMENT = ByteString.EMPTY;

  /**
   * A plain INT32 code; this class does not enumerate the kinds, so any integer is accepted.
   */
  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      label = WireField.Label.REQUIRED,
      tag = 1
  )
  public final Integer type;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      tag = 2
  )
  public final String title;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED,
      tag = 3
  )
  public final String message;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      tag = 4
  )
  public final String url;

  /**
   * BYTES held as an immutable okio ByteString.
   */
  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#BYTES",
      label = WireField.Label.REQUIRED,
      tag = 5
  )
  public final ByteString attachment;

  /**
   * Parameters follow tag order, with title, message and url as three adjacent Strings, so
   * swapping them still compiles.
   */
  public NotificationMessage(Integer type, String title, String message, String url, ByteString attachment) {
    this.type = type;
    this.title = title;
    this.message = message;
    this.url = url;
    this.attachment = attachment;
  }

  private NotificationMessage(Builder builder) {
    this(builder.type, builder.title, builder.message, builder.url, builder.attachment);
    setBuilder(builder);
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof NotificationMessage)) return false;
    NotificationMessage o = (NotificationMessage) other;
    // Compares every field, so notifications that differ only in url or attachment are unequal.
    return equals(type, o.type)
        && equals(title, o.title)
        && equals(message, o.message)
        && equals(url, o.url)
        && equals(attachment, o.attachment);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = type != null ? type.hashCode() : 0;
      result = result * 37 + (title != null ? title.hashCode() : 0);
      result = result * 37 + (message != null ? message.hashCode() : 0);
      result = result * 37 + (url != null ? url.hashCode() : 0);
      // ByteString hashes its content, so two messages with equal attachment bytes hash alike.
      result = result * 37 + (attachment != null ? attachment.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<NotificationMessage, Builder> {
    public Integer type;

    public String title;

    public String message;

    public String url;

    public ByteString attachment;

    public Builder() {
    }

    /**
     * The parameter is named message and hides the message field, so the field is reached through
     * this. and the incoming text as message.message.
     */
    public Builder(NotificationMessage message) {
      super(message);
      if (message == null) return;
      this.type = message.type;
      this.title = message.title;
      this.message = message.message;
      this.url = message.url;
      this.attachment = message.attachment;
    }

    public Builder type(Integer type) {
      this.type = type;
      return this;
    }

    public Builder title(String title) {
      this.title = title;
      return this;
    }

    public Builder message(String message) {
      this.message = message;
      return this;
    }

    public Builder url(String url) {
      this.url = url;
      return this;
    }

    public Builder attachment(ByteString attachment) {
      this.attachment = attachment;
      return this;
    }

    @Override
    public NotificationMessage build() {
      // title and url may stay null; type, message and attachment are required.
      if (type == null
          || message == null
          || attachment == null) {
        throw missingRequiredFields(type, "type",
            message, "message",
            attachment, "attachment");
      }
      return new NotificationMessage(this);
    }
  }
}
