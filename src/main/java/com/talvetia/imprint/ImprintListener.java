package com.talvetia.imprint;

/**
 * Hears how a fingerprint-guarded read goes.
 */
public interface ImprintListener {

    void onResult(ReadResult result);

    /** The key or cipher failed, e.g. KeyPermanentlyInvalidatedException after a new enrolment. */
    void onError(Throwable error);

    /** The read was cancelled before a finger was accepted. */
    void onCancel();
}
