/*
 * Groups event types as nested static classes. Verify and Activate extend SendEvent, so they carry
 * an outgoing payload, a channel and an action. The other classes, except the last two, extend
 * ReceiveEvent and carry a packet, its action and a decoded message. No subclass adds members, so
 * the type alone tells listeners which event arrived.
 */
package com.talvetia.mbank.event;

public class Events {
    public static class Verify extends SendEvent {
    }

    public static class Activate extends SendEvent {
    }

    public static class Activated extends ReceiveEvent {
    }

    public static class ServerError extends ReceiveEvent {
    }

    public static class ServerResponse extends ReceiveEvent {
    }

    public static class Login extends ReceiveEvent {
    }

    public static class Otp extends ReceiveEvent {
    }

    public static class AccountUpdate extends ReceiveEvent {
    }

    public static class AvailableAccount extends ReceiveEvent {
    }

    public static class AvailableCard extends ReceiveEvent {
    }

    public static class AvailableBranch extends ReceiveEvent {
    }

    public static class AvailableCity extends ReceiveEvent {
    }

    public static class CardBlock extends ReceiveEvent {
    }

    public static class FacilityUpdate extends ReceiveEvent {
    }

    public static class FacilityData extends ReceiveEvent {
    }

    public static class NotificationReceived extends ReceiveEvent {
    }

    public static class SettingResponseReceived extends ReceiveEvent {
    }

    public static class ChequeInquiryReceived extends ReceiveEvent {
    }

    /**
     * This is neither a SendEvent nor a ReceiveEvent; it carries only a text message.
     */
    public static class WizardErrorEvent {
        public String message;

        public WizardErrorEvent(String message) {
            this.message = message;
        }
    }

    public static class NFCSentEvent {
    }
}
