/*
 * Casts the held message to an AccountList and posts it on the shared bus inside an
 * AvailableAccount event for subscribers to read; nothing is stored locally.
 */
package com.talvetia.mbank.event.process;

import android.content.Context;

import com.talvetia.mbank.event.Events;
import com.talvetia.mbank.provider.BusProvider;
import com.talvetia.messages.model.AccountList;

public class AvailableAccountProcessor extends ActionProcessor {

    public AvailableAccountProcessor(int action) {
        super(action);
    }

    @Override
    public void doAction(Context context) {
        // Get account list
        AccountList accountList = (AccountList) getMessage();
        BusProvider.getInstance().post(new Events.AvailableAccount().message(accountList));
    }
}
