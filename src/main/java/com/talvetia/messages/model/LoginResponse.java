/*
 * Wire protobuf message for the login reply: a REQUIRED boolean at tag 1 and two optional fields
 * at tags 2 and 3. It is built through a Builder that checks only the boolean. Instances are
 * immutable and are compared and hashed field by field.
 */
package com.talvetia.messages.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

/**
 * Reply to a login. result tells whether the password was accepted; key, the exchange key for the
 * session, comes only with an accepted login. score may be absent.
 */
public final class LoginResponse extends Message<LoginResponse> {
  private static final long serialVersionUID = 0L;

  public static final ProtoAdapter<LoginResponse> ADAPTER = ProtoAdapter.forMessage(LoginResponse.class);

  public static final Boolean DEFAULT_RESULT = false;

  public static final String DEFAULT_KEY = "";

  /**
   * A declared default only: neither the constructor nor the Builder fills it in, so an unset
   * score stays null.
   */
  public static final Long DEFAULT_SCORE = 0L;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#BOOL",
      label = WireField.Label.REQUIRED,
      tag = 1
  )
  public final Boolean result;

  /**
   * Has no REQUIRED label, so build() accepts a null key.
   */
  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      tag = 2
  )
  public final String key;

  /**
   * UINT64 held in a signed Long, like the other counters.
   */
  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      tag = 3
  )
  public final Long score;

  public LoginResponse(Boolean result, String key, Long score) {
    this.result = result;
    this.key = key;
    this.score = score;
  }

  private LoginResponse(Builder builder) {
    this(builder.result, builder.key, builder.score);
    setBuilder(builder);
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof LoginResponse)) return false;
    LoginResponse o = (LoginResponse) other;
    return equals(result, o.result)
        && equals(key, o.key)
        && equals(score, o.score);
  }

  @Override
  public int hashCode() {
    // Worked example with result false and key and score null: 1237 (the hash of false), then
    // 1237*37 = 45769, then 45769*37 = 1693453, which is cached for later calls.
    int result = hashCode;
    if (result == 0) {
      // The this. prefix is needed because the local variable result hides the field of the same
      // name.
      result = this.result != null ? this.result.hashCode() : 0;
      result = result * 37 + (key != null ? key.hashCode() : 0);
      result = result * 37 + (score != null ? score.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<LoginResponse, Builder> {
    public Boolean result;

    public String key;

    public Long score;

    public Builder() {
    }

    /**
     * The copy keeps key and score even when they are null, so a rebuilt message carries the same
     * optional fields.
     */
    public Builder(LoginResponse message) {
      super(message);
      if (message == null) return;
      this.result = message.result;
      this.key = message.key;
      this.score = message.score;
    }

    public Builder result(Boolean result) {
      this.result = result;
      return this;
    }

    public Builder key(String key) {
      this.key = key;
      return this;
    }

    public Builder score(Long score) {
      this.score = score;
      return this;
    }

    @Override
    public LoginResponse build() {
      // Only result is checked, so a refused login builds without key or score.
      if (result == null) {
        throw missingRequiredFields(result, "result");
      }
      return new LoginResponse(this);
    }
  }
}
