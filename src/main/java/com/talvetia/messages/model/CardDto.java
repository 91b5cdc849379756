/*
 * Defines an immutable protobuf message holding a card number, a status code and a repeated list
 * of account strings, encoded and decoded by a ProtoAdapter built from its @WireField annotations.
 * Callers fill the nested Builder through chained setters, and build() rejects a null number or
 * status before calling the private constructor, which delegates to the public one. equals and
 * hashCode use only these three fields, and the hash is cached in the inherited hashCode field
 * after its first computation.
 */
package com.talvetia.messages.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

import java.util.Collections;
import java.util.List;

public final class CardDto extends Message<CardDto> {
  private static final long serialVersionUID = 0L;

  public static final ProtoAdapter<CardDto> ADAPTER = ProtoAdapter.forMessage(CardDto.class);

  public static final Long DEFAULT_CARDNUMBER = 0L;

  public static final Integer DEFAULT_STATUS = 0;

  /**
   * UINT64 is carried in a signed Long, so values above Long.MAX_VALUE show up as negative numbers
   * in Java.
   */
  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED,
      tag = 1
  )
  public final Long cardNumber;

  /**
   * وضعيت کارت
   */
  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED,
      tag = 2
  )
  public final Integer status;

  /**
   * حسابهاي متصل به کارت
   */
  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REPEATED,
      tag = 3
  )
  public final List<String> relatedAccounts;

  /**
   * Assigns the scalars as given, nulls included, so only Builder.build() enforces the required
   * fields.
   */
  public CardDto(Long cardNumber, Integer status, List<String> relatedAccounts) {
    this.cardNumber = cardNumber;
    this.status = status;
    this.relatedAccounts = immutableCopyOf(relatedAccounts);
  }

  private CardDto(Builder builder) {
    this(builder.cardNumber, builder.status, builder.relatedAccounts);
    setBuilder(builder);
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof CardDto)) return false;
    CardDto o = (CardDto) other;
    return equals(cardNumber, o.cardNumber)
        && equals(status, o.status)
        && equals(relatedAccounts, o.relatedAccounts);
  }

  @Override
  public int hashCode() {
    // Zero means the hash is not cached yet. A null list adds 1, not 0. Example: number 5, status
    // 1 and an empty list give 5, then 5*37+1=186, then 186*37+1=6883 (an empty List hashes to 1).
    int result = hashCode;
    if (result == 0) {
      result = cardNumber != null ? cardNumber.hashCode() : 0;
      result = result * 37 + (status != null ? status.hashCode() : 0);
      result = result * 37 + (relatedAccounts != null ? relatedAccounts.hashCode() : 1);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<CardDto, Builder> {
    public Long cardNumber;

    public Integer status;

    /**
     * Starts empty, so a builder whose list is never set still builds a message with an empty
     * list.
     */
    public List<String> relatedAccounts = Collections.emptyList();

    public Builder() {
    }

    public Builder(CardDto message) {
      super(message);
      if (message == null) return;
      this.cardNumber = message.cardNumber;
      this.status = message.status;
      this.relatedAccounts = copyOf(message.relatedAccounts);
    }

    public Builder cardNumber(Long cardNumber) {
      this.cardNumber = cardNumber;
      return this;
    }

    public Builder status(Integer status) {
      this.status = status;
      return this;
    }

    public Builder relatedAccounts(List<String> relatedAccounts) {
      this.relatedAccounts = canonicalizeList(relatedAccounts);
      return this;
    }

    @Override
    public CardDto build() {
      // Only the two required scalars are checked, because the repeated list carries no required
      // rule.
      if (cardNumber == null
          || status == null) {
        throw missingRequiredFields(cardNumber, "cardNumber", status, "status");
      }
      return new CardDto(this);
    }
  }
}
