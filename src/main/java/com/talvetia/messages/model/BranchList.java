/*
 * Immutable Wire message wrapping a repeated list of Branch messages under tag 1, each encoded
 * through Branch.ADAPTER; the Builder collects the list, build() has no required field to check,
 * and the private constructor freezes the list.
 */
package com.talvetia.messages.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

import java.util.Collections;
import java.util.List;

public final class BranchList extends Message<BranchList> {

	private static final long serialVersionUID = 0L;

	public static final ProtoAdapter<BranchList> ADAPTER = ProtoAdapter.forMessage(BranchList.class);

	@WireField(tag = 1, adapter = "com.talvetia.messages.model.Branch#ADAPTER", label = WireField.Label.REPEATED)
	public final List<Branch> branches;

	public BranchList(List<Branch> branches) {
		// Copies into an immutable list, so the caller's list can change afterwards without
		// affecting this message.
		this.branches = immutableCopyOf(branches);
	}

	private BranchList(Builder builder) {
		this(builder.branches);
		setBuilder(builder);
	}

	@Override
	public boolean equals(Object o) {
		if (o == this)
			return true;
		if (!(o instanceof BranchList))
			return false;
		BranchList other = (BranchList) o;
		return equals(branches, other.branches);
	}

	@Override
	public int hashCode() {
		int result = hashCode;
		if (result == 0) {
			// A null or an empty list both give 1; any nonzero result is cached in the inherited
			// field and reused.
			result = branches != null ? branches.hashCode() : 1;
			hashCode = result;
		}
		return result;
	}

	public static final class Builder extends Message.Builder<BranchList, Builder> {
		public List<Branch> branches = Collections.emptyList();

		public Builder() {
		}

		public Builder(BranchList source) {
			super(source);
			if (source == null)
				return;
			branches = BranchList.copyOf(source.branches);
		}

		public Builder branches(List<Branch> branches) {
			// Replaces any list set earlier instead of adding to it.
			this.branches = canonicalizeList(branches);
			return this;
		}

		@Override
		public BranchList build() {
			return new BranchList(this);
		}
	}

}
