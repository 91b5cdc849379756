/*
 * Immutable Wire response message with three REQUIRED fields: card, refrenceNumber and time.
 * build() throws unless all three are set, then hands the builder to the private constructor;
 * equals and hashCode compare and combine all three, with the hash cached after first use.
 */
package com.talvetia.messages.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

public final class CardBlockResponse extends Message<CardBlockResponse> {

	private static final long serialVersionUID = 0L;

	public static final ProtoAdapter<CardBlockResponse> ADAPTER = ProtoAdapter.forMessage(CardBlockResponse.class);

	public static final Long DEFAULT_CARD = 0L;

	public static final String DEFAULT_REFRENCENUMBER = "";

	public static final Long DEFAULT_TIME = 0L;

	@WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
	public final Long card;

	@WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REQUIRED)
	public final String refrenceNumber;

	/**
	 * Like card, time is unsigned 64-bit held in a signed Long; this class attaches no unit to it
	 * and only carries the number.
	 */
	@WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
	public final Long time;

	public CardBlockResponse(Long card, String refrenceNumber, Long time) {
		this.card = card;
		this.refrenceNumber = refrenceNumber;
		this.time = time;
	}

	private CardBlockResponse(Builder builder) {
		this(builder.card, builder.refrenceNumber, builder.time);
		setBuilder(builder);
	}

	@Override
	public boolean equals(Object o) {
		if (o == this)
			return true;
		if (!(o instanceof CardBlockResponse))
			return false;
		CardBlockResponse other = (CardBlockResponse) o;
		return equals(card, other.card) && equals(refrenceNumber, other.refrenceNumber) && equals(time, other.time);
	}

	@Override
	public int hashCode() {
		int result = hashCode;
		if (result == 0) {
			// Example: card 1L with the other two null gives 1, then 1*37+0 = 37, then 37*37+0 =
			// 1369.
			result = card != null ? card.hashCode() : 0;
			result = result * 37 + (refrenceNumber != null ? refrenceNumber.hashCode() : 0);
			result = result * 37 + (time != null ? time.hashCode() : 0);
			hashCode = result;
		}
		return result;
	}

	public static final class Builder extends Message.Builder<CardBlockResponse, Builder> {
		public Long card;

		public String refrenceNumber;

		public Long time;

		public Builder() {
		}

		public Builder(CardBlockResponse source) {
			super(source);
			if (source == null)
				return;
			card = source.card;
			refrenceNumber = source.refrenceNumber;
			time = source.time;
		}

		public Builder card(Long card) {
			this.card = card;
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

		@Override
		public CardBlockResponse build() {
			// One missing field or several produce a single exception, which names whichever of
			// the three are null.
			if (card == null || refrenceNumber == null || time == null) {
				throw missingRequiredFields(card, "card", refrenceNumber, "refrenceNumber", time, "time");
			}

			return new CardBlockResponse(this);
		}
	}

}
