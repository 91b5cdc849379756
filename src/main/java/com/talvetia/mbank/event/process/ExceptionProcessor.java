/*
 * Marks a failed request as errored and broadcasts a ServerError event carrying the raw message,
 * delayed by 500 milliseconds.
 */
package com.talvetia.mbank.event.process;

import android.content.Context;
import android.os.Handler;

import com.talvetia.mbank.event.Actions;
import com.talvetia.mbank.event.Events;
import com.talvetia.mbank.provider.BusProvider;
import com.talvetia.mbank.realm.dao.RequestDao;

public class ExceptionProcessor extends ActionProcessor {

    public ExceptionProcessor(int action) {
        super(action);
    }

    @Override
    public void doAction(Context context) {
        if (transaction() > 0) {
            RequestDao requestDao = new RequestDao(context);
            requestDao.markRequestError(transaction());
        }
        // The event always carries Actions.ERROR as its action, whatever action this processor was
        // built with.
        final Events.ServerError serverError = (Events.ServerError) new Events.ServerError().message(getMessage()).
                action(Actions.ERROR);

        // The no-argument Handler binds to the calling thread's Looper, so doAction must run on a
        // thread that has one.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                BusProvider.getInstance().post(serverError);
            }
        }, 500);
    }
}
