package com.talvetia.mbank.forms;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.talvetia.mbank.R;

/**
 * Branch finder, opened once fine location is granted: it hands the last known position to the
 * device's map app, searching there for the bank's branches, and closes.
 */
public class MapActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String query = Uri.encode(getString(R.string.app_name) + " " + getString(R.string.branch));
        Location location = null;
        try {
            location = ((LocationManager) getSystemService(Context.LOCATION_SERVICE)).getLastKnownLocation(LocationManager.GPS_PROVIDER);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        Uri uri = Uri.parse(location == null ? "geo:0,0?q=" + query
                : "geo:" + location.getLatitude() + "," + location.getLongitude() + "?q=" + query);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (intent.resolveActivity(getPackageManager()) != null)
            startActivity(intent);
        finish();
    }
}
