/*
 * Receives broadcasts carrying either text or binary content. Text is only logged. Binary content
 * is decoded as a Packet, whose header gives the action and transaction and whose payload
 * PackUtil.buildPayload turns into input for MessageHandler.serve. Whether the app has a current
 * activity decides the path: without one, the packet is stored through PackUtil.processLater.
 */
package com.talvetia.mbank.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.talvetia.mbank.MBankApplication;
import com.talvetia.mbank.event.Actions;
import com.talvetia.mbank.realm.PackUtil;
import com.talvetia.messages.model.Packet;

import java.io.IOException;

public class MessageReceiver extends BroadcastReceiver {

    public static final String TAG = "MessageReceiver";

    /**
     * Action string that PushConnector sets on its broadcasts to this receiver; the extra keys and
     * type codes below are shared between the two classes.
     */
    public static final String ACTION_MESSAGE_RECEIVE = "com.talvetia.intent.action.MESSAGE";

    public static final String ARG_CONTENT_TYPE = "ARG_CONTENT_TYPE";
    public static final String ARG_CONTENT_DATA = "ARG_CONTENT_DATA";
    public static final String ARG_MESSAGE_TYPE = "ARG_MESSAGE_TYPE";
    public static final String ARG_MEDIA_TYPE = "ARG_MEDIA_TYPE";


    public static final int CONTENT_TYPE_TEXT = 0;
    public static final int CONTENT_TYPE_BINARY = 1;

    public static final int MEDIA_TYPE_SMS = 0;
    public static final int MEDIA_TYPE_GPRS = 1;

    @Override
    public void onReceive(Context context, Intent intent) {

        Log.d(TAG, "onReceive");

        try {

            // Missing extras read as -1, so an intent without a content type falls into the binary
            // branch below.
            int mediaType = intent.getIntExtra(ARG_MEDIA_TYPE, -1);
            int contentType = intent.getIntExtra(ARG_CONTENT_TYPE, -1);


            if (contentType == CONTENT_TYPE_TEXT) {
                Log.d(TAG, intent.getStringExtra(ARG_CONTENT_DATA));

            } else {
                byte[] data = intent.getByteArrayExtra(ARG_CONTENT_DATA);
                Log.d(TAG, "Packet Size : " + data.length);

                Packet packet = Packet.ADAPTER.decode(data);
                Integer action = packet.header.action;
                // A packet whose header has no transaction is handled as transaction 0.
                long transaction = packet.header.transaction == null ? 0 : packet.header.transaction;
                byte[] payload = packet.payload.toByteArray();

                if (MBankApplication.currentActivity() == null) {
                    Log.d(TAG, "Application not running");

                    // With no activity showing, only these two actions are served at once, with
                    // the fifth argument false; every action, these two included, is also handed
                    // to processLater.
                    if (action == Actions.NOTIFICATION.value() || action == Actions.LOGIN_RESPONSE.value()) {
                        MessageHandler.serve(
                                PackUtil.buildPayload(action, payload, context),
                                action, transaction, mediaType, false, true);
                    }

                    PackUtil.processLater(context, action, transaction, contentType, mediaType, payload, packet);

                } else {
                    Log.d(TAG, "Application  running");
                    MessageHandler.serve(PackUtil.buildPayload(action, payload, context), action, transaction, mediaType, true, true);
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }
}
