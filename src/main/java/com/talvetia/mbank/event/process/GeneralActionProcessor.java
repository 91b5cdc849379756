package com.talvetia.mbank.event.process;

import android.content.Context;
import android.util.Log;

import com.talvetia.mbank.event.Actions;
import com.talvetia.mbank.event.Events;
import com.talvetia.mbank.provider.BusProvider;

/**
 * Fallback processor. Only the configuration and verification replies are handled; any other
 * action is logged as an error and nothing is posted.
 */
public class GeneralActionProcessor extends ActionProcessor {

    public static final String TAG = "GeneralActionProcessor";

    public GeneralActionProcessor(int action) {
        super(action);
    }

    @Override
    public void doAction(Context context) {
        if (getAction() == Actions.CONFIGURATION.value()) {
            BusProvider.getInstance().post(new Events.SettingResponseReceived());
        } else if (getAction() == Actions.VERIFICATION_RESPONSE.value()) {
            BusProvider.getInstance().post(new Events.Activated().message(getMessage()).action(getAction()));
        } else {
            Log.e(TAG, "no suitable processor found for " + getAction());
        }
    }
}
