/*
 * Defines an immutable Wire protocol-buffer message holding an account, a balance, an optional
 * second balance and a repeated list of transactions. Instances come from the public constructor,
 * which stores what it is given, or from Builder.build(), which first rejects a null account or
 * balance. ADAPTER encodes and decodes by the WireField tags, and equals and hashCode cover the
 * same four fields.
 */
package com.talvetia.messages.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

import java.util.Collections;
import java.util.List;

public final class BalanceResponse extends Message<BalanceResponse> {
    /**
     * Built by reflection from the WireField annotations below, so their tag numbers and adapters
     * fix the wire format; changing a tag stops existing encoded data from decoding into the same
     * field.
     */
    public static final ProtoAdapter<BalanceResponse> ADAPTER = ProtoAdapter.forMessage(BalanceResponse.class);
    private static final long serialVersionUID = 0L;
    public static final String DEFAULT_ACCOUNT = "";
    public static final Long DEFAULT_BALANCE = 0L;
    public static final Long DEFAULT_REALBALANCE = 0L;

    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.REQUIRED
    )
    public final String account;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#INT64",
            label = WireField.Label.REQUIRED
    )
    public final Long balance;

    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#INT64"
    )
    public final Long realBalance;

    /**
     * Each element is encoded with TransactionDto's own adapter.
     */
    @WireField(
            tag = 4,
            adapter = "com.talvetia.messages.model.TransactionDto#ADAPTER",
            label = WireField.Label.REPEATED
    )
    public final List<TransactionDto> transactions;

    public BalanceResponse(String account, Long balance, Long realBalance, List<TransactionDto> transactions) {
        this.account = account;
        this.balance = balance;
        this.realBalance = realBalance;
        // Goes through immutableCopyOf, so the message keeps its own list that cannot be modified,
        // rather than the caller's list.
        this.transactions = immutableCopyOf(transactions);
    }

    private BalanceResponse(Builder builder) {
        this(builder.account, builder.balance, builder.realBalance, builder.transactions);
        // Runs after every field is set, because Java requires the this(...) call to come first.
        this.setBuilder(builder);
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof BalanceResponse)) {
            return false;
        } else {
            BalanceResponse o = (BalanceResponse)other;
            return this.equals(this.account, o.account) && this.equals(this.balance, o.balance) && this.equals(this.realBalance, o.realBalance) && this.equals(this.transactions, o.transactions);
        }
    }

    public int hashCode() {
        // The base class caches the hash in hashCode, and zero means "not computed yet", so a
        // message whose real hash is zero is recomputed on every call.
        int result = this.hashCode;
        if (result == 0) {
            result = this.account != null ? this.account.hashCode() : 0;
            result = result * 37 + (this.balance != null ? this.balance.hashCode() : 0);
            result = result * 37 + (this.realBalance != null ? this.realBalance.hashCode() : 0);
            // A null list adds 1, not 0. Example: null account and realBalance, balance 5 and an
            // empty list (hash 1) give 0, 5, 185, then 185*37+1 = 6846.
            result = result * 37 + (this.transactions != null ? this.transactions.hashCode() : 1);
            this.hashCode = result;
        }

        return result;
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<BalanceResponse, Builder> {
        public String account;
        public Long balance;
        public Long realBalance;
        /**
         * Starts empty, so a builder that never calls transactions() still yields an empty list.
         */
        public List<TransactionDto> transactions = Collections.emptyList();

        public Builder(){}

        public Builder(BalanceResponse message) {
            super(message);
            if (message != null) {
                this.account = message.account;
                this.balance = message.balance;
                this.realBalance = message.realBalance;
                // Copied so that changes made through this builder do not reach the source
                // message's list.
                this.transactions = BalanceResponse.copyOf(message.transactions);
            }

        }

        public Builder account(String account) {
            this.account = account;
            return this;
        }

        public Builder balance(Long balance) {
            this.balance = balance;
            return this;
        }

        public Builder realBalance(Long realBalance) {
            this.realBalance = realBalance;
            return this;
        }

        public Builder transactions(List<TransactionDto> transactions) {
            this.transactions = canonicalizeList(transactions);
            return this;
        }

        public BalanceResponse build() {
            // Only account and balance are enforced; realBalance may stay null.
            // missingRequiredFields takes value/name pairs and reports the names whose value is
            // null, so a null balance alone names only balance.
            if (this.account == null || this.balance == null) {
                throw missingRequiredFields(this.account, "account", this.balance, "balance");
            } else {
                return new BalanceResponse(this);
            }
        }
    }
}
