/*
 * Keeps one WebSocket push connection per process and turns each binary frame it receives into a
 * broadcast for MessageReceiver. connect() closes any earlier client, builds request headers from
 * the stored push user id, the platform value and the app version code, then creates and opens a
 * new client. The socket callbacks keep the connected and connecting flags current, and
 * isConnected(), ping() and sendData() read them. When sendData() finds no connection it
 * reconnects through retry(), unless a connect is pending or disconnect() has shut the instance
 * down.
 */
package com.talvetia.mbank.service;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.util.Log;
import android.util.Pair;

import com.talvetia.mbank.MBankApplication;
import com.talvetia.mbank.R;
import com.talvetia.mbank.realm.dao.UserDataDao;
import com.talvetia.mbank.realm.model.UserDataModel;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import tech.gusavila92.websocketclient.WebSocketClient;

public class PushConnector {


    private static final String TAG = "PushConnector";
    /**
     * Shared instance; disconnect() clears it, so the next connector() call builds a fresh one.
     */
    private static PushConnector connector = null;
    private WebSocketClient webSocketClient;
    Context context;
    List<Pair<String, String>> headers;
    boolean shutdown = false;
    /**
     * Number of retry() calls since the last long pause.
     */
    private int tryCount = 0;
    boolean connected = false;
    boolean connecting = false;

    private PushConnector(Context context) {
        this.context = context;
    }

    /**
     * The context from the first call is kept for the life of the instance; contexts passed later
     * are ignored.
     */
    public static PushConnector connector(Context context) {
        if (connector == null)
            connector = new PushConnector(context);
        return connector;
    }

    public void connect() {

        try {
            // The earlier client is closed before a new one is built, so it is not left open next
            // to it; a failure while closing is only printed.
            if (webSocketClient != null) {
                webSocketClient.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Must run before prepareSocket(), which copies the header list built here onto the new
        // client.
        if (headers())
            return;


        URI uri;
        try {
            uri = new URI(context.getString(R.string.duplex_url));
        } catch (URISyntaxException e) {
            e.printStackTrace();
            return;
        }

        prepareSocket(uri);
        //open websocket
        connecting = true;
        webSocketClient.connect();

    }

    private void prepareSocket(URI uri) {
        Log.d(TAG, "prepare socket");

        webSocketClient = new WebSocketClient(uri) {
            @Override
            public void onOpen() {
                System.out.println("onOpen");
                connected =  true;
                connecting = false;
                webSocketClient.send("Push Connection established : " + System.currentTimeMillis() );
            }

            @Override
            public void onTextReceived(String s) {
                Log.d(TAG, "onTextReceived : " + s);
            }

            @Override
            public void onBinaryReceived(byte[] data) {
                Log.d(TAG, "onBinaryReceived : " + data.length);
                // Binary frames are passed on as a broadcast, while text frames are only logged.
                publish(data);
            }

            @Override
            public void onPingReceived(byte[] data) {
                Log.d(TAG, "onPingReceived");
            }

            @Override
            public void onPongReceived(byte[] data) {
                Log.d(TAG, "onPongReceived");
            }

            @Override
            public void onException(Exception e) {
                Log.d(TAG, "onException");
                connected = false;
                connecting = false;
                Log.e(TAG, String.valueOf(e.getMessage()));
            }

            @Override
            public void onCloseReceived() {
                Log.d(TAG, "onCloseReceived");
                connected = false;
                connecting = false;
            }
        };

        // Connect timeout is 10 s (10000 ms) and read timeout 30 s (30000 ms); the library's own
        // automatic reconnection waits 2000 ms.
        webSocketClient.setConnectTimeout((int) TimeUnit.SECONDS.toMillis(10));
        webSocketClient.setReadTimeout((int) TimeUnit.SECONDS.toMillis(30));
        webSocketClient.enableAutomaticReconnection((int) TimeUnit.SECONDS.toMillis(2));
        for (Pair<String, String> entry : headers) {
            webSocketClient.addHeader(entry.first, entry.second);
        }
    }

    private boolean headers() {
        headers = new ArrayList<>();
        try {
            SharedPreferences preferences = context.getSharedPreferences("com.talvetia.mbank.PREF", Context.MODE_PRIVATE);

            // The push user id is cached in private preferences; on first use it is copied from
            // the first stored user record.
            String push_user_id = preferences.getString("PUSH-USER-ID", null);

            if (push_user_id == null) {
                UserDataModel userDataModel = new UserDataDao(context).loadFirst();
                String userId = userDataModel == null ? null : userDataModel.getUserId();
                preferences.edit().putString("PUSH-USER-ID", userId).apply();
                push_user_id = userId;
            }
            Log.i(TAG, "PUSH-USER-ID : " + push_user_id);

            // Without a user id the header list stays empty.
            if (push_user_id == null) {
                return false;
            }

            headers.add(new Pair<>("push-user-id", push_user_id));
            headers.add(new Pair<>("push-device-type", String.valueOf(MBankApplication.platform().getValue())));
            // If the package lookup fails, the client-version header is left out and the two
            // headers above stay.
            int versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;

            headers.add(new Pair<>("client-version", String.valueOf(versionCode)));

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return false;
    }

    public void disconnect() {
        Log.d(TAG, "disconnect to websocket");
        if (webSocketClient != null)
            webSocketClient.close();

        // Marks this instance as shut down and drops the shared reference, so a caller still
        // holding it no longer reconnects through retry().
        shutdown = true;
        connector = null;
    }


    /**
     * Reports false until a client has been created, then follows the flags set by the socket
     * callbacks.
     */
    public boolean isConnected() {
        if (webSocketClient != null)
            return connected;
        return false;
    }


    public void ping(){
        if(isConnected()) {
            webSocketClient.send("beat");
        }
    }


    /**
     * Blocks the calling thread: 200 ms before each attempt, plus 2000 ms on every eleventh call.
     * Example: calls 1 to 10 raise tryCount to 10 and wait 200 ms each; call 11 raises it to 11,
     * waits 2200 ms in all and resets it to 0.
     */
    private void retry() {
        if(!shutdown && !connecting) {
            SystemClock.sleep(200);
            tryCount++;

            if (tryCount > 10) {
                SystemClock.sleep(2000);
                tryCount = 0;
            }
            connect();
        }
    }



    /**
     * Returns true only when the frame was handed to the socket; while disconnected it starts a
     * reconnect and returns false without keeping the data.
     */
    public boolean sendData(byte[] data) {

        if (isConnected()) {
            boolean success;
            try {
                webSocketClient.send(data);
                success = true;
            } catch (Exception e) {
                e.printStackTrace();
                success = false;
            }
            return success;
        } else {
            retry();
            return false;
        }
    }

    /**
     * The intent names MessageReceiver explicitly and marks the data as binary content that
     * arrived over the GPRS media type.
     */
    private void publish(byte[] data) {
        Intent i = new Intent(context, MessageReceiver.class);
        i.setAction(MessageReceiver.ACTION_MESSAGE_RECEIVE);

        i.putExtra(MessageReceiver.ARG_CONTENT_TYPE, MessageReceiver.CONTENT_TYPE_BINARY);
        i.putExtra(MessageReceiver.ARG_CONTENT_DATA, data);
        i.putExtra(MessageReceiver.ARG_MEDIA_TYPE, MessageReceiver.MEDIA_TYPE_GPRS);

        i.putExtra(MessageReceiver.ARG_MESSAGE_TYPE, MessageReceiver.CONTENT_TYPE_BINARY);
        context.sendBroadcast(i);

    }
}
