/*
 * Forwards a cheque inquiry response onto the shared bus as a ChequeInquiryReceived event,
 * carrying both the response and this processor's action code; nothing is saved locally.
 */
package com.talvetia.mbank.event.process;

import android.content.Context;

import com.talvetia.mbank.event.Events;
import com.talvetia.mbank.provider.BusProvider;
import com.talvetia.messages.model.InquiryChequeResponse;

public class ChequeInquiryProcessor extends ActionProcessor {
    public ChequeInquiryProcessor(int action) {
        super(action);
    }

    @Override
    public void doAction(Context context) {
        InquiryChequeResponse inquiryChequeResponse = (InquiryChequeResponse) getMessage();
        BusProvider.getInstance().post(new Events.ChequeInquiryReceived().message(inquiryChequeResponse).action(getAction()));
    }
}
