/*
 * Immutable protobuf message holding one transfer's details: account pair, amount, date, time and
 * reference number as required fields, plus optional owner and bank names. ADAPTER encodes and
 * decodes it from the @WireField annotations, reading each field's tag and wire type from them.
 * Instances come either from the public all-field constructor, which checks nothing, or from
 * Builder.build, which rejects a missing required field before delegating to the private
 * constructor. equals and hashCode cover every field, and the hash is cached after first use.
 */
package com.talvetia.messages.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

public final class VerifyTransferQRResponse extends Message<VerifyTransferQRResponse> {

	public static final ProtoAdapter<VerifyTransferQRResponse> ADAPTER = ProtoAdapter
			.forMessage(VerifyTransferQRResponse.class);

	private static final long serialVersionUID = 0L;

	/**
	 * Each default is the zero value of its field's type; DEFAULT_SIDE reuses DEFAULT_TYPE's 0.
	 */
	public static final Integer DEFAULT_TYPE = 0;
	public static final Integer DEFAULT_SIDE = DEFAULT_TYPE;
	public static final String DEFAULT_SOURCEACCOUNT = "";
	public static final String DEFAULT_DESTACCOUNT = "";
	public static final Long DEFAULT_AMOUNT = 0L;
	public static final String DEFAULT_DATE = "";
	public static final String DEFAULT_TIME = "";
	public static final String DEFAULT_REFRENCENUMBER = "";
	public static final String DEFAULT_SOURCEOWNER = "";
	public static final String DEFAULT_DESTOWNER = "";
	public static final String DEFAULT_DESTBANK = "";

	/**
	 * Tags 1 to 8 are REQUIRED: the labels tell the adapter these must be present, and build()
	 * enforces that each is non-null.
	 */
	@WireField(adapter = "com.squareup.wire.ProtoAdapter#INT32", label = WireField.Label.REQUIRED, tag = 1)
	public final Integer type;

	@WireField(adapter = "com.squareup.wire.ProtoAdapter#INT32", label = WireField.Label.REQUIRED, tag = 2)
	public final Integer side;

	@WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REQUIRED, tag = 3)
	public final String sourceAccount;

	@WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REQUIRED, tag = 4)
	public final String destAccount;

	/**
	 * UINT64 is carried in a signed Long, so a wire value above Long.MAX_VALUE shows up here as
	 * negative.
	 */
	@WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED, tag = 5)
	public final Long amount;

	@WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REQUIRED, tag = 6)
	public final String date;

	@WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REQUIRED, tag = 7)
	public final String time;

	@WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REQUIRED, tag = 8)
	public final String refrenceNumber;

	/**
	 * Tags 9 to 11 carry no label, so they are optional and may stay null after build().
	 */
	@WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 9)
	public final String sourceOwner;

	@WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 10)
	public final String destOwner;

	@WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 11)
	public final String destBank;

	/**
	 * Copies the arguments without null checks, so this constructor can produce a message whose
	 * required fields are null; only Builder.build guards against that.
	 */
	public VerifyTransferQRResponse(Integer type, Integer side, String sourceAccount, String destAccount,
			Long amount, String date, String time, String refrenceNumber, String sourceOwner, String destOwner,
			String destBank) {
		this.type = type;
		this.side = side;
		this.sourceAccount = sourceAccount;
		this.destAccount = destAccount;
		this.amount = amount;
		this.date = date;
		this.time = time;
		this.refrenceNumber = refrenceNumber;
		this.sourceOwner = sourceOwner;
		this.destOwner = destOwner;
		this.destBank = destBank;
	}

	private VerifyTransferQRResponse(Builder builder) {
		this(builder.type, builder.side, builder.sourceAccount, builder.destAccount, builder.amount, builder.date,
				builder.time, builder.refrenceNumber, builder.sourceOwner, builder.destOwner, builder.destBank);
		// setBuilder hands the builder to the Message base after the field copy, because Java
		// requires the delegating this(...) call to come first.
		setBuilder(builder);
	}

	@Override
	public boolean equals(Object other) {
		if (other == this)
			return true;
		if (!(other instanceof VerifyTransferQRResponse))
			return false;
		VerifyTransferQRResponse o = (VerifyTransferQRResponse) other;
		// Compares field by field with the base class's null-tolerant equals, so two messages with
		// nulls in the same places are equal.
		return equals(type, o.type) && equals(side, o.side) && equals(sourceAccount, o.sourceAccount)
				&& equals(destAccount, o.destAccount) && equals(amount, o.amount) && equals(date, o.date)
				&& equals(time, o.time) && equals(refrenceNumber, o.refrenceNumber)
				&& equals(sourceOwner, o.sourceOwner) && equals(destOwner, o.destOwner) && equals(destBank, o.destBank);
	}

	@Override
	public int hashCode() {
		// hashCode is the base-class cache field. A value of 0 means the hash is not yet computed,
		// so a message whose hash really comes out 0 is recomputed on every call.
		int result = hashCode;
		if (result == 0) {
			// Each step multiplies the running value by 37 and adds the next field's hash, with
			// null counting as 0; for example, type 1 and side 2 give 1*37+2 = 39 before
			// sourceAccount is folded in.
			result = type != null ? type.hashCode() : 0;
			result = result * 37 + (side != null ? side.hashCode() : 0);
			result = result * 37 + (sourceAccount != null ? sourceAccount.hashCode() : 0);
			result = result * 37 + (destAccount != null ? destAccount.hashCode() : 0);
			result = result * 37 + (amount != null ? amount.hashCode() : 0);
			result = result * 37 + (date != null ? date.hashCode() : 0);
			result = result * 37 + (time != null ? time.hashCode() : 0);
			result = result * 37 + (refrenceNumber != null ? refrenceNumber.hashCode() : 0);
			result = result * 37 + (sourceOwner != null ? sourceOwner.hashCode() : 0);
			result = result * 37 + (destOwner != null ? destOwner.hashCode() : 0);
			result = result * 37 + (destBank != null ? destBank.hashCode() : 0);
			hashCode = result;
		}
		return result;
	}

	/**
	 * Mutable builder with public fields. Its setters return this for chaining and validate
	 * nothing; every check waits for build().
	 */
	public static final class Builder extends Message.Builder<VerifyTransferQRResponse, Builder> {
		public Integer type;
		public Integer side;
		public String sourceAccount;
		public String destAccount;
		public Long amount;
		public String date;
		public String time;
		public String refrenceNumber;
		public String sourceOwner;
		public String destOwner;
		public String destBank;

		public Builder() {
		}

		/**
		 * super(message) must run first. A null message leaves every field null, the same as the
		 * no-argument constructor.
		 */
		public Builder(VerifyTransferQRResponse message) {
			super(message);
			if (message == null)
				return;
			this.type = message.type;
			this.side = message.side;
			this.sourceAccount = message.sourceAccount;
			this.destAccount = message.destAccount;
			this.amount = message.amount;
			this.date = message.date;
			this.time = message.time;
			this.refrenceNumber = message.refrenceNumber;
			this.sourceOwner = message.sourceOwner;
			this.destOwner = message.destOwner;
			this.destBank = message.destBank;
		}

		public Builder type(Integer type) {
			this.type = type;
			return this;
		}

		public Builder side(Integer side) {
			this.side = side;
			return this;
		}

		public Builder sourceAccount(String sourceAccount) {
			this.sourceAccount = sourceAccount;
			return this;
		}

		public Builder destAccount(String destAccount) {
			this.destAccount = destAccount;
			return this;
		}

		public Builder amount(Long amount) {
			this.amount = amount;
			return this;
		}

		public Builder date(String date) {
			this.date = date;
			return this;
		}

		public Builder time(String time) {
			this.time = time;
			return this;
		}

		public Builder refrenceNumber(String refrenceNumber) {
			this.refrenceNumber = refrenceNumber;
			return this;
		}

		public Builder sourceOwner(String sourceOwner) {
			this.sourceOwner = sourceOwner;
			return this;
		}

		public Builder destOwner(String destOwner) {
			this.destOwner = destOwner;
			return this;
		}

		public Builder destBank(String destBank) {
			this.destBank = destBank;
			return this;
		}

		@Override
		public VerifyTransferQRResponse build() {
			// Only the eight required fields are checked; sourceOwner, destOwner and destBank may
			// be null.
			if (type == null || side == null || sourceAccount == null || destAccount == null || amount == null
					|| date == null || time == null || refrenceNumber == null) {
				// missingRequiredFields takes value/name pairs and builds an exception naming each
				// field whose value is null. For example, it names only "amount" if amount alone
				// was left unset.
				throw missingRequiredFields(type, "type", side, "side", sourceAccount, "sourceAccount",
						destAccount, "destAccount", amount, "amount", date, "date", time, "time", refrenceNumber,
						"refrenceNumber");
			}
			return new VerifyTransferQRResponse(this);
		}
	}
}
