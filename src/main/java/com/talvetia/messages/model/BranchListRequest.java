/*
 * Immutable Wire request message carrying a state and a city, both REQUIRED strings under tags 1
 * and 2. The Builder collects them, and build() refuses to create a message if either is null;
 * equals and hashCode combine both fields.
 */
package com.talvetia.messages.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

public final class BranchListRequest extends Message<BranchListRequest> {

	private static final long serialVersionUID = 0L;

	public static final ProtoAdapter<BranchListRequest> ADAPTER = ProtoAdapter.forMessage(BranchListRequest.class);

	public static final String DEFAULT_STATE = "";

	public static final String DEFAULT_CITY = "";

	/**
	 * Both fields are REQUIRED, but only Builder.build() checks that; the public constructor
	 * accepts null for either.
	 */
	@WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REQUIRED)
	public final String state;

	@WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REQUIRED)
	public final String city;

	public BranchListRequest(String state, String city) {
		this.state = state;
		this.city = city;
	}

	private BranchListRequest(Builder builder) {
		this(builder.state, builder.city);
		setBuilder(builder);
	}

	@Override
	public boolean equals(Object o) {
		if (o == this)
			return true;
		if (!(o instanceof BranchListRequest))
			return false;
		BranchListRequest other = (BranchListRequest) o;
		return equals(state, other.state) && equals(city, other.city);
	}

	@Override
	public int hashCode() {
		int result = hashCode;
		if (result == 0) {
			// With both fields null the result is 0*37+0 = 0, the same value that marks an
			// uncomputed hash, so that case is recomputed on each call.
			result = state != null ? state.hashCode() : 0;
			result = result * 37 + (city != null ? city.hashCode() : 0);
			hashCode = result;
		}
		return result;
	}

	public static final class Builder extends Message.Builder<BranchListRequest, Builder> {
		public String state;

		public String city;

		public Builder() {
		}

		public Builder(BranchListRequest source) {
			super(source);
			if (source == null)
				return;
			state = source.state;
			city = source.city;
		}

		public Builder state(String state) {
			this.state = state;
			return this;
		}

		public Builder city(String city) {
			this.city = city;
			return this;
		}

		@Override
		public BranchListRequest build() {
			// Both fields are tested together, so a single exception names every missing field,
			// for example both state and city when neither was set.
			if (state == null || city == null) {
				throw missingRequiredFields(state, "state", city, "city");
			}

			return new BranchListRequest(this);
		}
	}

}
