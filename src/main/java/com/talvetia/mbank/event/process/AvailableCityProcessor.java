/*
 * Casts the held message to a CityList and posts it on the shared bus inside an AvailableCity
 * event for subscribers to read; nothing is stored locally.
 */
package com.talvetia.mbank.event.process;

import android.content.Context;

import com.talvetia.mbank.event.Events;
import com.talvetia.mbank.provider.BusProvider;
import com.talvetia.messages.model.CityList;

public class AvailableCityProcessor extends ActionProcessor {

    public AvailableCityProcessor(int action) {
        super(action);
    }

    @Override
    public void doAction(Context context) {
        // Get city list
        CityList cityList = (CityList) getMessage();
        BusProvider.getInstance().post(new Events.AvailableCity().message(cityList));
    }

}
