package com.talvetia.imprint;

import okio.ByteString;

/**
 * One step of a fingerprint-guarded read: its state, a message for the user (may be null) and,
 * when READY, the value read.
 */
public final class ReadResult {

    public enum ReadState {
        /** The finger was accepted but no key came with it; the read must be authenticated again. */
        NEEDS_AUTH,
        /** A finger was read but not recognised. */
        AUTHORIZATION_ERROR,
        /** The sensor asks for another try (dirty sensor, moved too fast, ...). */
        RECOVERABLE_ERROR,
        /** The sensor gave up (locked out, timed out, no space ...); the read has ended. */
        UNRECOVERABLE_ERROR,
        /** The value is decrypted. */
        READY
    }

    public final ReadState readState;
    public final String message;
    public final ByteString value;

    ReadResult(ReadState readState, String message, ByteString value) {
        this.readState = readState;
        this.message = message;
        this.value = value;
    }
}
