package com.talvetia.mbank.provider;

import android.os.Handler;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

public final class BusProvider {

    private static final BussWrapper BUS = new BussWrapper();

    public static BussWrapper getInstance() {
        return BUS;
    }

    private BusProvider() {
    }

    public static class BussWrapper extends Bus {

        Handler handler;

        public BussWrapper() {
            super(ThreadEnforcer.ANY);
            handler = new Handler();
        }

        public void post(final Object event, int delay) {
            this.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    BussWrapper.this.post(event);
                }
            }, delay);
        }
    }
}
