/*
 * Static helpers shared across Android screens: a package-name gate, status-bar tinting, lazily
 * cached typefaces, SDK-level checks, dp and pixel conversion, soft-keyboard control, view
 * geometry, shared-element transition options, telephony identifiers, external-storage folders and
 * an NFC probe. The only state is the three cached Typeface fields, which are filled on first
 * request and reused afterward. Several methods read Build.VERSION.SDK_INT to choose between API
 * paths. createDirectories and cacheDirectory build the same folder path, so a change to one must
 * be made in the other.
 */
package com.brirador.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewCompat;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ListIterator;

public class IndigoUtil {

    public static final String ARG_CHANGE_PASS = "CHANGE_PASS";

    //Check that the application package is one of the allowed ones
    public static void validateApp(Context pContext){
        String packageName=pContext.getPackageName();
        if (!packageName.equals("com.talvetia.mbank") && !packageName.equals("com.talvetia.payment")&& !packageName.startsWith("com.talvetia.management")){
            throw new Error("Illegal app Exception");
        }
    }

    public static void enableTint(Activity pActivity, int pTintColor){
        // Acts only on API 19 and 20; on other versions nothing happens. pTintColor is a color
        // resource id resolved through getColor, not an ARGB value.
        if (Build.VERSION.SDK_INT>=19 && Build.VERSION.SDK_INT<21){
            SystemBarTintManager tintManager = new SystemBarTintManager(pActivity);
            tintManager.setNavigationBarTintEnabled(false);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintColor(pActivity.getResources().getColor(pTintColor));
            tintManager.setStatusBarAlpha(1.0f);
        }
    }

    public static Typeface yekanFace(Context pContext){
        // The first call loads the asset and stores it in the static field; later calls return
        // that instance whatever context they pass. There is no synchronization, so concurrent
        // first calls may each load the font.
        if (yekanFace == null)
            yekanFace = Typeface.createFromAsset(pContext.getAssets(), "fonts/Yekan.ttf");
        return yekanFace;
    }


    public static Typeface regularFace(Context pContext){
        if (regularFace == null)
            regularFace = Typeface.createFromAsset(pContext.getAssets(), "fonts/Sans_Regular.ttf");
        return regularFace;
    }

    public static Typeface blackFace(Context pContext){
        if (blackFace == null)
            blackFace = Typeface.createFromAsset(pContext.getAssets(), "fonts/Sans_Bold.ttf");
        return blackFace;
    }

    /**
     * Shared by the three typeface getters; each stays null until first requested.
     */
    static Typeface yekanFace,regularFace,blackFace;

    public static int dpToPx(int dp) {
        // Uses the system density and truncates, so 3dp at density 1.5 gives 4 (4.5 truncated),
        // whereas dp2px rounds the same input to 5.
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        return (int) (dp * displayMetrics.density);
    }

    public static boolean isMarshMallow(){
        return Build.VERSION.SDK_INT>=23;
    }

    public static boolean isLollipop(){
        return Build.VERSION.SDK_INT>=21;
    }

    public static boolean isKitKat(){
        // True only on API 19 and 20, since isLollipop covers 21 and up.
        return !isLollipop() && Build.VERSION.SDK_INT>=19;
    }

    public static boolean isJellyBean(){
        return !isKitKat() && Build.VERSION.SDK_INT>=16;
    }

    public static int themeId(Context pContext){
        int id = 0;
        try {
            // Looks up getThemeResId reflectively; any failure, including a null result that fails
            // to unbox, is caught and printed, and 0 is returned.
            Class c = Context.class;
            Method m = c.getMethod("getThemeResId");
            m.setAccessible(true);
            id = (Integer) m.invoke(pContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    public static void showKeyboard(View pEditText){
        if (pEditText==null)
            return;
        InputMethodManager imm = (InputMethodManager) pEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(pEditText, InputMethodManager.SHOW_IMPLICIT);
    }

    public static boolean isKeyboardShowed(View pEditText){
        if (pEditText==null)
            return false;
        InputMethodManager imm = (InputMethodManager) pEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // isActive(view) reports whether this view is the input method's current target, not
        // whether the keyboard is visible.
        return imm.isActive(pEditText);
    }

    public static void hideKeyboard(View pEditText) {
        if (pEditText==null)
            return;
        InputMethodManager imm = (InputMethodManager)pEditText.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // Skips hiding when no view is active in the input method.
        if (!imm.isActive())
            return;
        imm.hideSoftInputFromWindow(pEditText.getWindowToken(), 0);
    }

    @SuppressWarnings("deprecation")
    public static void setBackground(View pView, Drawable pDrawable){
        // setBackground exists from API 16; older versions fall back to the deprecated
        // setBackgroundDrawable, hence the warning suppression.
        if (Build.VERSION.SDK_INT>=16)
            pView.setBackground(pDrawable);
        else
            pView.setBackgroundDrawable(pDrawable);
    }

    public static int dp2px(Context pContext,int pDp){
        WindowManager mWindowManager = (WindowManager)pContext.getSystemService(Activity.WINDOW_SERVICE);
        Display display = mWindowManager.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        // Reads metrics from the default display and adds 0.5 before truncating, rounding to
        // nearest for non-negative input; 10dp at density 2.625 gives 26.25 + 0.5, so 26.
        float px = pDp*dm.density;
        return (int)(px+0.5f);
    }

    public static int px2dp(Context pContext,int pPx){
        WindowManager mWindowManager = (WindowManager)pContext.getSystemService(Activity.WINDOW_SERVICE);
        Display display = mWindowManager.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        // Same rounding in reverse: 100px at density 3 gives 33.33 + 0.5, so 33.
        float dp = pPx/dm.density;
        return (int)(dp+0.5f);
    }

    public static int[] screenLocation(View pView){
        int[] location = new int[2];
        pView.getLocationOnScreen(location);
        return location;
    }

    public static int[] centerOnScreen(View pView){
        int[] location = new int[2];
        pView.getLocationOnScreen(location);
        // Adds half the size to the top-left screen position; top-left (40, 200) with size 100×50
        // gives (90, 225).
        location[0] = location[0] + pView.getWidth()/2;
        location[1] = location[1] + pView.getHeight()/2;
        return location;
    }

    public static int[] centerOfScreen(Context context){
        Display display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int[] location = new int[2];
        // The array starts at zero, so the result is half the display size; 1080×1920 yields (540,
        // 960).
        location[0] = location[0] + size.x/2;
        location[1] = location[1] + size.y/2;
        return location;
    }

    public static Point locationInView(View pParentView,View pView){
        int parentLocation[] = new int[2];
        pParentView.getLocationOnScreen(parentLocation);

        int viewLocation[] = new int[2];
        pView.getLocationOnScreen(viewLocation);

        // Center of pView relative to pParentView's top-left; parent at (0, 100) and view at (20,
        // 150) sized 40×40 give (40, 70).
        viewLocation[0] = viewLocation[0] - parentLocation[0]+pView.getWidth()/2;
        viewLocation[1] = viewLocation[1] - parentLocation[1]+pView.getHeight()/2;
        return new Point(viewLocation[0],viewLocation[1]);
    }


    public static boolean hitTest(View v, int x, int y) {
        // Translation is rounded to nearest and added to the layout bounds, so x and y must be in
        // the parent's coordinates; edges are inclusive, so x equal to the right edge still counts
        // as a hit.
        final int tx = (int) (ViewCompat.getTranslationX(v) + 0.5f);
        final int ty = (int) (ViewCompat.getTranslationY(v) + 0.5f);
        final int left = v.getLeft() + tx;
        final int right = v.getRight() + tx;
        final int top = v.getTop() + ty;
        final int bottom = v.getBottom() + ty;

        return (x >= left) && (x <= right) && (y >= top) && (y <= bottom);
    }


    public static ActivityOptionsCompat makeOptionsCompat(Activity sourceActivity, Pair<View, String>... pairs) {
        // Copied into an ArrayList because the list from Arrays.asList is fixed-size and cannot
        // take add or remove.
        List<Pair<View, String>> pairList = new ArrayList<Pair<View, String>>(Arrays.asList(pairs));
        // On API 21+ the status and navigation bar backgrounds are added as shared elements under
        // the window's standard transition names.
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            pairList.add(Pair.create(sourceActivity.findViewById(android.R.id.statusBarBackground), Window.STATUS_BAR_BACKGROUND_TRANSITION_NAME));
            pairList.add(Pair.create(sourceActivity.findViewById(android.R.id.navigationBarBackground), Window.NAVIGATION_BAR_BACKGROUND_TRANSITION_NAME));
        }
        for (ListIterator<Pair<View, String>> i = pairList.listIterator(); i.hasNext();) {
            // Drops pairs with a null view, which occurs when the window lacks one of the bars or
            // a caller passes null.
            if (i.next().first == null) {
                i.remove();
            }
        }
        return ActivityOptionsCompat.makeSceneTransitionAnimation(sourceActivity, pairList.toArray(new Pair[pairList.size()]));
    }

    public static String getSimSerial(Context context){
        TelephonyManager tMgr =(TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        String simSerial = tMgr.getSimSerialNumber();
        // A null serial, for example with no SIM present, is replaced by a fixed string so callers
        // never receive null.
        if (simSerial==null)
            simSerial = "11111111111111111111";
        return simSerial;
    }

    public static String getIMEI(Context context){
        TelephonyManager tMgr =(TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        String imei = tMgr.getDeviceId();
        // Same null fallback as the SIM serial, with its own fixed string.
        if (imei==null)
            imei = "000000000000000";
        return imei;
    }

    public static void createDirectories(Context pContext){
        File sdcard = Environment.getExternalStorageDirectory();
        // Builds <external storage>/Android/data/<package>; mkdirs also creates any missing
        // parents.
        File appDir = new File(sdcard,"/Android/data/"+pContext.getPackageName());
        if (!appDir.exists())
            appDir.mkdirs();
        File downloadDir = new File(appDir,"download");
        if (!downloadDir.exists()){
            downloadDir.mkdirs();
        }
        File nomedia = new File(appDir,".nomedia");
        try {
            // The empty .nomedia file tells the media scanner to skip this folder; createNewFile
            // does nothing if it already exists, and an IOException is printed rather than thrown.
            nomedia.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static File cacheDirectory(Context pContext){
        File sdcard = Environment.getExternalStorageDirectory();
        // Returns the same path createDirectories builds, without creating it.
        return new File(sdcard,"/Android/data/"+pContext.getPackageName());
    }

    //Check for device supports Nfc or not!
    public static boolean nfc(Context pContext) {
        boolean nfc = false;
        try {
            // getDefaultAdapter yields null on devices without NFC; any exception is caught and
            // also reported as false.
            nfc = (NfcAdapter.getDefaultAdapter(pContext) != null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return nfc;
    }

}
