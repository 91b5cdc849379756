/*
 * Checks OtpCounterActivity end to end: started with a password and an age in seconds, it shows
 * the password as flip digits, copies it to the clipboard, counts the age down once a second and
 * closes after zero. The test advances the main looper's clock with pass() and reads the digit
 * groups with shown(), which joins the content descriptions of the visible children of a group.
 */
package com.talvetia.mbank.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.talvetia.mbank.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * The plain platform Application is used, so the app's own application class is not created for
 * this test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OtpCounterActivityTest {

    /** The characters the visible flip digits of a group show, in order. */
    private static String shown(OtpCounterActivity activity, int groupId) {
        ViewGroup group = (ViewGroup) activity.findViewById(groupId);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < group.getChildCount(); i++) {
            View digit = group.getChildAt(i);
            // Hidden digits are skipped, so the result holds only as many characters as the
            // activity made visible, e.g. "011" for a three-place counter.
            if (digit.getVisibility() == View.VISIBLE) text.append(digit.getContentDescription());
        }
        return text.toString();
    }

    private static void pass(long millis) {
        // idleFor runs every main-looper task due within the given time, so delayed posts such as
        // the once-a-second tick fire in order.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void showsThePasswordAndCountsItsSecondsDownThenCloses() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, OtpCounterActivity.class)
                .putExtra(OtpCounterActivity.ARG_OTP, "0496").putExtra(OtpCounterActivity.ARG_AGE, 11);
        OtpCounterActivity activity = Robolectric.buildActivity(OtpCounterActivity.class, intent).setup().get();

        // A quarter second lets the first frame of the flip digits settle before they are read.
        pass(250);
        assertEquals("0496", shown(activity, R.id.otp));
        // The age of 11 is shown as three places, zero-padded to "011".
        assertEquals("011", shown(activity, R.id.otp_counter));
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("0496", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Each second of clock time takes one off the counter: 011, then 010, then 009.
        pass(1000);
        assertEquals("010", shown(activity, R.id.otp_counter));
        pass(1000);
        assertEquals("009", shown(activity, R.id.otp_counter));
        // Nine more seconds bring the counter from 009 to 000, yet the screen is still open at
        // zero.
        pass(9000);
        assertEquals("000", shown(activity, R.id.otp_counter));
        assertFalse(activity.isFinishing());
        // Only the tick after zero closes the activity.
        pass(1000);
        assertTrue(activity.isFinishing());
    }
}
