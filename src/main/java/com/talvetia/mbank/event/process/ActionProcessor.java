/*
 * Holds what one incoming action needs: its action code, a decoded Wire message, and flags for
 * running, freshness, version, media type and transaction id. A caller creates a subclass with the
 * action code, chains the setters (each returns this), and then calls doAction with a Context.
 * Subclasses read the values back through the protected getters and the public transaction()
 * accessor.
 */
package com.talvetia.mbank.event.process;

import android.content.Context;

import com.squareup.wire.Message;

/**
 * <p>
 * Base class for action processors
 * <p>
 */
public abstract class ActionProcessor {
    private int action;
    private Message message;
    private boolean running;
    /**
     * Starts true and stays so unless fresh(false) is called.
     */
    private boolean fresh = true;
    private int version;
    private int mediaType;
    private long transaction;

    /**
     * running starts true here, while version, mediaType and transaction stay 0 and message stays
     * null until their setters run.
     */
    public ActionProcessor(int action) {
        this.action = action;
        this.running = true;
    }

    public ActionProcessor message(Message message) {
        this.message = message;
        return this;
    }

    public ActionProcessor fresh(boolean fresh) {
        this.fresh = fresh;
        return this;
    }

    public ActionProcessor running(boolean running) {
        this.running = running;
        return this;
    }

    public ActionProcessor version(int version) {
        this.version = version;
        return this;
    }

    public ActionProcessor mediaType(int mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    public ActionProcessor transaction(long transaction) {
        this.transaction = transaction;
        return this;
    }

    protected int getAction() {
        return action;
    }

    protected Message getMessage() {
        return message;
    }

    protected boolean isRunning() {
        return running;
    }

    protected int getVersion() {
        return version;
    }

    protected boolean isFresh() {
        return fresh;
    }

    protected int getMediaType() {
        return mediaType;
    }

    public long transaction() {
        return transaction;
    }

    /**
     * Each subclass casts getMessage() to its own response type, so the message set beforehand
     * must be of that type.
     */
    public abstract void doAction(Context context);

}
