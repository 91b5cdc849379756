/*
 * Runs flows between two simulated devices, and flows the bank starts on its own, end to end
 * against an in-process BankServer under Robolectric: an NFC payment between two devices, the SMS
 * verification code, a push notice after activation, and an offered update that is downloaded or
 * cancelled. Each test starts the bank through the shared Screens helper and stops it afterwards,
 * first destroying any push service the test ran. For the NFC test, the Radio shadow carries the
 * reader's IsoDep traffic to the payee's card emulation service, which cardEmulationOf binds
 * through a Messenger. The helpers reuse BankJobsTest's static waiting and view-finding methods,
 * and a BankJobsTest instance supplies SMS delivery.
 */
package com.talvetia.mbank.forms;

import static com.talvetia.mbank.forms.BankJobsTest.await;
import static com.talvetia.mbank.forms.BankJobsTest.field;
import static com.talvetia.mbank.forms.BankJobsTest.find;
import static com.talvetia.mbank.forms.BankJobsTest.has;
import static com.talvetia.mbank.forms.BankJobsTest.next;
import static com.talvetia.mbank.forms.BankJobsTest.shown;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.XmlResourceParser;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.cardemulation.HostApduService;
import android.nfc.tech.IsoDep;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.talvetia.mbank.R;
import com.talvetia.mbank.forms.wizard.ActivationWizardActivity;
import com.talvetia.mbank.forms.wizard.NfcWizardActivity;
import com.talvetia.mbank.forms.wizard.TransferWizardActivity;
import com.talvetia.mbank.forms.wizard.WizardActivity;
import com.talvetia.mbank.realm.RealmHelper;
import com.talvetia.mbank.realm.dao.AccountsDao;
import com.talvetia.mbank.realm.dao.NotificationDao;
import com.talvetia.mbank.realm.model.NotificationModel;
import com.talvetia.mbank.service.EnhancedPushService;
import com.talvetia.mbank.views.receipt.NfcTransferReceipt;
import com.talvetia.nfc.beam.NfcSenderActivity;
import com.talvetia.nfc.beam.ReceiveNfcActivity;
import com.talvetia.nfc.hce.LoyaltyCardReader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowIsoDep;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import bankserver.BankServer;

/**
 * The jobs between devices and the bank's unasked messages: NFC payment from one device to
 * another, the bank's pushes once a device is activated, the update it offers, the SMS code.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceJobsTest {
    final Screens screens = new Screens();
    /**
     * The Screens helper's context, typed as Application so Robolectric's application shadow can
     * report the services and activities the app started.
     */
    final Application app = (Application) screens.app;
    /**
     * This instance is used here only for deliverSms; its app field is set in startBank before any
     * test runs.
     */
    final BankJobsTest jobs = new BankJobsTest();
    BankServer server;
    /**
     * Set only by tests that run the push service, so stopBank knows whether there is a service to
     * destroy; it stays null in the others.
     */
    ServiceController<EnhancedPushService> push;

    @Before
    public void startBank() throws Exception {
        // The server is kept so tests can read balances, the SMS outbox and the offered update
        // directly instead of through the app.
        server = screens.startBank();
        jobs.app = app;
    }

    @After
    public void stopBank() throws Exception {
        // Only tests that called startedPushService have a controller here; the service is
        // destroyed before the bank stops.
        if (push != null)
            push.destroy();
        screens.stopBank();
    }

    /**
     * The Radio shadow replaces IsoDep.transceive for this test, so the reader's APDUs reach the
     * payee's card emulation service inside this same process.
     */
    @Test
    @Config(shadows = Radio.class)
    public void nfcPaymentToTheDeviceThatSharesItsAccount() throws Exception {
        // NFC hardware is reported both by the adapter shadow and by the package manager's feature
        // list before any screen opens.
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        // customer 1002's device shares its account and the amount from Home's "Receive"
        Screens payee = new Screens();
        // The payee's Screens uses the payer's server, so both devices move money in the same set
        // of accounts.
        payee.server = server;
        payee.home("1002", "5678").findViewById(R.id.nfc_receiver).performClick();
        NfcWizardActivity share = payee.open(NfcWizardActivity.class);
        // choose already advances past the account page; the amount 150000 is then typed, and two
        // more steps lead to the sender screen.
        choose(share, "100200001");
        onPage(share, EditText.class).setText("150000");
        next(share);
        next(share);
        payee.open(NfcSenderActivity.class);
        // its screen stays up on its own device: here it no longer hears this process's bus
        payee.stack.get(payee.stack.size() - 1).pause();
        // The payee's service is bound only after its sharing screen is up; from here on every
        // APDU the reader sends goes to this Messenger.
        Radio.card = cardEmulationOf(LoyaltyCardReader.AID);

        // customer 1001's device, with storage of its own, reads it to pay
        File payerFiles = new File(app.getFilesDir(), "payer");
        // The store is reset through a wrapper whose getFilesDir points at the payer folder, so
        // the payer's data lives apart from the payee's.
        RealmHelper.instance(app).reset(new ContextWrapper(app) {
            @Override
            public File getFilesDir() {
                return payerFiles;
            }
        });
        HomeActivity home = screens.home();
        // Waits until Home's fetch has stored both of customer 1001's accounts, because the wizard
        // picks its source account from them.
        await(() -> new AccountsDao(app).loadAccounts().size() == 2);
        // 200000 differs from the 150000 the payee shares, so the reader shows the wrong-amount
        // message and the payer's balance stays 25000000.
        ReceiveNfcActivity reader = payByNfc(home, "200000");
        assertTrue(shown(reader, app.getString(R.string.message_nfc_incorrect_amount)));
        assertEquals(25000000, server.accounts.get("10010000101").balance);
        // back past the closed wizard to Home
        screens.back();
        screens.back();

        // The matching amount of 150000 completes the transfer, and the receipt screen opens.
        payByNfc(home, "150000");
        NfcTransferReceipt receipt = screens.open(NfcTransferReceipt.class);
        // The receipt is filled after it opens, so the test polls until the payee's name shows.
        await(() -> shown(receipt, "Sara Ahmadi"));
        // The payer's balance drops by exactly the amount and the payee's rises by it: 24850000
        // and 6150000.
        assertEquals(25000000 - 150000, server.accounts.get("10010000101").balance);
        assertEquals(6000000 + 150000, server.accounts.get("10020000101").balance);
    }

    /**
     * A code from any sender but the bank's must leave the field empty even after half a second of
     * main-looper time; the same text from the bank's sender fills a five-character code, which
     * must be the tail of the SMS text.
     */
    @Test
    public void smsCodeIsFilledOnlyFromTheBanksSender() {
        ActivationWizardActivity wizard = codePage();
        // The bank's first outgoing SMS carries both the code's text and the sender number that
        // the app accepts.
        BankServer.Sms sms = server.outbox.get(0);
        jobs.deliverSms("+989121234567", sms.text);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals("", field(wizard).getText().toString());

        jobs.deliverSms(sms.from, sms.text);
        await(() -> field(wizard).getText().length() == 5);
        assertTrue(sms.text.endsWith(field(wizard).getText().toString()));
    }

    @Test
    public void noticeTheBankPushesAfterActivationIsShownStoredAndOpens() throws Exception {
        // the push service of the process start stopped itself: no user was known then
        shadowOf(app).clearStartedServices();
        ActivationWizardActivity wizard = codePage();
        // Activation completes with the code the bank really sent; next then leads to the lock
        // screen.
        jobs.deliverSms(server.outbox.get(0).from, server.outbox.get(0).text);
        await(() -> field(wizard).getText().length() == 5);
        next(wizard);
        LockActivity lock = screens.open(LockActivity.class);
        // Activation requested the push service again; here it is built and started the way the
        // system would.
        push = startedPushService();

        // The notification shadow counts what the app posted; one notice appears while the lock
        // screen is still up.
        ShadowNotificationManager notices = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        await(() -> notices.size() == 1);
        // kept while the lock screen shows, stored once the user is in
        BankJobsTest.typePin(lock, "1234");
        screens.open(HomeActivity.class);
        // Once the PIN is typed and Home opens, the update's note shows up among the stored
        // messages.
        await(() -> stored(server.update.note));

        // Sending the notice's content intent opens the update screen; 200 ms of main-looper time
        // lets it fill in before the title check.
        notices.getAllNotifications().get(0).contentIntent.send();
        BetaUpdateActivity detail = screens.open(BetaUpdateActivity.class);
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertTrue(shown(detail, server.update.title));
    }

    @Test
    public void updateTheBankOffersIsDownloadedAndHandedToTheInstaller() throws Exception {
        // The download button on the offered update's screen starts fetching the file.
        updateScreen().findViewById(R.id.fab_download).performClick();

        // A one-element array lets the polling lambda keep the intent it found.
        Intent[] install = new Intent[1];
        await(() -> (install[0] = shadowOf(app).getNextStartedActivity()) != null);
        // The installer is reached with a VIEW intent of the APK MIME type, and the file it points
        // to must equal the server's update file byte for byte.
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertArrayEquals(Files.readAllBytes(server.update.file.toPath()),
                Files.readAllBytes(new File(install[0].getData().getPath()).toPath()));
    }

    @Test
    public void cancelledUpdateDownloadHandsNothingToTheInstaller() throws Exception {
        BetaUpdateActivity update = updateScreen();
        // the download starts only once the second tap has cancelled it
        List<Runnable> queued = new ArrayList<>();
        // AsyncTask work is queued instead of run, so both taps happen before any download code
        // runs.
        ShadowPausedAsyncTask.overrideExecutor(queued::add);
        try {
            update.findViewById(R.id.fab_download).performClick();
            update.findViewById(R.id.fab_download).performClick();
        } finally {
            // reset restores the normal executor even if a click throws.
            ShadowPausedAsyncTask.reset();
        }
        // The held task runs now, after the second tap.
        queued.forEach(Runnable::run);
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        // No installer intent is started and the update screen stays open.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(update.isFinishing());
    }

    // ---- helpers ----

    /** The update the bank offers, opened from its notice in the archive's messages. */
    BetaUpdateActivity updateScreen() throws Exception {
        // Logging in makes the device's user known, so the push service start the process
        // requested can run.
        HomeActivity home = screens.home();
        // the push service the process start asked for, now that the device's user is known
        push = startedPushService();
        // Waits for the update note to be stored before opening the archive that lists it.
        await(() -> stored(server.update.note));

        // Drawer item 1 leads to the archive.
        Screens.drawer(home, 1);
        ArchiveActivity archive = screens.open(ArchiveActivity.class);
        View[] row = new View[1];
        // The row is looked for again on each poll, since the list fills after the archive opens.
        await(() -> (row[0] = row(archive, server.update.note)) != null);
        row[0].performClick();
        MessageDetailActivity detail = screens.open(MessageDetailActivity.class);
        // The message's download button leads on to the update screen that tests act on.
        detail.findViewById(R.id.fab_download).performClick();
        return screens.open(BetaUpdateActivity.class);
    }

    /**
     * Pays from customer 1001's first account by the transfer wizard's NFC path, up to the
     * reader meeting the sharing device.
     */
    ReceiveNfcActivity payByNfc(HomeActivity home, String amount) {
        // Drawer item 7 opens the transfer wizard.
        Screens.drawer(home, 7);
        TransferWizardActivity wizard = screens.open(TransferWizardActivity.class);
        // The first choice picks account 100100001 as source, the second the NFC transfer method;
        // each choose also moves to the next page.
        choose(wizard, "100100001");
        choose(wizard, app.getString(R.string.nfc_transfer));
        onPage(wizard, EditText.class).setText(amount);
        next(wizard);
        next(wizard);
        ReceiveNfcActivity reader = screens.open(ReceiveNfcActivity.class);
        // A mock tag offering only ISO-DEP, so the reader talks through IsoDep and therefore
        // through Radio.
        Tag tag = Tag.createMockTag(new byte[]{1, 2, 3, 4}, new int[]{TagTechnology.ISO_DEP}, new Bundle[]{new Bundle()}, 0);
        // Dispatching on the adapter shadow hands the tag to the reader as a real discovery would.
        shadowOf(NfcAdapter.getDefaultAdapter(app)).dispatchTagDiscovered(tag);
        // 500 ms of main-looper time lets the APDU exchange and its result reach the screen.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        return reader;
    }

    /**
     * The app's card emulation service for the AID, found as Android's NFC service finds it (the
     * manifest's HOST_APDU_SERVICE declaration, guarded by BIND_NFC_SERVICE, whose apduservice
     * XML names the AID) and bound.
     */
    Messenger cardEmulationOf(String aid) throws Exception {
        PackageManager pm = app.getPackageManager();
        Intent bind = new Intent(HostApduService.SERVICE_INTERFACE).setPackage(app.getPackageName());
        // Only services of this package that answer the HOST_APDU_SERVICE action are queried, with
        // meta data loaded so their apduservice XML can be read.
        for (ResolveInfo info : pm.queryIntentServices(bind, PackageManager.GET_META_DATA)) {
            XmlResourceParser xml = info.serviceInfo.loadXmlMetaData(pm, HostApduService.SERVICE_META_DATA);
            // Walks every XML element; a service without that meta data yields a null parser and
            // is skipped.
            while (xml != null && xml.next() != XmlPullParser.END_DOCUMENT)
                if ("aid-filter".equals(xml.getName()) && aid.equals(xml.getAttributeValue("http://schemas.android.com/apk/res/android", "name"))
                        && Manifest.permission.BIND_NFC_SERVICE.equals(info.serviceInfo.permission)) {
                    // The service class the manifest names is built and created by Robolectric,
                    // then bound with the same intent; its binder, wrapped in a Messenger, is what
                    // Radio sends to.
                    Class<? extends Service> type = Class.forName(info.serviceInfo.name).asSubclass(Service.class);
                    return new Messenger(Robolectric.buildService(type, bind).create().get().onBind(bind));
                }
        }
        // Reached when no service declares the AID under the BIND_NFC_SERVICE permission.
        throw new AssertionError("no card emulation service for " + aid);
    }

    /**
     * The radio between the devices: the reader's IsoDep carries each APDU to the sharing
     * device's card emulation service, as Android's NFC service does, and brings its answer back.
     */
    @Implements(IsoDep.class)
    public static class Radio extends ShadowIsoDep {
        /**
         * Set by the test before a tag is dispatched; static because Robolectric creates shadow
         * instances itself.
         */
        static Messenger card;
        /**
         * Written by the nfcService handler and read by transceive once the reply has arrived.
         */
        static byte[] answer;
        /** The NFC service's own messenger, which the card emulation service answers. */
        static final Messenger nfcService = new Messenger(new Handler(Looper.getMainLooper(), reply -> {
            // Keeps the response APDU from the reply's data bundle; returning true marks the
            // message handled.
            answer = reply.getData().getByteArray(HostApduService.KEY_DATA);
            return true;
        }));

        @Implementation
        protected byte[] transceive(byte[] apdu) throws IOException {
            // Cleared first, so a command that gets no reply returns null instead of the previous
            // answer.
            answer = null;
            Message command = Message.obtain(null, HostApduService.MSG_COMMAND_APDU);
            command.getData().putByteArray(HostApduService.KEY_DATA, apdu);
            // The card service sends its answer to replyTo, which is this fake NFC service.
            command.replyTo = nfcService;
            try {
                card.send(command);
            } catch (RemoteException e) {
                // A failed send is rethrown as transceive's declared IOException.
                throw new IOException(e);
            }
            // Draining the main looper delivers the command and then its reply before answer is
            // read.
            ShadowLooper.idleMainLooper();
            return answer;
        }
    }

    /** Picks the choice holding the text on the wizard's current page and moves on. */
    static void choose(WizardActivity wizard, String text) {
        ListView list = onPage(wizard, ListView.class);
        // Raw sizes read as unspecified measure specs; the very tall height lets every item get a
        // child view, so getChildAt(i) lines up with position i.
        list.measure(1080, 100000);
        list.layout(0, 0, 1080, 100000);
        // Items match by substring of toString, so the first item containing the text is the one
        // picked.
        for (int i = 0; i < list.getCount(); i++)
            if (list.getItemAtPosition(i).toString().contains(text)) {
                list.performItemClick(list.getChildAt(i), i, list.getItemIdAtPosition(i));
                next(wizard);
                return;
            }
        throw new AssertionError("no choice " + text);
    }

    /** The view of the type on the wizard's current page. */
    static <T extends View> T onPage(WizardActivity wizard, Class<T> type) {
        // The current page's fragment is found by its key argument; fragments without arguments
        // are skipped.
        String key = wizard.onGetCurrentPage().getKey();
        for (Fragment fragment : wizard.getSupportFragmentManager().getFragments())
            if (fragment.getArguments() != null && key.equals(fragment.getArguments().getString("key")))
                return find(fragment.getView(), type);
        throw new AssertionError("no page " + key);
    }

    /** The archive's message row showing the text, once laid out. */
    static View row(ArchiveActivity archive, String text) {
        // The pager may not yet hold the list; returning null lets the caller's await poll again.
        RecyclerView list = find(archive.findViewById(R.id.pager), RecyclerView.class);
        if (list == null)
            return null;
        // An exact 1080x1920 measure makes the RecyclerView lay out its visible children, and only
        // those are searched.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++)
            if (has(list.getChildAt(i), text))
                return list.getChildAt(i);
        return null;
    }

    /** Runs the push service the app started, as Android does. */
    ServiceController<EnhancedPushService> startedPushService() {
        // The next started service must be the push service; if none was started, the comparison
        // fails against a null name.
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(EnhancedPushService.class.getName(), start == null ? null : start.getComponent().getClassName());
        // The service is created and given one start command with flags 0 and start id 1.
        return Robolectric.buildService(EnhancedPushService.class, start).create().startCommand(0, 1);
    }

    /** A fresh device's activation wizard, on its code page once the bank has sent the code. */
    ActivationWizardActivity codePage() {
        ActivationWizardActivity wizard = screens.push(Robolectric.buildActivity(ActivationWizardActivity.class).setup());
        // After the accept button, the wizard takes customer number 1001 and then 1234, each
        // followed by next.
        wizard.findViewById(R.id.btn_accept).performClick();
        next(wizard);
        field(wizard).setText("1001");
        next(wizard);
        field(wizard).setText("1234");
        next(wizard);
        // Returns only once the bank has queued the code's SMS.
        await(() -> !server.outbox.isEmpty());
        return wizard;
    }

    boolean stored(String text) {
        // Only the first page of up to ten stored messages is searched.
        for (NotificationModel message : new NotificationDao(app).loadPage(0, 10, true))
            if (message.getContent().contains(text))
                return true;
        return false;
    }
}
