/*
 * Adds a transaction number to a SendEvent; it stays 0 until the chaining setter transaction(long)
 * runs.
 */
package com.talvetia.mbank.event;

public class SendPacketEvent extends SendEvent {
    long transaction;

    public long transaction() {
        return transaction;
    }

    public SendPacketEvent transaction(long transaction) {
        this.transaction = transaction;
        return this;
    }
}
