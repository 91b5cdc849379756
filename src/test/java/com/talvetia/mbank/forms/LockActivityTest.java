/*
 * Robolectric tests of LockActivity's start: with no stored user it starts the activation wizard
 * and finishes, and with one stored user it shows a keypad whose taps fill the password and its
 * dots. Each test's own state is the user table, wiped before every test, and the activity
 * controller, which each test must assign because close() drives it to destroyed afterwards.
 */
package com.talvetia.mbank.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.talvetia.mbank.R;
import com.talvetia.mbank.realm.dao.UserDataDao;
import com.talvetia.mbank.realm.model.UserDataModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowServiceManager;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LockActivityTest {

    Application app;
    ActivityController<LockActivity> controller;

    @Before
    public void clearUser() {
        // The application is kept so activatedUser() can open the same user store later in the
        // test.
        app = RuntimeEnvironment.getApplication();
        // Wiping the store is what makes the first-run test see no user at all.
        new UserDataDao(app).clearAll();
    }

    // Off the bus again, so no later test's events reach this screen.
    @After
    public void close() {
        controller.pause().stop().destroy();
    }

    @Test
    public void firstRunStartsActivation() {
        // a phone without a fingerprint service
        ShadowServiceManager.setServiceAvailability(Context.FINGERPRINT_SERVICE, false);
        // setup() runs create, start, resume and makes the activity visible, so the redirect has
        // already happened when it returns.
        controller = Robolectric.buildActivity(LockActivity.class).setup();
        LockActivity lock = controller.get();
        assertEquals("com.talvetia.mbank.forms.wizard.ActivationWizardActivity",
                shadowOf(lock).getNextStartedActivity().getComponent().getClassName());
        // The lock screen closes itself after handing off, rather than staying under the wizard.
        assertTrue(lock.isFinishing());
    }

    @Test
    public void activatedUserTapsDigitIntoPassLine() {
        activatedUser();
        controller = Robolectric.buildActivity(LockActivity.class).setup();
        LockActivity lock = controller.get();
        // One second of main-looper time takes the clock past the pass line's 500 ms delay, so the
        // keypad is shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View key = lock.findViewById(R.id.no_7);
        assertTrue(key.isShown());
        ViewGroup passLine = (ViewGroup) lock.findViewById(R.id.passLine);
        // Before any tap, the first dot of the pass line is hidden.
        assertEquals(View.GONE, passLine.getChildAt(0).getVisibility());

        key.performClick();

        // One tap shows exactly one dot: the first is visible and the second still hidden, and the
        // typed digit is kept as the password "7".
        assertEquals(View.VISIBLE, passLine.getChildAt(0).getVisibility());
        assertEquals(View.GONE, passLine.getChildAt(1).getVisibility());
        assertEquals("7", lock.password);
    }

    @Test
    public void digitTappedBeforeThePassLineShowsIsKept() {
        // resumed but not yet drawn: drawing runs the logo's animation, which takes the clock past
        // the pass line's 500 ms delay
        activatedUser();
        // Unlike setup(), this stops before visible(), so no drawing has advanced the clock when
        // the digit is tapped.
        controller = Robolectric.buildActivity(LockActivity.class).create().start().resume();
        LockActivity lock = controller.get();
        lock.findViewById(R.id.no_7).performClick();
        assertEquals(View.VISIBLE, ((ViewGroup) lock.findViewById(R.id.passLine)).getChildAt(0).getVisibility());
        assertEquals("7", lock.password);
    }

    /**
     * Stores one user; compared with the first test, this is what lets LockActivity show its
     * keypad instead of starting activation.
     */
    void activatedUser() {
        UserDataModel user = new UserDataModel();
        user.setUserId("1001");
        user.setCustomerNumber("1234567");
        user.setVerificationCode(4321);
        new UserDataDao(app).insert(user);
    }
}
