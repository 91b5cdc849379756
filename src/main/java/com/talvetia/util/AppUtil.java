/*
 * Static helpers used across the app: a process-wide current pass value, a persisted home-style
 * flag, reading text from streams and files, runtime permission checks, the external cache folder,
 * and spotlight showcases over a view. The pass value lives only in a static field, so it is lost
 * when the process ends. The home flag is stored through ParameterDao under a fixed name.
 * Permission requests go through Mayi and hand their outcome to the caller's listener. When a
 * showcase is not shown, the caller's listener is still called, so a chain of showcases keeps
 * going.
 */
package com.talvetia.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.talvetia.mbank.MBankApplication;
import com.talvetia.mbank.R;
import com.talvetia.mbank.realm.dao.ParameterDao;
import com.brirador.util.IndigoUtil;
import com.thanosfisherman.mayi.Mayi;
import com.thanosfisherman.mayi.PermissionBean;
import com.thanosfisherman.mayi.PermissionToken;
import com.thanosfisherman.mayi.listeners.multi.PermissionResultMultiListener;
import com.thanosfisherman.mayi.listeners.multi.RationaleMultiListener;
import com.thanosfisherman.mayi.listeners.single.PermissionResultSingleListener;
import com.thanosfisherman.mayi.listeners.single.RationaleSingleListener;
import com.wooplr.spotlight.SpotlightConfig;
import com.wooplr.spotlight.SpotlightView;
import com.wooplr.spotlight.utils.SpotlightListener;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AppUtil {
    /**
     * Held only in memory and shared by every caller in the process; null until setCurrentPass is
     * called.
     */
    private static String currentPass;

    public static String getCurrentPass() {
        return currentPass;
    }

    public static void setCurrentPass(String currentPass) {
        AppUtil.currentPass = currentPass;
    }

    public static boolean isRetroHome(Context context) {
        // Reads the stored text with "false" passed as the default; any stored text other than
        // "true" (case ignored) parses to false.
        return Boolean.parseBoolean(new ParameterDao(context).findByName("HOME-OLD-TYPE", "false"));
    }

    public static void setRetroHome(Context context, boolean retroHome) {
        // Stores the flag as "true" or "false" under the same name that isRetroHome reads.
        new ParameterDao(context).save("HOME-OLD-TYPE", String.valueOf(retroHome));
    }

    /**
     * Reads the whole stream line by line in the platform default charset and appends "\n" after
     * each line, so line breaks come out as \n and non-empty output always ends with one; an empty
     * stream gives an empty string. Closing the reader also closes the stream.
     */
    public static String convertStreamToString(InputStream is) throws Exception {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;

        while ((line = reader.readLine()) != null)
            sb.append(line + "\n");

        reader.close();
        return sb.toString();
    }

    /**
     * The finally block closes the file stream even when reading throws, and the exception still
     * reaches the caller.
     */
    public static String getStringFromFile(File file) throws Exception {
        FileInputStream fin = new FileInputStream(file);
        try {
            return convertStreamToString(fin);
        } finally {
            //Make sure you close all streams.
            fin.close();
        }
    }

    /**
     * Uses the application context, so it can be called without an activity; only an exact
     * PERMISSION_GRANTED result counts as granted.
     */
    public static boolean ifGranted(final String permission) {
        int result = ContextCompat.checkSelfPermission(MBankApplication.applicationContext(), permission);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Requests one permission from the activity; when a rationale would be due, the request is
     * continued at once without showing anything, and the outcome goes to the given listener.
     */
    public static void check(Activity activity, PermissionResultSingleListener listener, String permission) {
        Mayi.withActivity(activity)
                .withPermission(permission)
                .onResult(listener)
                .onRationale(new RationaleSingleListener() {
                    @Override
                    public void onRationale(PermissionBean permission, PermissionToken token) {
                        token.continuePermissionRequest();
                    }
                }).check();
    }

    /**
     * Same flow as the single-permission check but for several permissions at once, with all
     * results delivered together to the multi listener.
     */
    public static void check(Activity activity, PermissionResultMultiListener listener, String... permission) {
        Mayi.withActivity(activity)
                .withPermissions(permission)
                .onResult(listener)
                .onRationale(new RationaleMultiListener() {
                    @Override
                    public void onRationale(PermissionBean[] permissions, PermissionToken token) {
                        token.continuePermissionRequest();
                    }
                })
                .check();
    }

    public static File cacheDirectory(Context context) {
        File dir = context.getExternalCacheDir();
        // Creates the folder if needed so callers can write into it right away; the result of
        // mkdirs is ignored, since it is also false when the folder already exists.
        dir.mkdirs();
        return dir;
    }

    /**
     * Shorthand for the full showCase with no listener.
     */
    public static void showCase(Activity context, String id, String tilte, String body, View view) {
        showCase(context, id, tilte, body, view, null);
    }

    /**
     * Shows a spotlight overlay on the view, with title as the heading and body as the
     * sub-heading, in the app font and colors; the sub-heading size is the fresh config's heading
     * size minus 5.
     */
    public static void showCase(Activity context, String id, String title, String body, View view, final SpotlightListener spotlightListener) {
        // With no target there is nothing to show, so the listener is called at once with an empty
        // id and a caller waiting on it can continue.
        if (view == null) {
            if (spotlightListener != null)
                spotlightListener.onUserClicked("");
            return;
        }
        SpotlightConfig spotlightConfig = new SpotlightConfig();
        spotlightConfig.setTypeface(IndigoUtil.yekanFace(context));
        spotlightConfig.setDismissOnBackpress(true);
        spotlightConfig.setMaskColor(context.getResources().getColor(R.color.spotlight_color));
        spotlightConfig.setHeadingTvColor(context.getResources().getColor(R.color.white));
        spotlightConfig.setLineAndArcColor(context.getResources().getColor(R.color.orange_500));
        spotlightConfig.setSubHeadingTvColor(context.getResources().getColor(R.color.white));
        spotlightConfig.setSubHeadingTvSize(spotlightConfig.getHeadingTvSize() - 5);
        spotlightConfig.setFadingTextDuration(250);
        spotlightConfig.setLineAnimationDuration(250);
        spotlightConfig.setIntroAnimationDuration(300);
        spotlightConfig.setPerformClick(false);

        try {
            new SpotlightView.Builder(context)
                    .setConfiguration(spotlightConfig)
                    .target(view)
                    .headingTvText(title)
                    .subHeadingTvText(body)
                    .setTypeface(IndigoUtil.yekanFace(context))
                    .usageId(id)
                    .setListener(spotlightListener)
                    .show();
        } catch (Exception e) {
            // A failure to build or show the spotlight is only logged; the listener still gets the
            // same empty-id call as in the no-view case, so callers do not stall.
            e.printStackTrace();
            if (spotlightListener != null)
                spotlightListener.onUserClicked("");
        }

    }
}
