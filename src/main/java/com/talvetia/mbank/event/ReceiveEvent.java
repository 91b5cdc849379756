/*
 * Base for incoming events, holding the received packet, the action read from its header and the
 * decoded message. Setters return this so calls can be chained.
 */
package com.talvetia.mbank.event;

import com.talvetia.messages.model.Packet;
import com.squareup.wire.Message;

public abstract class ReceiveEvent {
    Actions action;
    Message message;
    Packet packet;

    public ReceiveEvent() {
    }

    public ReceiveEvent(Packet packet) {
        packet(packet);
    }

    public Actions getAction() {
        return action;
    }

    public ReceiveEvent action(Actions action) {
        this.action = action;
        return this;
    }

    public ReceiveEvent action(int action) {
        this.action = Actions.forValue(action);
        return this;
    }

    public Packet getPacket() {
        return packet;
    }

    public ReceiveEvent packet(Packet packet) {
        this.packet = packet;
        // Derives the action from packet.header.action, so a null packet, header or action throws
        // NullPointerException. An unlisted code leaves the action null.
        return action(packet.header.action.intValue());
    }

    public Message getMessage() {
        return message;
    }

    public ReceiveEvent message(Message message) {
        this.message = message;
        return this;
    }
}
