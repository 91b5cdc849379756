/*
 * Drives the app's screens under Robolectric against a BankServer listening on the port in
 * duplex_url. It inspects both the screens and the server's records: customers, accounts, received
 * packets and an outbox of texts. Before each test, local storage is reset and a new server is
 * started. After each test, any activation wizard is paused, the push connector is disconnected,
 * the server is ended and user data is cleared. Replies arrive over sockets on other threads, so
 * await alternates main-looper runs with short sleeps until a condition holds or 15 seconds pass.
 */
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
import android.security.keystore.KeyGenParameterSpec;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.talvetia.imprint.RealWhorlwind;
import com.talvetia.imprint.SharedPreferencesStorage;
import com.talvetia.mbank.R;
import com.talvetia.mbank.event.Actions;
import com.talvetia.mbank.event.Events;
import com.talvetia.mbank.event.SendPacketEvent;
import com.talvetia.mbank.forms.wizard.ActivationWizardActivity;
import com.talvetia.mbank.provider.BusProvider;
import com.talvetia.mbank.realm.Crypto;
import com.talvetia.mbank.realm.RealmHelper;
import com.talvetia.mbank.realm.dao.AccountsDao;
import com.talvetia.mbank.realm.dao.UserDataDao;
import com.talvetia.mbank.realm.model.UserDataModel;
import com.talvetia.mbank.service.PushConnector;
import com.talvetia.mbank.views.receipt.NfcTransferReceipt;
import com.talvetia.mbank.views.receipt.VerifyQRReceipt;
import com.talvetia.messages.model.Branch;
import com.talvetia.messages.model.BranchList;
import com.talvetia.messages.model.BranchListRequest;
import com.talvetia.messages.model.EmptyPayload;
import com.talvetia.messages.model.LoginRequest;
import com.talvetia.messages.model.NfcRequest;
import com.talvetia.messages.model.NfcResponse;
import com.talvetia.messages.model.Packet;
import com.talvetia.messages.model.TransactionDto;
import com.talvetia.messages.model.VerifyTransferQRRequest;
import com.talvetia.messages.model.VerifyTransferQRResponse;
import com.squareup.otto.Subscribe;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyPairGeneratorSpi;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import bankserver.BankServer;
import okio.ByteString;

/**
 * The jobs that talk to the bank, from their screens to the stand-in server on loopback and back.
 */
@RunWith(RobolectricTestRunner.class)
public class BankJobsTest {

    Context app;
    BankServer server;
    /**
     * Set only when a test opens the activation wizard, so that stopBank can pause it; JUnit makes
     * a new instance per test, so it starts null.
     */
    ActivityController<ActivationWizardActivity> activation;

    @Before
    public void startBank() throws Exception {
        app = RuntimeEnvironment.getApplication();
        RealmHelper.instance(app).reset(app);
        // The server takes the port of the app's duplex_url, which is where the app connects.
        server = new BankServer(URI.create(app.getString(R.string.duplex_url)).getPort()).begin();
    }

    @After
    public void stopBank() throws Exception {
        // a wizard left resumed would still hear the bus (its errors reset the device's code)
        if (activation != null)
            activation.pause();
        PushConnector.connector(app).disconnect();
        server.end();
        // the storage outlives the test: no device stays activated for the tests after this one
        new UserDataDao(app).clearAll();
    }

    @Test
    public void activatesNewDeviceWithTheCodeFromTheBanksSms() {
        ActivationWizardActivity wizard = activationWizard();
        // Accepting the terms and pressing next reaches the customer-number page; after that, each
        // page is filled through field and advanced with next.
        wizard.findViewById(R.id.btn_accept).performClick();
        next(wizard);
        field(wizard).setText("1001");
        next(wizard);
        field(wizard).setText("1234");
        next(wizard);
        // A good password makes the bank queue a text in its outbox, which deliverSms then hands
        // to the app as an SMS broadcast.
        await(() -> !server.outbox.isEmpty());
        deliverSms(server.outbox.get(0).from, server.outbox.get(0).text);
        // The app fills the code field from the received text by itself; five characters means the
        // code has arrived.
        await(() -> field(wizard).getText().length() == 5);
        next(wizard);

        await(() -> shadowOf(wizard).peekNextStartedActivity() != null);
        assertEquals(LockActivity.class.getName(), shadowOf(wizard).getNextStartedActivity().getComponent().getClassName());
        UserDataModel user = new UserDataDao(app).loadFirst();
        // The stored code must be the one the server issued to customer 1001.
        assertEquals(server.customers.get("1001").vCode, user.getVerificationCode());
        assertEquals("Ali Rezaei", user.getFullName());
    }

    @Test
    public void wrongPasswordIsRefusedWithTheBanksMessage() {
        ActivationWizardActivity wizard = activationWizard();
        wizard.findViewById(R.id.btn_accept).performClick();
        next(wizard);
        field(wizard).setText("1001");
        next(wizard);
        field(wizard).setText("9999");
        next(wizard);

        // A refused password sends no text, so the outbox stays empty.
        await(() -> shown(wizard, "Wrong customer number or password"));
        assertTrue(server.outbox.isEmpty());
    }

    @Test
    public void logsInWithPinAndTheLoginGoesOutPlain() throws Exception {
        LockActivity lock = activatedLockScreen();
        typePin(lock, "1234");

        await(() -> shadowOf(lock).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(), shadowOf(lock).getNextStartedActivity().getComponent().getClassName());
        // Decoded with no key, which shows the login packet leaves unencrypted.
        LoginRequest sent = LoginRequest.ADAPTER.decode(payload(Actions.LOGIN_REQUEST));
        assertEquals("1234", sent.password);

        // every other request goes out encrypted with the session key and the device's code
        BusProvider.getInstance().post(new SendPacketEvent().action(Actions.ACCOUNT_UPDATE).payloadMessage(new EmptyPayload("update")));
        // Two stored accounts show that the server's reply was received and saved.
        await(() -> new AccountsDao(app).loadAccounts().size() == 2);
        byte[] update = payload(Actions.ACCOUNT_UPDATE);
        assertFalse(Arrays.equals(EmptyPayload.ADAPTER.encode(new EmptyPayload("update")), update));
        // The key and code are the ones activatedLockScreen gave to both the stored user and the
        // server's customer.
        assertEquals("update", EmptyPayload.ADAPTER.decode(Crypto.decryptData(update, "session-key", "55555")).body);
    }

    @Test
    public void wrongPinIsRefusedAndCountedAndTheThirdBlocks() {
        LockActivity lock = activatedLockScreen();
        typePin(lock, "1111");
        await(() -> shown(lock, app.getString(R.string.incorrectPassword)));
        // The server counts wrong PINs per customer; the third refusal carries the bank's block
        // message.
        assertEquals(1, server.customers.get("1001").wrongPins);

        typePin(lock, "2222");
        await(() -> server.customers.get("1001").wrongPins == 2);
        typePin(lock, "3333");
        // the bank's error reply reaches the screen's error handler
        await(() -> shown(lock, "Blocked after 3 wrong passwords"));
        assertNull(shadowOf(lock).peekNextStartedActivity());
    }

    @Test
    public void fingerprintLoginAfterItIsTurnedOn() throws Exception {
        // Lookups of a key store or RSA generator under the provider name AndroidKeyStore now find
        // HostKeyStore.
        Security.addProvider(new HostKeyStore());
        ShadowFingerprintManager sensor = Shadow.extract(app.getSystemService(Context.FINGERPRINT_SERVICE));
        sensor.setIsHardwareDetected(true);
        // One enrolled fingerprint on detected hardware makes the sensor usable.
        sensor.setDefaultFingerprints(1);
        // turned on as the settings screen does: login type 1 and the PIN kept behind the finger
        RealWhorlwind.createRealWhorlwind(app, new SharedPreferencesStorage(app, "MBANK-IMPRINT-PREF"), "IMPRINT-ALIAS")
                .write("app-login", ByteString.encodeUtf8("1234"));
        LockActivity lock = activatedLockScreen(1);

        // After a successful touch, the PIN kept behind the finger is what the login packet
        // carries.
        sensor.authenticationSucceeds();
        await(() -> shadowOf(lock).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(), shadowOf(lock).getNextStartedActivity().getComponent().getClassName());
        assertEquals("1234", LoginRequest.ADAPTER.decode(payload(Actions.LOGIN_REQUEST)).password);
    }

    @Test
    public void unreachableBankIsToldAtOnce() throws Exception {
        // Ending the server first leaves nothing listening on the port when the PIN is submitted.
        server.end();
        LockActivity lock = activatedLockScreen();
        typePin(lock, "1234");
        await(() -> shown(lock, app.getString(R.string.message_service_unreachable)));
    }

    @Test
    public void branchListOfTheChosenCityReachesTheBus() {
        loggedIn();
        List<String> names = new ArrayList<>();
        // An anonymous subscriber collects branch names from the reply event posted on the bus.
        Object listener = new Object() {
            @Subscribe
            public void on(Events.AvailableBranch event) {
                for (Branch branch : ((BranchList) event.getMessage()).branches)
                    names.add(branch.name);
            }
        };
        BusProvider.getInstance().register(listener);
        try {
            BusProvider.getInstance().post(new SendPacketEvent().action(Actions.AVAILABLE_BRANCH_REQUEST)
                    .payloadMessage(new BranchListRequest("11", "1")));
            await(() -> !names.isEmpty());
        } finally {
            // Unregistered in finally, so that a timed-out wait does not leave the listener on the
            // shared bus for later tests.
            BusProvider.getInstance().unregister(listener);
        }
        assertEquals(Arrays.asList("Central", "Vanak"), names);
    }

    @Test
    public void nfcTransferPaysThePayeesSignedAccountAndOpensTheReceipt() throws Exception {
        loggedIn();
        // the payee's beamed data, signed by its app with its key and code
        BankServer.Customer payee = server.customers.get("1002");
        // Set to the same key and code that the signature below is made with.
        payee.key = "payee-key";
        payee.vCode = 44444;
        String signed = "{\"type\":\"INTERNAL-TRANSFER\",\"account\":\"10020000101\",\"amount\":\"150000\",\"os\":1,\"application\":\"MOBILE-BANK\"}";
        // The MIME encoder splits its output into lines of at most 76 characters.
        String signature = java.util.Base64.getMimeEncoder().encodeToString(Crypto.encryptData(signed.getBytes(), "payee-key", "44444"));

        BusProvider.getInstance().post(new SendPacketEvent().action(Actions.NFC_TRANSFER_REQUEST)
                .payloadMessage(new NfcRequest("10010000101", "1002", signature, Packet.Origin.ANDROID, 150000)));
        // Waits for the receipt screen; the bank's NfcResponse travels in its ARG_TRANSFER_TYPE
        // extra.
        NfcResponse receipt = (NfcResponse) started(NfcTransferReceipt.class).getSerializableExtra("ARG_TRANSFER_TYPE");
        assertEquals("Sara Ahmadi", receipt.ownername);
        // 25,000,000 - 150,000 leaves 24,850,000 for the payer, and the payee goes from 6,000,000
        // to 6,150,000.
        assertEquals(25000000 - 150000, (long) server.accounts.get("10010000101").balance);
        assertEquals(6000000 + 150000, (long) server.accounts.get("10020000101").balance);
    }

    @Test
    public void transferQrIsVerifiedAgainstTheBanksRecord() throws Exception {
        loggedIn();
        // the bank's record of a transfer made earlier
        long ref = 700001;
        // The record carries reference 700001 and amount 200000, which the QRs below are checked
        // against.
        server.accounts.get("10010000101").transactions.add(new TransactionDto(200000L, 0L, 5, 24800000L, ref, "Transfer to 10020000101", ""));

        // a forged amount is no transfer of the bank's
        BusProvider.getInstance().post(new SendPacketEvent().action(Actions.VERIFY_QR_REQUEST)
                .payloadMessage(new VerifyTransferQRRequest(transferQr(ref, 900000))));
        // Proceeds once the server holds the forged request, then runs half a second of looper
        // time so its reply is handled before the genuine request goes out.
        await(() -> server.received.stream().anyMatch(p -> (int) p[0] == Actions.VERIFY_QR_REQUEST.value()));
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        BusProvider.getInstance().post(new SendPacketEvent().action(Actions.VERIFY_QR_REQUEST)
                .payloadMessage(new VerifyTransferQRRequest(transferQr(ref, 200000))));
        // started takes the first VerifyQRReceipt launched, so a receipt opened for the forged
        // amount would fail the 200000 check.
        VerifyTransferQRResponse verified = (VerifyTransferQRResponse) started(VerifyQRReceipt.class).getSerializableExtra("ARG_TRANSFER_TYPE");
        assertEquals(200000L, (long) verified.amount);
        assertEquals("Ali Rezaei", verified.sourceOwner);
        assertEquals("Sara Ahmadi", verified.destOwner);
    }

    // ---- helpers ----

    /** A transfer receipt's QR as the receipt screens make it. */
    static String transferQr(long ref, long amount) throws Exception {
        String json = "{\"type\":\"internal\",\"source\":\"10010000101\",\"destination\":\"10020000101\",\"destination-name\":\"Sara Ahmadi\","
                + "\"destination-bank\":\"\",\"amount\":" + amount + ",\"referenceNumber\":\"" + ref + "\",\"date\":\"1403/09/01\",\"time\":\"10:00\"}";
        // The QR is a fixed header, then 1, then MIME Base64 of the JSON encrypted with the
        // logged-in customer's key and code.
        return "MBQR00000000000000001001" + "1" + java.util.Base64.getMimeEncoder().encodeToString(Crypto.encryptData(json.getBytes(), "session-key", "55555"));
    }

    void loggedIn() {
        LockActivity lock = activatedLockScreen();
        typePin(lock, "1234");
        await(() -> shadowOf(lock).peekNextStartedActivity() != null);
        // Takes the Home screen's intent off the queue.
        shadowOf(lock).getNextStartedActivity();
    }

    /** Waits for the app to start the screen, passing over others it starts. */
    Intent started(Class<? extends Activity> screen) {
        // A one-element array lets the lambda hand out the match it finds.
        Intent[] found = new Intent[1];
        await(() -> {
            // Each check consumes the next started intent, and intents for other screens are
            // dropped for good.
            Intent next = shadowOf((android.app.Application) app).getNextStartedActivity();
            if (next != null && next.getComponent().getClassName().equals(screen.getName()))
                found[0] = next;
            return found[0] != null;
        });
        return found[0];
    }

    ActivationWizardActivity activationWizard() {
        // setup drives the wizard to resumed; the controller is kept so that stopBank can pause
        // it.
        activation = Robolectric.buildActivity(ActivationWizardActivity.class).setup();
        return activation.get();
    }

    LockActivity activatedLockScreen() {
        return activatedLockScreen(0);
    }

    /**
     * Stores an activated user for customer 1001 with code 55555, and gives the server's customer
     * the same code and the key session-key. loginType is stored as given; the fingerprint test
     * passes 1, and the others pass 0 and type a PIN.
     */
    LockActivity activatedLockScreen(int loginType) {
        BankServer.Customer customer = server.customers.get("1001");
        customer.key = "session-key";
        customer.vCode = 55555;
        UserDataModel user = new UserDataModel();
        user.setCustomerNumber("1001");
        user.setUserId("1001");
        user.setVerificationCode(55555);
        user.setConnectionType(1);
        user.setLoginType(loginType);
        new UserDataDao(app).insert(user);
        LockActivity lock = Robolectric.buildActivity(LockActivity.class).setup().get();
        // Runs 1.1 seconds of main-looper time before the screen is returned.
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        return lock;
    }

    static void typePin(LockActivity lock, String pin) {
        int[] keys = {R.id.no_0, R.id.no_1, R.id.no_2, R.id.no_3, R.id.no_4, R.id.no_5, R.id.no_6, R.id.no_7, R.id.no_8, R.id.no_9};
        // Each PIN character indexes keys by its digit value, so '7' picks no_7; any non-digit
        // falls outside 0 to 9 and throws.
        for (char c : pin.toCharArray())
            lock.findViewById(keys[c - '0']).performClick();
        lock.findViewById(R.id.login).performClick();
    }

    byte[] payload(Actions action) {
        // Each entry of server.received pairs an action code with payload bytes; the payload of
        // the first matching packet is returned.
        for (Object[] packet : server.received)
            if ((int) packet[0] == action.value())
                return (byte[]) packet[1];
        throw new AssertionError("not sent: " + action);
    }

    static void next(com.talvetia.mbank.forms.wizard.WizardActivity wizard) {
        wizard.findViewById(R.id.next_button).performClick();
        // A tenth of a second of looper time lets the page change settle before the next field
        // lookup.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    /** The text field of the wizard's current page. */
    static EditText field(ActivationWizardActivity wizard) {
        // The field is in the fragment whose key argument equals the current page's key.
        String key = wizard.onGetCurrentPage().getKey();
        for (Fragment fragment : wizard.getSupportFragmentManager().getFragments())
            if (key.equals(fragment.getArguments().getString("key")))
                return find(fragment.getView(), EditText.class);
        throw new AssertionError("no field on " + key);
    }

    /**
     * Searches depth-first in child order and returns the first match, or null.
     */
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
        // The activity's own window is searched first, then the window of each dialog fragment
        // that currently holds a dialog.
        if (has(activity.getWindow().getDecorView(), text))
            return true;
        for (Fragment fragment : ((android.support.v4.app.FragmentActivity) activity).getSupportFragmentManager().getFragments())
            if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null
                    && has(((DialogFragment) fragment).getDialog().getWindow().getDecorView(), text))
                return true;
        return false;
    }

    static boolean has(View view, String text) {
        // A substring match is enough, since contains is used rather than equals.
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
        // The limit is 15 seconds of wall time, because the server answers from other threads
        // whatever the looper's clock says.
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out");
            // Each round runs up to 100 ms of due looper work, then sleeps 20 ms so the network
            // threads can progress.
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
        // The length byte written below counts digits, not bytes.
        String digits = from.replace("+", "");
        pdu.write(0x00);
        pdu.write(0x04);
        pdu.write(digits.length());
        pdu.write(0x91);
        // Digits go out two per byte with each pair swapped, padded with F when the count is odd:
        // 123 becomes 123F, which gives the bytes 0x21 and 0xF3.
        String padded = digits.length() % 2 == 1 ? digits + "F" : digits;
        for (int i = 0; i < padded.length(); i += 2)
            pdu.write(Integer.parseInt("" + padded.charAt(i + 1) + padded.charAt(i), 16));
        pdu.write(0x00);
        pdu.write(0x08);
        // Seven fixed bytes are written as they are.
        pdu.write(new byte[]{0x62, 0x21, 0x71, 0x51, 0x00, 0x00, 0x00}, 0, 7);
        byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
        // The length byte counts UTF-16 bytes, so the text must stay within 255 bytes (127
        // characters) for it to hold.
        pdu.write(body.length);
        pdu.write(body, 0, body.length);
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
        // Android's SMS intent parsing reads an array of PDUs from pdus and the encoding from
        // format.
        sms.putExtra("pdus", new Object[]{pdu.toByteArray()});
        sms.putExtra("format", "3gpp");
        app.sendBroadcast(sms);
    }

    /**
     * The device's key store, which Robolectric lacks: RSA pairs kept by alias, as the
     * fingerprint-guarded key of com.talvetia.imprint needs.
     */
    public static class HostKeyStore extends Provider {
        /**
         * Shared by every Generator and Store, so a pair generated under an alias is the one the
         * store later returns; pairs stay until deleted.
         */
        static final Map<String, KeyPair> PAIRS = new HashMap<>();

        public HostKeyStore() {
            // Registered under the name AndroidKeyStore, so requests for that provider by name
            // reach this one.
            super("AndroidKeyStore", 1.0, "test host key store");
            put("KeyStore.AndroidKeyStore", Store.class.getName());
            // Each service maps to a class name, which the security framework instantiates by
            // reflection.
            put("KeyPairGenerator.RSA", Generator.class.getName());
        }

        public static class Generator extends KeyPairGeneratorSpi {
            String alias;

            @Override
            public void initialize(AlgorithmParameterSpec params, SecureRandom random) {
                // Only a KeyGenParameterSpec is accepted, and its alias names the pair generated
                // next.
                alias = ((KeyGenParameterSpec) params).getKeystoreAlias();
            }

            @Override
            public void initialize(int keysize, SecureRandom random) {
            }

            /**
             * Size-only initialization leaves the alias as it was.
             */
            @Override
            public KeyPair generateKeyPair() {
                try {
                    // A real RSA pair from the JDK's SunRsaSign provider; a later pair under the
                    // same alias replaces the earlier one.
                    KeyPair pair = KeyPairGenerator.getInstance("RSA", "SunRsaSign").generateKeyPair();
                    PAIRS.put(alias, pair);
                    return pair;
                } catch (GeneralSecurityException e) {
                    throw new IllegalStateException(e);
                }
            }
        }

        public static class Store extends KeyStoreSpi {
            /**
             * Returns only the private half, or null for an unknown alias.
             */
            @Override public Key engineGetKey(String alias, char[] password) { return PAIRS.containsKey(alias) ? PAIRS.get(alias).getPrivate() : null; }
            @Override public boolean engineContainsAlias(String alias) { return PAIRS.containsKey(alias); }
            @Override public Certificate engineGetCertificate(String alias) {
                // Callers must ask only for known aliases, because an unknown one has no pair and
                // fails here.
                final PublicKey key = PAIRS.get(alias).getPublic();
                // The certificate just wraps the public key, and its verify methods return without
                // checking anything.
                return new Certificate("X.509") {
                    @Override public byte[] getEncoded() { return key.getEncoded(); }
                    @Override public void verify(PublicKey k) { }
                    @Override public void verify(PublicKey k, String sigProvider) { }
                    @Override public String toString() { return "host certificate"; }
                    @Override public PublicKey getPublicKey() { return key; }
                };
            }
            /**
             * Nothing to load, because the pairs live only in PAIRS.
             */
            @Override public void engineLoad(InputStream stream, char[] password) { }
            @Override public Certificate[] engineGetCertificateChain(String alias) { return null; }
            @Override public Date engineGetCreationDate(String alias) { return null; }
            /**
             * Entries set from outside are ignored; pairs come only from Generator.
             */
            @Override public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) { }
            @Override public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) { }
            @Override public void engineSetCertificateEntry(String alias, Certificate cert) { }
            @Override public void engineDeleteEntry(String alias) { PAIRS.remove(alias); }
            @Override public Enumeration<String> engineAliases() { return Collections.enumeration(PAIRS.keySet()); }
            @Override public int engineSize() { return PAIRS.size(); }
            @Override public boolean engineIsKeyEntry(String alias) { return PAIRS.containsKey(alias); }
            @Override public boolean engineIsCertificateEntry(String alias) { return false; }
            @Override public String engineGetCertificateAlias(Certificate cert) { return null; }
            @Override public void engineStore(OutputStream stream, char[] password) { }
        }
    }
}
