/*
 * Wraps a repeated list of CardDto messages as a single protobuf message, encoding each element
 * with CardDto.ADAPTER as named in its @WireField. The list has no required rule, so
 * Builder.build() never checks for missing fields, and an untouched builder yields an empty list.
 */
package com.talvetia.messages.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

import java.util.Collections;
import java.util.List;

public final class CardList extends Message<CardList> {
  private static final long serialVersionUID = 0L;

  public static final ProtoAdapter<CardList> ADAPTER = ProtoAdapter.forMessage(CardList.class);

  @WireField(
      adapter = "com.talvetia.messages.model.CardDto#ADAPTER",
      label = WireField.Label.REPEATED,
      tag = 1
  )
  public final List<CardDto> cards;

  public CardList(List<CardDto> cards) {
    // The list is stored through immutableCopyOf, so the message's list is not the caller's list
    // object.
    this.cards = immutableCopyOf(cards);
  }

  private CardList(Builder builder) {
    this(builder.cards);
    setBuilder(builder);
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof CardList)) return false;
    CardList o = (CardList) other;
    return equals(cards, o.cards);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      // A null list hashes to 1, and an empty list also hashes to 1 through List.hashCode, so the
      // two collide.
      result = cards != null ? cards.hashCode() : 1;
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<CardList, Builder> {
    /**
     * Defaults to empty, so build() on a fresh builder succeeds.
     */
    public List<CardDto> cards = Collections.emptyList();

    public Builder() {
    }

    public Builder(CardList message) {
      super(message);
      if (message == null) return;
      this.cards = copyOf(message.cards);
    }

    public Builder cards(List<CardDto> cards) {
      this.cards = canonicalizeList(cards);
      return this;
    }

    @Override
    public CardList build() {
      return new CardList(this);
    }
  }
}
