/*
 * Keeps a WebSocket open to the push server and forwards each binary frame as a broadcast to
 * MessageReceiver. Every start except a ping on a live connection does the same rebuild. It
 * re-arms two repeating alarms, closes any old client, builds headers from the stored user id,
 * takes the URL from UrlSwitcher, and connects a fresh client. The ping alarm fires every five
 * minutes and sends a ping when connected, and the reconnect alarm rebuilds every thirty. The
 * headers list, the client and the connected flag are shared between onStartCommand and the socket
 * callbacks.
 */
package com.talvetia.mbank.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;
import android.util.Pair;

import com.talvetia.mbank.MBankApplication;
import com.talvetia.mbank.R;
import com.talvetia.mbank.communicate.UrlSwitcher;
import com.talvetia.mbank.realm.dao.UserDataDao;
import com.talvetia.mbank.realm.model.UserDataModel;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import tech.gusavila92.websocketclient.WebSocketClient;

public class EnhancedPushService extends Service {

  public static final String TAG = "EnhancedPushService";
  static public final String ARG_CLEAR_ALARMS = "com.talvetia.mbank.ARG_CLEAR_ALARMS";
  public static final String ACTION_CONNECT = "com.talvetia.mbank.ACTION_CONNECT";
  public static final String ACTION_PING = "com.talvetia.mbank.ACTION_PING";
  public static final String ACTION_SHUT_DOWN = "com.talvetia.mbank.ACTION_SHUT_DOWN";
  public static final String ACTION_FORCE = "com.talvetia.mbank.ACTION_FORCE";
  public static final long HEART_BEAT_INTERVAL = TimeUnit.MINUTES.toMillis(5);
  public static final long RECONNECTION_INTERVAL = TimeUnit.MINUTES.toMillis(30);
  /**
   * The request codes identify the two alarm PendingIntents, so the cancel calls in pingPong match
   * the alarms set earlier with the same code.
   */
  public static final int PING_REQUEST_CODE = 1100;
  public static final int RECONNECT_REQUEST_CODE = 2200;

  private final IBinder mBinder = new Binder();
  /**
   * Rebuilt on every headers() call and read by prepareSocket, so headers() must run first or the
   * loop there hits null.
   */
  List<Pair<String, String>> headers;
  /**
   * Replaced on each rebuild. The anonymous subclass's onOpen sends through this field, so it must
   * be assigned before connect() is called.
   */
  private WebSocketClient webSocketClient;
  /**
   * Set true in onOpen and false in onCloseReceived and onException.
   */
  boolean connected = false;

  /**
   * Builds the ACTION_CONNECT intent that the reconnect alarm fires. onStartCommand treats it like
   * any other non-ping start, as a full rebuild.
   */
  public static Intent startIntent(Context context) {
    Intent intent = new Intent(context, EnhancedPushService.class);
    intent.setAction(ACTION_CONNECT);
    return intent;
  }

  public static Intent pingIntent(Context context) {
    Intent intent = new Intent(context, EnhancedPushService.class);
    intent.setAction(ACTION_PING);
    return intent;
  }

  @Override
  public IBinder onBind(Intent intent) {
    // Hands out the Binder, whose getService returns this same instance to clients in the same
    // process.
    return mBinder;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    Log.d(TAG, "Creating Service " + toString());

  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    Log.d(TAG, "Destroying Service " + toString());
    // Closes the socket only. The alarms set in pingPong stay scheduled and can start the service
    // again.
    if (webSocketClient != null) {
      webSocketClient.close();
    }
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {

    Log.i(TAG, "onStartCommand ");
    if (intent != null) {
      Log.i(TAG, intent.toUri(0));
    }

    // Only a ping intent with an existing, connected client sends a ping. Every other case falls
    // through to a full rebuild, including a null intent from a sticky restart or a ping while
    // disconnected.
    if (intent != null && ACTION_PING.equals(intent.getAction()) && webSocketClient != null && isConnected()) {
      Log.d(TAG, "send ping");
      webSocketClient.sendPing("ping".getBytes());
    } else {
      // The alarms are re-armed before anything can return early, so even a start that ends
      // without a socket keeps them running.
      pingPong();

      Log.d(TAG, "create socket");
      try {
        // Any previous client is closed before a new one replaces it. A failure while closing is
        // only printed, and the rebuild goes on.
        if (webSocketClient != null) {
          webSocketClient.close();
        }
      } catch (Exception e) {
        e.printStackTrace();
      }

      // headers() returns true when no user id is known, after it has already called stopSelf, so
      // no socket is created.
      if (headers()) return START_NOT_STICKY;

      URI uri;
      try {
        // The URL comes from the push_urls array through UrlSwitcher with the "PUSH-URL" argument.
        // A malformed URL ends this start without a socket.
        uri = new URI(new UrlSwitcher(this, R.array.push_urls, "PUSH-URL").currentUrl());
      } catch (URISyntaxException e) {
        e.printStackTrace();
        return START_NOT_STICKY;
      }
      prepareSocket(uri);

      webSocketClient.connect();
    }

    // START_STICKY lets the system recreate the service after it is killed. The restart delivers a
    // null intent, which takes the rebuild path.
    return START_STICKY;
  }

  /**
   * Cancels and re-arms both alarms on every call, so repeated starts leave exactly one of each.
   * The ping alarm first fires after 5 minutes and then every 5, and the reconnect alarm after 30
   * and then every 30. Both use elapsed time and wake the device.
   */
  private void pingPong() {
    Log.d(TAG, "prepare scheduler(s)  ");

    AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
    PendingIntent pendingPing = PendingIntent.getService(this, PING_REQUEST_CODE, pingIntent(this), PendingIntent.FLAG_UPDATE_CURRENT);
    if (pendingPing == null) {
      Log.d(TAG, "create new ping scheduler  ");
      pendingPing = PendingIntent.getService(this, PING_REQUEST_CODE, pingIntent(this), PendingIntent.FLAG_UPDATE_CURRENT);
    }

    alarmManager.cancel(pendingPing);

    alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + HEART_BEAT_INTERVAL, HEART_BEAT_INTERVAL, pendingPing);

    PendingIntent pendingReconnect = PendingIntent.getService(this, RECONNECT_REQUEST_CODE, startIntent(this), PendingIntent.FLAG_UPDATE_CURRENT);
    if (pendingReconnect == null) {
      Log.d(TAG, "create new reconnect scheduler  ");
      pendingReconnect = PendingIntent.getService(this, RECONNECT_REQUEST_CODE, startIntent(this), PendingIntent.FLAG_UPDATE_CURRENT);
    }

    alarmManager.cancel(pendingReconnect);

    alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + RECONNECTION_INTERVAL, RECONNECTION_INTERVAL, pendingReconnect);
  }

  private void prepareSocket(URI uri) {
    Log.d(TAG, "prepare socket");

    // The callbacks update connected, which onStartCommand reads through isConnected to choose
    // between sending a ping and rebuilding.
    webSocketClient = new WebSocketClient(uri) {

      @Override
      public void onOpen() {
        System.out.println("onOpen");
        connected = true;
        webSocketClient.send("Push Connection established : " + System.currentTimeMillis());
      }

      @Override
      public void onTextReceived(String message) {
        Log.d(TAG, "onTextReceived : " + message);
      }

      @Override
      public void onBinaryReceived(byte[] data) {
        Log.d(TAG, "onBinaryReceived : " + data.length);
        // Only binary frames are forwarded. Text frames, pings and pongs are just logged.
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
        Log.e(TAG, String.valueOf(e.getMessage()), e);
      }

      @Override
      public void onCloseReceived() {
        Log.d(TAG, "onCloseReceived");
        connected = false;
      }
    };

    // Connect timeout is 15 s and read timeout is 120 s. The library also retries on its own 60 s
    // after a lost connection, separately from the 30-minute reconnect alarm.
    webSocketClient.setConnectTimeout((int) TimeUnit.SECONDS.toMillis(15));
    webSocketClient.setReadTimeout((int) TimeUnit.SECONDS.toMillis(120));
    webSocketClient.enableAutomaticReconnection((int) TimeUnit.SECONDS.toMillis(60));

    for (Pair<String, String> pair : headers) {
      webSocketClient.addHeader(pair.first, pair.second);
    }
  }

  /**
   * Returns true only when no user id can be found, after stopping the service; otherwise it fills
   * the three headers and returns false. The id is cached in the PUSH-USER-ID preference after the
   * first load from UserDataDao. When the dao finds no id, putString stores null, which removes
   * the key, so the next call asks the dao again.
   */
  private boolean headers() {
    headers = new ArrayList<>();

    try {
      SharedPreferences preference = getSharedPreferences("com.talvetia.mbank.PREF", MODE_PRIVATE);
      String push_user_id = preference.getString("PUSH-USER-ID", null);
      if (push_user_id == null) {
        UserDataModel model = new UserDataDao(this).loadFirst();
        String id = null;
        if (model != null) {
          id = model.getUserId();
        }
        preference.edit().putString("PUSH-USER-ID", id).apply();

        push_user_id = id;
      }

      Log.i(TAG, "PUSH-USER-ID : " + push_user_id);

      if (push_user_id == null) {
        stopSelf();
          return true;
      }

      headers.add(new Pair<>("push-user-id", push_user_id));
      headers.add(new Pair<>("push-device-type", String.valueOf(MBankApplication.platform().getValue())));
      // The version code is read from this app's own package. If NameNotFoundException is thrown
      // anyway, the two headers already added are kept and false is still returned.
      int versionCode = getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0).versionCode;
      headers.add(new Pair<>("client-version", String.valueOf(versionCode)));
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    return false;
  }

  private void publish(byte[] payload) {
    // Explicit broadcast to MessageReceiver that carries the raw frame bytes as ARG_CONTENT_DATA,
    // tagged with CONTENT_TYPE_BINARY and MEDIA_TYPE_GPRS.
    Intent intent = new Intent(this, MessageReceiver.class);
    intent.setAction("com.talvetia.intent.action.MESSAGE");

    intent.putExtra("ARG_CONTENT_TYPE", MessageReceiver.CONTENT_TYPE_BINARY);

    intent.putExtra("ARG_CONTENT_DATA", payload);

    intent.putExtra("ARG_MEDIA_TYPE", MessageReceiver.MEDIA_TYPE_GPRS);
    intent.putExtra("ARG_MESSAGE_TYPE", MessageReceiver.CONTENT_TYPE_BINARY);

    sendBroadcast(intent);
  }

  private boolean isConnected() {
    return connected;
  }

  public class Binder extends android.os.Binder {
    public EnhancedPushService getService() {
      return EnhancedPushService.this;
    }
  }
}
