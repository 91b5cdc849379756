/*
 * Immutable Wire protobuf message for one branch record: seventeen scalar fields plus a repeated
 * list of Atm messages, each bound to a wire tag by @WireField so that the reflective ADAPTER can
 * encode and decode it. Values are gathered in the mutable Builder, whose build() rejects a
 * missing code and then hands itself to the private constructor, which copies every field and
 * freezes the atms list. equals and hashCode cover all eighteen fields, and the hash is cached in
 * the inherited hashCode field after first use.
 */
package com.talvetia.messages.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

import java.util.Collections;
import java.util.List;

import okio.ByteString;

public final class Branch extends Message<Branch> {

	private static final long serialVersionUID = 0L;

	public static final ProtoAdapter<Branch> ADAPTER = ProtoAdapter.forMessage(Branch.class);

	/**
	 * Proto default values; nothing in this class applies them, so a field left unset in the
	 * Builder stays null in the message rather than taking its default.
	 */
	public static final Integer DEFAULT_CODE = 0;

	public static final String DEFAULT_NAME = "";

	public static final String DEFAULT_STATE = "";

	public static final String DEFAULT_CITY = "";

	public static final String DEFAULT_ADDRESS = "";

	public static final Integer DEFAULT_ATMCOUNT = 0;

	public static final Double DEFAULT_LATITUDE = 0.0;

	public static final Double DEFAULT_LONGTITUDE = 0.0;

	public static final Integer DEFAULT_ACCURACY = 0;

	public static final String DEFAULT_PHONE = "";

	public static final String DEFAULT_FAX = "";

	public static final String DEFAULT_BOSS = "";

	public static final String DEFAULT_BOSSPHONE = "";

	public static final ByteString DEFAULT_PICTURE = ByteString.EMPTY;

	public static final String DEFAULT_POSTALCODE = "";

	public static final String DEFAULT_DESCRIPTION = "";

	public static final String DEFAULT_PICTUREURI = "";

	/**
	 * Tag 1 is the only REQUIRED field in this message; Builder.build() enforces it, while the
	 * public constructor stores whatever it is given, null included.
	 */
	@WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT32", label = WireField.Label.REQUIRED)
	public final Integer code;

	@WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
	public final String name;

	@WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
	public final String state;

	@WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING")
	public final String city;

	@WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#STRING")
	public final String address;

	@WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#INT32")
	public final Integer atmCount;

	/**
	 * Latitude and longtitude are protobuf doubles carried as boxed Double, so each may be null
	 * independently of the other.
	 */
	@WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#DOUBLE")
	public final Double latitude;

	@WireField(tag = 8, adapter = "com.squareup.wire.ProtoAdapter#DOUBLE")
	public final Double longtitude;

	@WireField(tag = 9, adapter = "com.squareup.wire.ProtoAdapter#INT32")
	public final Integer accuracy;

	@WireField(tag = 10, adapter = "com.squareup.wire.ProtoAdapter#STRING")
	public final String phone;

	@WireField(tag = 11, adapter = "com.squareup.wire.ProtoAdapter#STRING")
	public final String fax;

	@WireField(tag = 12, adapter = "com.squareup.wire.ProtoAdapter#STRING")
	public final String boss;

	@WireField(tag = 13, adapter = "com.squareup.wire.ProtoAdapter#STRING")
	public final String bossPhone;

	/**
	 * Raw bytes held as an okio ByteString, which is immutable, so the message and a builder can
	 * share the same instance.
	 */
	@WireField(tag = 14, adapter = "com.squareup.wire.ProtoAdapter#BYTES")
	public final ByteString picture;

	@WireField(tag = 15, adapter = "com.squareup.wire.ProtoAdapter#STRING")
	public final String postalCode;

	@WireField(tag = 16, adapter = "com.squareup.wire.ProtoAdapter#STRING")
	public final String description;

	@WireField(tag = 17, adapter = "com.squareup.wire.ProtoAdapter#STRING")
	public final String pictureUri;

	/**
	 * REPEATED Atm messages, each encoded and decoded through Atm.ADAPTER under tag 18; list order
	 * is the order on the wire.
	 */
	@WireField(tag = 18, adapter = "com.talvetia.messages.model.Atm#ADAPTER", label = WireField.Label.REPEATED)
	public final List<Atm> atms;

	/**
	 * Stores each argument as given except atms, which is copied into an immutable list so later
	 * changes to the caller's list do not alter this message.
	 */
	public Branch(Integer code, String name, String state, String city, String address, Integer atmCount,
			Double latitude, Double longtitude, Integer accuracy, String phone, String fax, String boss,
			String bossPhone, ByteString picture, String postalCode, String description, String pictureUri,
			List<Atm> atms) {
		this.code = code;
		this.name = name;
		this.state = state;
		this.city = city;
		this.address = address;
		this.atmCount = atmCount;
		this.latitude = latitude;
		this.longtitude = longtitude;
		this.accuracy = accuracy;
		this.phone = phone;
		this.fax = fax;
		this.boss = boss;
		this.bossPhone = bossPhone;
		this.picture = picture;
		this.postalCode = postalCode;
		this.description = description;
		this.pictureUri = pictureUri;
		this.atms = immutableCopyOf(atms);
	}

	/**
	 * Path used by build(); it delegates to the public constructor, so the atms copy happens here
	 * too, then passes the builder to the base class through setBuilder.
	 */
	private Branch(Builder builder) {
		this(builder.code, builder.name, builder.state, builder.city, builder.address, builder.atmCount,
				builder.latitude, builder.longtitude, builder.accuracy, builder.phone, builder.fax, builder.boss,
				builder.bossPhone, builder.picture, builder.postalCode, builder.description, builder.pictureUri,
				builder.atms);
		setBuilder(builder);
	}

	@Override
	public boolean equals(Object o) {
		if (o == this)
			return true;
		if (!(o instanceof Branch))
			return false;
		Branch other = (Branch) o;
		// Compares every field with the base class's null-safe equals helper, so two messages with
		// null in the same field match; atms lists compare element by element through Atm.equals.
		return equals(code, other.code) && equals(name, other.name) && equals(state, other.state)
				&& equals(city, other.city) && equals(address, other.address) && equals(atmCount, other.atmCount)
				&& equals(latitude, other.latitude) && equals(longtitude, other.longtitude)
				&& equals(accuracy, other.accuracy) && equals(phone, other.phone) && equals(fax, other.fax)
				&& equals(boss, other.boss) && equals(bossPhone, other.bossPhone) && equals(picture, other.picture)
				&& equals(postalCode, other.postalCode) && equals(description, other.description)
				&& equals(pictureUri, other.pictureUri) && equals(atms, other.atms);
	}

	@Override
	public int hashCode() {
		// Zero in the inherited hashCode field means not yet computed; a message whose fields
		// really hash to 0 recomputes on every call, which gives the same answer because the
		// fields are final.
		int result = hashCode;
		if (result == 0) {
			result = code != null ? code.hashCode() : 0;
			// Each step is result*37 plus the field's hash; with code 5 and name "a" the first two
			// steps give 5 and 5*37+97 = 282, and int overflow in later steps simply wraps.
			result = result * 37 + (name != null ? name.hashCode() : 0);
			result = result * 37 + (state != null ? state.hashCode() : 0);
			result = result * 37 + (city != null ? city.hashCode() : 0);
			result = result * 37 + (address != null ? address.hashCode() : 0);
			result = result * 37 + (atmCount != null ? atmCount.hashCode() : 0);
			result = result * 37 + (latitude != null ? latitude.hashCode() : 0);
			result = result * 37 + (longtitude != null ? longtitude.hashCode() : 0);
			result = result * 37 + (accuracy != null ? accuracy.hashCode() : 0);
			result = result * 37 + (phone != null ? phone.hashCode() : 0);
			result = result * 37 + (fax != null ? fax.hashCode() : 0);
			result = result * 37 + (boss != null ? boss.hashCode() : 0);
			result = result * 37 + (bossPhone != null ? bossPhone.hashCode() : 0);
			result = result * 37 + (picture != null ? picture.hashCode() : 0);
			result = result * 37 + (postalCode != null ? postalCode.hashCode() : 0);
			result = result * 37 + (description != null ? description.hashCode() : 0);
			result = result * 37 + (pictureUri != null ? pictureUri.hashCode() : 0);
			// A null atms contributes 1, the same value an empty List hashes to, so the two cases
			// hash alike.
			result = result * 37 + (atms != null ? atms.hashCode() : 1);
			hashCode = result;
		}
		return result;
	}

	public static final class Builder extends Message.Builder<Branch, Builder> {
		public Integer code;

		public String name;

		public String state;

		public String city;

		public String address;

		public Integer atmCount;

		public Double latitude;

		public Double longtitude;

		public Integer accuracy;

		public String phone;

		public String fax;

		public String boss;

		public String bossPhone;

		public ByteString picture;

		public String postalCode;

		public String description;

		public String pictureUri;

		/**
		 * Starts empty rather than null so a builder whose atms are never set builds a message
		 * with an empty list.
		 */
		public List<Atm> atms = Collections.emptyList();

		public Builder() {
		}

		/**
		 * Copy constructor for editing an existing message; with a null source the builder is left
		 * as the no-argument constructor would leave it.
		 */
		public Builder(Branch source) {
			super(source);
			if (source == null)
				return;
			code = source.code;
			name = source.name;
			state = source.state;
			city = source.city;
			address = source.address;
			atmCount = source.atmCount;
			latitude = source.latitude;
			longtitude = source.longtitude;
			accuracy = source.accuracy;
			phone = source.phone;
			fax = source.fax;
			boss = source.boss;
			bossPhone = source.bossPhone;
			picture = source.picture;
			postalCode = source.postalCode;
			description = source.description;
			pictureUri = source.pictureUri;
			// Takes a copy of source.atms rather than the message's list itself, so the builder
			// holds its own list.
			atms = Branch.copyOf(source.atms);
		}

		public Builder code(Integer code) {
			this.code = code;
			return this;
		}

		public Builder name(String name) {
			this.name = name;
			return this;
		}

		public Builder state(String state) {
			this.state = state;
			return this;
		}

		public Builder city(String city) {
			this.city = city;
			return this;
		}

		public Builder address(String address) {
			this.address = address;
			return this;
		}

		public Builder atmCount(Integer atmCount) {
			this.atmCount = atmCount;
			return this;
		}

		public Builder latitude(Double latitude) {
			this.latitude = latitude;
			return this;
		}

		public Builder longtitude(Double longtitude) {
			this.longtitude = longtitude;
			return this;
		}

		public Builder accuracy(Integer accuracy) {
			this.accuracy = accuracy;
			return this;
		}

		public Builder phone(String phone) {
			this.phone = phone;
			return this;
		}

		public Builder fax(String fax) {
			this.fax = fax;
			return this;
		}

		public Builder boss(String boss) {
			this.boss = boss;
			return this;
		}

		public Builder bossPhone(String bossPhone) {
			this.bossPhone = bossPhone;
			return this;
		}

		public Builder picture(ByteString picture) {
			this.picture = picture;
			return this;
		}

		public Builder postalCode(String postalCode) {
			this.postalCode = postalCode;
			return this;
		}

		public Builder description(String description) {
			this.description = description;
			return this;
		}

		public Builder pictureUri(String pictureUri) {
			this.pictureUri = pictureUri;
			return this;
		}

		public Builder atms(List<Atm> atms) {
			// Replaces rather than appends: the given list goes through the base class's
			// canonicalizeList before being stored, so a second call discards the first list.
			this.atms = canonicalizeList(atms);
			return this;
		}

		@Override
		public Branch build() {
			// Only code is checked; missingRequiredFields builds the exception naming the null
			// field, and it is thrown before any Branch exists.
			if (code == null) {
				throw missingRequiredFields(code, "code");
			}

			return new Branch(this);
		}
	}

}
