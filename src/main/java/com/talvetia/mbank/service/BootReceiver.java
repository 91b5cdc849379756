/*
 * Broadcast receiver that only logs the device's network state. It does nothing at all on API 26
 * (Android 8.0) and above, and it catches any exception, so a failed lookup only prints a stack
 * trace.
 */
package com.talvetia.mbank.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;

public class BootReceiver extends BroadcastReceiver {

  public static final String TAG = "BootReceiver";

  @Override
  public void onReceive(Context context, Intent intent) {
    try {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        return;
      }

      ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
      NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

      // A null active network means there is no connection at all. Any other state that is not
      // CONNECTED, such as CONNECTING, is logged by its enum name.
      if (networkInfo != null && networkInfo.getDetailedState() == NetworkInfo.DetailedState.CONNECTED) {
        Log.i(TAG, "connected");
      } else if (networkInfo != null) {
        Log.i(TAG, networkInfo.getDetailedState().name());
      } else {
        Log.i(TAG, "lost connection");
      }

    } catch (Exception e) {
      e.printStackTrace();
    }

  }
}
