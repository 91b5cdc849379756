/*
 * Casts the held message to an AccountList, the same type the account list uses, and posts it on
 * the shared bus as an AvailableCard event; nothing is stored.
 */
package com.talvetia.mbank.event.process;

import android.content.Context;

import com.talvetia.mbank.event.Events;
import com.talvetia.mbank.provider.BusProvider;
import com.talvetia.messages.model.AccountList;

public class AvailableCardProcessor extends ActionProcessor {
    public AvailableCardProcessor(int action) {
        super(action);
    }

    @Override
    public void doAction(Context context) {
        // Get card list
        AccountList cards = (AccountList) getMessage();
        BusProvider.getInstance().post(new Events.AvailableCard().message(cards));
    }
}
