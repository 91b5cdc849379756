/*
 * Immutable Wire request message with a REQUIRED card and password plus optional cvv2 and
 * expireDate. The Builder gathers the four values; build() throws if card or password is null and
 * otherwise passes itself to the private constructor. equals and hashCode include every field, the
 * hash being cached after first use.
 */
package com.talvetia.messages.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

public final class CardBlockRequest extends Message<CardBlockRequest> {

	private static final long serialVersionUID = 0L;

	public static final ProtoAdapter<CardBlockRequest> ADAPTER = ProtoAdapter.forMessage(CardBlockRequest.class);

	public static final Long DEFAULT_CARD = 0L;

	public static final String DEFAULT_PASSWORD = "";

	public static final Integer DEFAULT_CVV2 = 0;

	public static final Integer DEFAULT_EXPIREDATE = 0;

	/**
	 * Unsigned 64-bit on the wire but held in a signed Long, so values of 2^63 or more read as
	 * negative; for example 2^63 arrives as Long.MIN_VALUE.
	 */
	@WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
	public final Long card;

	@WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REQUIRED)
	public final String password;

	/**
	 * Unsigned 32-bit held in Integer the same way: wire values from 2^31 up appear negative in
	 * Java. This field and expireDate are optional and stay null when unset.
	 */
	@WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
	public final Integer cvv2;

	@WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
	public final Integer expireDate;

	public CardBlockRequest(Long card, String password, Integer cvv2, Integer expireDate) {
		this.card = card;
		this.password = password;
		this.cvv2 = cvv2;
		this.expireDate = expireDate;
	}

	private CardBlockRequest(Builder builder) {
		this(builder.card, builder.password, builder.cvv2, builder.expireDate);
		setBuilder(builder);
	}

	@Override
	public boolean equals(Object o) {
		if (o == this)
			return true;
		if (!(o instanceof CardBlockRequest))
			return false;
		CardBlockRequest other = (CardBlockRequest) o;
		// All four fields take part in equality, so two requests for the same card with a
		// different expireDate are unequal.
		return equals(card, other.card) && equals(password, other.password) && equals(cvv2, other.cvv2)
				&& equals(expireDate, other.expireDate);
	}

	@Override
	public int hashCode() {
		int result = hashCode;
		if (result == 0) {
			// Same 37-multiplier scheme as the other messages, starting from the card's Long hash
			// and folding in each later field, nulls counting as 0.
			result = card != null ? card.hashCode() : 0;
			result = result * 37 + (password != null ? password.hashCode() : 0);
			result = result * 37 + (cvv2 != null ? cvv2.hashCode() : 0);
			result = result * 37 + (expireDate != null ? expireDate.hashCode() : 0);
			hashCode = result;
		}
		return result;
	}

	public static final class Builder extends Message.Builder<CardBlockRequest, Builder> {
		public Long card;

		public String password;

		public Integer cvv2;

		public Integer expireDate;

		public Builder() {
		}

		public Builder(CardBlockRequest source) {
			super(source);
			if (source == null)
				return;
			card = source.card;
			password = source.password;
			cvv2 = source.cvv2;
			expireDate = source.expireDate;
		}

		public Builder card(Long card) {
			this.card = card;
			return this;
		}

		public Builder password(String password) {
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
		public CardBlockRequest build() {
			// cvv2 and expireDate are not checked, so a request with only card and password set
			// builds.
			if (card == null || password == null) {
				throw missingRequiredFields(card, "card", password, "password");
			}

			return new CardBlockRequest(this);
		}
	}

}
