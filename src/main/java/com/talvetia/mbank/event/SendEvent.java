/*
 * Base for outgoing events that holds the payload message, the transport channel and the action,
 * each set through chainable setters. The no-argument constructor defaults the channel to GPRS.
 * The two-argument constructor sets the payload and the channel but leaves the action null until
 * action() is called.
 */
package com.talvetia.mbank.event;

import com.squareup.wire.Message;

public abstract class SendEvent {
    PacketType type;
    Message data;
    Actions action;

    public SendEvent() {
        chanelType(PacketType.GPRS);
    }

    public SendEvent(Message data, PacketType type) {
        payloadMessage(data).chanelType(type);
    }

    public Message getData() {
        return data;
    }

    public PacketType getType() {
        return type;
    }

    public SendEvent payloadMessage(Message data) {
        this.data = data;
        return this;
    }

    public SendEvent chanelType(PacketType type) {
        this.type = type;
        return this;
    }

    public Actions getAction() {
        return action;
    }

    public SendEvent action(Actions action) {
        this.action = action;
        return this;
    }

    public enum PacketType {
        SMS(0), GPRS(1);
        private int value;

        PacketType(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }

        /**
         * Returns null for any value other than 0 or 1.
         */
        public static PacketType forValue(int val) {
            for (PacketType type : values()) {
                if (type.value == val)
                    return type;
            }
            return null;
        }
    }
}
