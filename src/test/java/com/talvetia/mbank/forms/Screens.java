package com.talvetia.mbank.forms;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.talvetia.mbank.R;
import com.talvetia.mbank.realm.RealmHelper;
import com.talvetia.mbank.realm.dao.UserDataDao;
import com.talvetia.mbank.realm.model.UserDataModel;
import com.talvetia.mbank.service.PushConnector;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import bankserver.BankServer;

/**
 * Drives the app as its user does, for the job tests: the stand-in bank on loopback, an activated
 * device, PIN login to Home, the drawer's entries and the screens that a tap starts. The screen a
 * tap starts is brought up as Android does: the one under it is paused (and hears the bus no more)
 * until the top one goes back.
 */
public class Screens {
    public final Context app = RuntimeEnvironment.getApplication();
    public BankServer server;
    final List<ActivityController<?>> stack = new ArrayList<>();

    /** Starts the stand-in bank on the app's duplex port, over fresh storage. */
    public BankServer startBank() throws Exception {
        RealmHelper.instance(app).reset(app);
        server = new BankServer(URI.create(app.getString(R.string.duplex_url)).getPort()).begin();
        return server;
    }

    /**
     * Ends every screen still up, top first, as the process's end would (a dialog left open lets
     * go of the bus and its flag), stops the bank and leaves no device activated.
     */
    public void stopBank() throws Exception {
        for (int i = stack.size() - 1; i >= 0; i--)
            try {
                stack.get(i).close();
            } catch (RuntimeException alreadyEnded) {
                // a screen that finished itself
            }
        stack.clear();
        // a dialog's dismissal reaches its listeners through the main looper
        ShadowLooper.idleMainLooper();
        PushConnector.connector(app).disconnect();
        server.end();
        new UserDataDao(app).clearAll();
    }

    /** Customer 1001's activated device, from the lock screen with the PIN to Home. */
    public HomeActivity home() {
        return home("1001", "1234");
    }

    /** The customer's activated device, from the lock screen with the PIN to Home. */
    public HomeActivity home(String customer, String pin) {
        BankServer.Customer c = server.customers.get(customer);
        c.key = "session-key-" + customer;
        c.vCode = 55555;
        UserDataModel user = new UserDataModel();
        user.setCustomerNumber(customer);
        user.setUserId(customer);
        user.setVerificationCode(55555);
        user.setConnectionType(1);
        user.setFullName(c.name);
        new UserDataDao(app).insert(user);
        LockActivity lock = push(Robolectric.buildActivity(LockActivity.class).setup());
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        BankJobsTest.typePin(lock, pin);
        HomeActivity home = open(HomeActivity.class);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        return home;
    }

    /** Taps the drawer's entry at the position (0 is the header). */
    public static void drawer(Activity screen, int position) {
        ListView list = screen.findViewById(R.id.left_drawer_listview);
        list.measure(1080, 100000);
        list.layout(0, 0, 1080, 100000);
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
    }

    /**
     * Waits for the app to start the screen (passing over others it starts) and brings it up,
     * pausing the one under it.
     */
    public <T extends Activity> T open(Class<T> screen) {
        Intent[] found = new Intent[1];
        BankJobsTest.await(() -> {
            Intent next = shadowOf((android.app.Application) app).getNextStartedActivity();
            if (next != null && next.getComponent().getClassName().equals(screen.getName()))
                found[0] = next;
            return found[0] != null;
        });
        return open(screen, found[0]);
    }

    /** Brings the screen up with the intent, pausing the one under it. */
    public <T extends Activity> T open(Class<T> screen, Intent intent) {
        if (!stack.isEmpty())
            stack.get(stack.size() - 1).pause();
        return push(Robolectric.buildActivity(screen, intent).setup());
    }

    /** Closes the top screen and resumes the one under it. */
    public void back() {
        ActivityController<?> top = stack.remove(stack.size() - 1);
        if (!top.get().isFinishing())
            top.get().finish();
        top.close();
        if (!stack.isEmpty())
            stack.get(stack.size() - 1).resume();
    }

    /** Closes the screens above this one. */
    public void backTo(Activity screen) {
        while (stack.get(stack.size() - 1).get() != screen)
            back();
    }

    <T extends Activity> T push(ActivityController<T> screen) {
        stack.add(screen);
        return screen.get();
    }
}
