/*
 * A concrete ReceiveEvent that adds nothing, so the abstract base can be instantiated.
 */
package com.talvetia.mbank.event;

public class PacketReceivedEvent extends ReceiveEvent {
}
