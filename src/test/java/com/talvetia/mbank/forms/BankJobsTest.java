package com.talvetia.mbank.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.talvetia.mbank.R;
import com.talvetia.mbank.event.Actions;
import com.talvetia.mbank.event.SendPacketEvent;
import com.talvetia.mbank.forms.wizard.ActivationWizardActivity;
import com.talvetia.mbank.provider.BusProvider;
import com.talvetia.mbank.realm.Crypto;
import com.talvetia.mbank.realm.RealmHelper;
import com.talvetia.mbank.realm.dao.AccountsDao;
import com.talvetia.mbank.realm.dao.UserDataDao;
import com.talvetia.mbank.realm.model.UserDataModel;
import com.talvetia.mbank.service.PushConnector;
import com.talvetia.messages.model.EmptyPayload;
import com.talvetia.messages.model.LoginRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import bankserver.BankServer;

/**
 * The jobs that talk to the bank, from their screens to the stand-in server on loopback and back.
 */
@RunWith(RobolectricTestRunner.class)
public class BankJobsTest {

    Context app;
    BankServer server;

    @Before
    public void startBank() throws Exception {
        app = RuntimeEnvironment.getApplication();
        RealmHelper.instance(app).reset(app);
        server = new BankServer(URI.create(app.getString(R.string.duplex_url)).getPort()).begin();
    }

    @After
    public void stopBank() throws Exception {
        PushConnector.connector(app).disconnect();
        server.end();
    }

    @Test
    public void activatesNewDeviceWithTheCodeFromTheBanksSms() {
        ActivationWizardActivity wizard = Robolectric.buildActivity(ActivationWizardActivity.class).setup().get();
        wizard.findViewById(R.id.btn_accept).performClick();
        next(wizard);
        field(wizard).setText("1001");
        next(wizard);
        field(wizard).setText("1234");
        next(wizard);
        await(() -> !server.outbox.isEmpty());
        deliverSms(server.outbox.get(0).from, server.outbox.get(0).text);
        await(() -> field(wizard).getText().length() == 5);
        next(wizard);

        await(() -> shadowOf(wizard).peekNextStartedActivity() != null);
        assertEquals(LockActivity.class.getName(), shadowOf(wizard).getNextStartedActivity().getComponent().getClassName());
        UserDataModel user = new UserDataDao(app).loadFirst();
        assertEquals(server.customers.get("1001").vCode, user.getVerificationCode());
        assertEquals("Ali Rezaei", user.getFullName());
    }

    @Test
    public void wrongPasswordIsRefusedWithTheBanksMessage() {
        ActivationWizardActivity wizard = Robolectric.buildActivity(ActivationWizardActivity.class).setup().get();
        wizard.findViewById(R.id.btn_accept).performClick();
        next(wizard);
        field(wizard).setText("1001");
        next(wizard);
        field(wizard).setText("9999");
        next(wizard);

        await(() -> shown(wizard, "Wrong customer number or password"));
        assertTrue(server.outbox.isEmpty());
    }

    @Test
    public void logsInWithPinAndTheLoginGoesOutPlain() throws Exception {
        LockActivity lock = activatedLockScreen();
        typePin(lock, "1234");

        await(() -> shadowOf(lock).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(), shadowOf(lock).getNextStartedActivity().getComponent().getClassName());
        LoginRequest sent = LoginRequest.ADAPTER.decode(payload(Actions.LOGIN_REQUEST));
        assertEquals("1234", sent.password);

        // every other request goes out encrypted with the session key and the device's code
        BusProvider.getInstance().post(new SendPacketEvent().action(Actions.ACCOUNT_UPDATE).payloadMessage(new EmptyPayload("update")));
        await(() -> new AccountsDao(app).loadAccounts().size() == 2);
        byte[] update = payload(Actions.ACCOUNT_UPDATE);
        assertFalse(Arrays.equals(EmptyPayload.ADAPTER.encode(new EmptyPayload("update")), update));
        assertEquals("update", EmptyPayload.ADAPTER.decode(Crypto.decryptData(update, "session-key", "55555")).body);
    }

    @Test
    public void wrongPinIsRefusedAndCountedAndTheThirdBlocks() {
        LockActivity lock = activatedLockScreen();
        typePin(lock, "1111");
        await(() -> shown(lock, app.getString(R.string.incorrectPassword)));
        assertEquals(1, server.customers.get("1001").wrongPins);

        typePin(lock, "2222");
        await(() -> server.customers.get("1001").wrongPins == 2);
        typePin(lock, "3333");
        // the bank's error reply reaches the screen's error handler
        await(() -> shown(lock, "Blocked after 3 wrong passwords"));
        assertNull(shadowOf(lock).peekNextStartedActivity());
    }

    @Test
    public void unreachableBankIsToldAtOnce() throws Exception {
        server.end();
        LockActivity lock = activatedLockScreen();
        typePin(lock, "1234");
        await(() -> shown(lock, app.getString(R.string.message_service_unreachable)));
    }

    // ---- helpers ----

    LockActivity activatedLockScreen() {
        BankServer.Customer customer = server.customers.get("1001");
        customer.key = "session-key";
        customer.vCode = 55555;
        UserDataModel user = new UserDataModel();
        user.setCustomerNumber("1001");
        user.setUserId("1001");
        user.setVerificationCode(55555);
        user.setConnectionType(1);
        new UserDataDao(app).insert(user);
        LockActivity lock = Robolectric.buildActivity(LockActivity.class).setup().get();
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        return lock;
    }

    void typePin(LockActivity lock, String pin) {
        int[] keys = {R.id.no_0, R.id.no_1, R.id.no_2, R.id.no_3, R.id.no_4, R.id.no_5, R.id.no_6, R.id.no_7, R.id.no_8, R.id.no_9};
        for (char c : pin.toCharArray())
            lock.findViewById(keys[c - '0']).performClick();
        lock.findViewById(R.id.login).performClick();
    }

    byte[] payload(Actions action) {
        for (Object[] packet : server.received)
            if ((int) packet[0] == action.value())
                return (byte[]) packet[1];
        throw new AssertionError("not sent: " + action);
    }

    static void next(ActivationWizardActivity wizard) {
        wizard.findViewById(R.id.next_button).performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    /** The text field of the wizard's current page. */
    static EditText field(ActivationWizardActivity wizard) {
        String key = wizard.onGetCurrentPage().getKey();
        for (Fragment fragment : wizard.getSupportFragmentManager().getFragments())
            if (key.equals(fragment.getArguments().getString("key")))
                return find(fragment.getView(), EditText.class);
        throw new AssertionError("no field on " + key);
    }

    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view))
            return type.cast(view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null)
                    return found;
            }
        return null;
    }

    /** Whether a text is shown on the screen, in a snack bar or in a dialog over it. */
    static boolean shown(Activity activity, String text) {
        if (has(activity.getWindow().getDecorView(), text))
            return true;
        for (Fragment fragment : ((android.support.v4.app.FragmentActivity) activity).getSupportFragmentManager().getFragments())
            if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null
                    && has(((DialogFragment) fragment).getDialog().getWindow().getDecorView(), text))
                return true;
        return false;
    }

    static boolean has(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text))
            return true;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                if (has(((ViewGroup) view).getChildAt(i), text))
                    return true;
        return false;
    }

    /** Runs the main looper while the bank answers over the network. */
    static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out");
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Delivers an SMS to the app as the SMS_RECEIVED broadcast Android sends (GSM deliver PDU, UCS-2). */
    void deliverSms(String from, String text) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        String digits = from.replace("+", "");
        pdu.write(0x00);
        pdu.write(0x04);
        pdu.write(digits.length());
        pdu.write(0x91);
        String padded = digits.length() % 2 == 1 ? digits + "F" : digits;
        for (int i = 0; i < padded.length(); i += 2)
            pdu.write(Integer.parseInt("" + padded.charAt(i + 1) + padded.charAt(i), 16));
        pdu.write(0x00);
        pdu.write(0x08);
        pdu.write(new byte[]{0x62, 0x21, 0x71, 0x51, 0x00, 0x00, 0x00}, 0, 7);
        byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
        pdu.write(body.length);
        pdu.write(body, 0, body.length);
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
        sms.putExtra("pdus", new Object[]{pdu.toByteArray()});
        sms.putExtra("format", "3gpp");
        app.sendBroadcast(sms);
    }
}
