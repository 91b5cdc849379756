/*
 * Watches incoming SMS for a verification message and rebroadcasts the code inside the app.
 */
package com.talvetia.mbank.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.text.TextUtils;

import com.talvetia.mbank.R;
import com.brirador.util.TextUtil;

public class VerificationSMSReceiver extends BroadcastReceiver {

    private static final String TAG = "VerificationSMSReceiver";
    public static final String ACTION_VCODE_RECEIVE = "com.talvetia.mbank.intent.action.VCODE";


    @Override
    public void onReceive(Context context, Intent intent) {

        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            Object[] pdus = (Object[]) bundle.get("pdus");
            String sender = "", message = "";
            // Bodies of all PDUs are joined, so a multipart SMS is read as one message; the sender
            // comes from the last PDU that has a body.
            for (int i = 0; i < pdus.length; i++) {
                SmsMessage smsMessage = SmsMessage.createFromPdu((byte[]) pdus[i]);
                if (smsMessage != null && smsMessage.getMessageBody() != null) {
                    message += smsMessage.getMessageBody();
                    sender = smsMessage.getOriginatingAddress();
                }
            }

            if(TextUtils.isEmpty(sender))
                sender = "";

            // Only messages from these three fixed sender numbers that also contain the veriPart
            // string are used.
            if (sender.contains("50002477") || sender.contains("10002477") || sender.contains("9120000000")) {

                if(message.contains(context.getString(R.string.veriPart))){
                    // The broadcast is limited to this app's package and carries the result of
                    // TextUtil.numbersOf under MessageReceiver's content data key.
                    String code = TextUtil.numbersOf(message);
                    Intent i = new Intent(ACTION_VCODE_RECEIVE);
                    i.setPackage(context.getPackageName());
                    i.putExtra(MessageReceiver.ARG_CONTENT_DATA, code);
                    context.sendBroadcast(i);
                }
            }

        }
    }
}
