/*
 * Casts the held message to a BranchList and posts it on the shared bus inside an AvailableBranch
 * event for subscribers to read; nothing is stored locally.
 */
package com.talvetia.mbank.event.process;

import android.content.Context;

import com.talvetia.mbank.event.Events;
import com.talvetia.mbank.provider.BusProvider;
import com.talvetia.messages.model.BranchList;

public class AvailableBranchProcessor extends ActionProcessor {
    public AvailableBranchProcessor(int action) {
        super(action);
    }

    @Override
    public void doAction(Context context) {
        // Get branches
        BranchList branchList = (BranchList) getMessage();
        BusProvider.getInstance().post(new Events.AvailableBranch().message(branchList));
    }
}
