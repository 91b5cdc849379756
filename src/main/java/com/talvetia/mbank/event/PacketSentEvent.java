/*
 * Reports the outcome of sending a packet. The constructor fixes the packet and the success flag,
 * while the action and the result code are set afterwards. Until their setters run, the action
 * reads as null and the result code as 0.
 */
package com.talvetia.mbank.event;

import com.talvetia.messages.model.Packet;

public class PacketSentEvent {
    boolean success;
    int resultCode;
    Packet sourcePacket;
    Actions action;

    public Actions getAction() {
        return action;
    }

    public void setAction(Actions action) {
        this.action = action;
    }

    public void setAction(int action) {
        // Goes through Actions.forValue, so an unlisted code stores null.
        this.action = Actions.forValue(action);
    }

    public PacketSentEvent(Packet sourcePacket, boolean success) {
        this.success = success;
        this.sourcePacket = sourcePacket;
    }

    public boolean isSuccess() {
        return success;
    }

    public Packet getSourcePacket() {
        return sourcePacket;
    }

    public int getResultCode() {
        return resultCode;
    }

    public PacketSentEvent resultCode(int resultCode) {
        this.resultCode = resultCode;
        return this;
    }
}
