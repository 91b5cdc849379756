/*
 * Holds one process-wide Otto bus, created eagerly, that accepts posts from any thread and can
 * also deliver an event later by scheduling the ordinary post on a Handler.
 */
package com.talvetia.mbank.provider;

import android.os.Handler;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

public final class BusProvider {

    private static final BusWrapper BUS = new BusWrapper();

    public static BusWrapper getInstance() {
        return BUS;
    }

    private BusProvider() {
    }

    public static class BusWrapper extends Bus {

        Handler handler;

        public BusWrapper() {
            super(ThreadEnforcer.ANY);
            // The no-argument Handler binds to the looper of the thread that loads BusProvider, so
            // delayed posts run on that thread.
            handler = new Handler();
        }

        public void post(final Object event, int delay) {
            this.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    BusWrapper.this.post(event);
                }
            }, delay);
        }
    }
}
