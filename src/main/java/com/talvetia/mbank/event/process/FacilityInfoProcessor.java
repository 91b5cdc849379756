/*
 * Forwards a facility payment reply unchanged to bus subscribers as a FacilityData event, storing
 * nothing and opening no screen.
 */
package com.talvetia.mbank.event.process;

import android.content.Context;

import com.talvetia.mbank.event.Events;
import com.talvetia.mbank.provider.BusProvider;
import com.talvetia.messages.model.FacilityPaymentResponse;

public class FacilityInfoProcessor extends ActionProcessor {

    public FacilityInfoProcessor(int action) {
        super(action);
    }

    @Override
    public void doAction(Context context) {
        // The cast requires a FacilityPaymentResponse message.
        FacilityPaymentResponse message = (FacilityPaymentResponse) getMessage();
        BusProvider.getInstance().post(new Events.FacilityData().message(message));
    }
}
