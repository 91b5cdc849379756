/*
 * End-to-end tests of the banking app's services under Robolectric, each starting from PIN login
 * and reaching its result only through the app's own views and the screens it starts. Each test
 * gets a fresh BankServer from Screens before it runs and closes every open screen and the server
 * after. Tests set up accounts, cards and transactions by editing the server's maps directly, then
 * check results in three places: on screen, in the server's records and in the local DAOs. Lists
 * are measured and laid out by hand before a tap, because a ListView or RecyclerView has no child
 * views until it is laid out.
 */
package com.talvetia.mbank.forms;

import static com.talvetia.mbank.forms.BankJobsTest.await;
import static com.talvetia.mbank.forms.BankJobsTest.find;
import static com.talvetia.mbank.forms.BankJobsTest.has;
import static com.talvetia.mbank.forms.BankJobsTest.next;
import static com.talvetia.mbank.forms.BankJobsTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.print.IPrintManager;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;

import com.brirador.util.TextUtil;
import com.github.florent37.materialtextfield.MaterialTextField;
import com.nononsenseapps.filepicker.FilePickerActivity;
import com.talvetia.mbank.R;
import com.talvetia.mbank.adapters.RecycleViewAdapter;
import com.talvetia.mbank.forms.wizard.OpenAccountWizardActivity;
import com.talvetia.mbank.forms.wizard.TransferWizardActivity;
import com.talvetia.mbank.forms.wizard.WizardActivity;
import com.talvetia.mbank.fragments.RecycleViewFragment;
import com.talvetia.mbank.realm.dao.AccountsDao;
import com.talvetia.mbank.realm.dao.CardDao;
import com.talvetia.mbank.realm.dao.NotificationDao;
import com.talvetia.mbank.realm.dao.ReceiptDao;
import com.talvetia.mbank.realm.dao.UserDataDao;
import com.talvetia.mbank.realm.model.AccountModel;
import com.talvetia.mbank.realm.model.CardModel;
import com.talvetia.mbank.realm.model.NotificationModel;
import com.talvetia.mbank.views.receipt.CalculateIbanReceipt;
import com.talvetia.mbank.views.receipt.InternalTransferReceipt;
import com.talvetia.mbank.views.receipt.OpenAccountReceipt;
import com.talvetia.mbank.views.receipt.ReceiptActivity;
import com.talvetia.mbank.views.receipt.ReceiptRow;
import com.talvetia.mbank.views.receipt.VerifyQRReceipt;
import com.talvetia.messages.model.TransactionDto;
import com.talvetia.util.AppUtil;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.security.Security;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.robolectric.util.ReflectionHelpers;

import bankserver.BankServer;

/**
 * Open account, IBAN, receipt QR and sharing, archive, customising lists and settings, each from
 * PIN login through the app's own views.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceJobsTest {
    /**
     * Holds the controllers of every screen opened through it, so back(), backTo() and the
     * teardown close them in stack order.
     */
    final Screens screens = new Screens();
    /**
     * The same server Screens started; tests read and change its customers, accounts and cards
     * maps directly.
     */
    BankServer server;

    @Before
    public void startBank() throws Exception {
        // Storage is reset before the server starts, so no device is activated until a test calls
        // screens.home().
        server = screens.startBank();
    }

    @After
    public void stopBank() throws Exception {
        // Runs after a failed test too, so no open screen, push connection or stored user carries
        // over to the next test.
        screens.stopBank();
    }

    @Test
    public void opensAnAccountAtABranchOfAnotherStatesCity() {
        // The drawer entry at position 20 is expected to start the open-account wizard;
        // screens.open passes over any other screen started first.
        Screens.drawer(screens.home(), 20);
        OpenAccountWizardActivity wizard = screens.open(OpenAccountWizardActivity.class);
        // Takes the second choice on the first page; the server record checked at the end has the
        // title "Short term".
        pick(wizard, 1);
        next(wizard);
        // next() only asks the pager to move, so the test waits for page 1 before reading its
        // views; page() would otherwise return the previous page.
        await(() -> wizard.pager().getCurrentItem() == 1);
        AutoCompleteTextView city = find(page(wizard), AutoCompleteTextView.class);
        city.requestFocus();
        city.setText("Isfa"); // matched whatever the case
        // Lets the filter result posted to the main looper arrive before the dropdown is shown.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        // Android shows the filtered suggestions under the field (Robolectric's window is never visible)
        city.showDropDown();
        // Tapping the first filtered suggestion selects the city the branch list on the next page
        // depends on.
        tap(ShadowListPopupWindow.getLatestListPopupWindow().getListView(), 0);
        next(wizard);
        await(() -> wizard.pager().getCurrentItem() == 2);
        assertEquals("Chaharbagh", list(wizard).getItemAtPosition(0));
        // That city has exactly one branch, so the one row is the only choice.
        assertEquals(1, list(wizard).getCount());
        pick(wizard, 0);
        next(wizard);
        await(() -> wizard.pager().getCurrentItem() == 3);
        pick(wizard, 1);
        next(wizard);
        await(() -> wizard.pager().getCurrentItem() == 4);
        // Page 4 is left without a card. The review that follows must still show the card-type
        // label, and must not print "null" for the missing card.
        next(wizard); // no card
        assertTrue(has(page(wizard), wizard.getString(R.string.cardType) + " :"));
        assertFalse(has(page(wizard), "null"));
        next(wizard);

        // The opened account's number, read from the receipt's account row, is the key of the new
        // record in server.accounts.
        OpenAccountReceipt receipt = filled(screens.open(OpenAccountReceipt.class));
        String number = ((ReceiptRow) receipt.findViewById(R.id.row_account)).getTextView().getText().toString();
        BankServer.Account opened = server.accounts.get(number);
        assertEquals("1001", opened.customer);
        assertEquals("Short term", opened.title);
        // The branch picked on page 2 is stored under this branch code at the server.
        assertEquals("301", opened.branch);
        assertTrue(shown(receipt, "Chaharbagh"));
    }

    @Test
    public void ibanDialogRefusesAnEmptyNumberAndShowsTheBanksIban() {
        HomeActivity home = screens.home();
        Screens.drawer(home, 21);
        // The dialog is added through a fragment transaction, which only commits once the looper
        // runs.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        View dialog = ((DialogFragment) home.getSupportFragmentManager().findFragmentByTag("FRAGMENT_DIALOG_IBAN")).getView();
        // Saving with the number field still empty must be refused with a message on Home, with no
        // receipt started.
        dialog.findViewById(R.id.save_button).performClick();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertTrue(shown(home, home.getString(R.string.message_enter_account)));

        find(dialog, EditText.class).setText("10010000101");
        dialog.findViewById(R.id.save_button).performClick();
        // A valid account number sends the request; open() waits until the app starts the IBAN
        // receipt.
        CalculateIbanReceipt receipt = filled(screens.open(CalculateIbanReceipt.class));
        // The IBAN the server computes for that account, as the receipt shows it.
        assertTrue(shown(receipt, "IR160730000000010010000101"));
        // The account holder's name from the server's customer record.
        assertTrue(shown(receipt, "Ali Rezaei"));
    }

    @Test
    public void passwordChangeRefusesAWrongOldOneAndTheNextLoginNeedsTheNewPin() {
        HomeActivity home = screens.home();
        // the password-age reminder Home shows on a first run leads to the password change
        DialogFragment reminder = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("FRAGMENT_CONFIRM");
        // Accepting the reminder starts SettingActivity, and that screen shows the change-password
        // dialog after the looper runs.
        reminder.getView().findViewById(R.id.accept_button).performClick();
        SettingActivity settings = screens.open(SettingActivity.class);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        View dialog = ((DialogFragment) settings.getSupportFragmentManager().findFragmentByTag("FRAGMENT_CHANGE_PASS")).getView();
        ((MaterialTextField) dialog.findViewById(R.id.current_password_field)).getEditText().setText("1111");
        ((MaterialTextField) dialog.findViewById(R.id.password_field)).getEditText().setText("4321");
        ((MaterialTextField) dialog.findViewById(R.id.password_field_repeat)).getEditText().setText("4321");
        // "1111" differs from the login PIN "1234", so the server refuses the change and Settings
        // shows the wrong-old-password message.
        dialog.findViewById(R.id.accept_button).performClick();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertTrue(shown(settings, settings.getString(R.string.message_incorrect_old_pass)));

        ((MaterialTextField) dialog.findViewById(R.id.current_password_field)).getEditText().setText("1234");
        // With the correct old PIN the change goes through and the app returns to the lock screen.
        dialog.findViewById(R.id.accept_button).performClick();
        LockActivity lock = screens.open(LockActivity.class);
        // The server already holds the new PIN by the time the lock screen is up.
        assertEquals("4321", server.customers.get("1001").password);
        // Same wait as Screens.home uses before typing on the lock screen.
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        BankJobsTest.typePin(lock, "1234");
        // The old PIN is now refused.
        await(() -> shown(lock, lock.getString(R.string.incorrectPassword)));
        BankJobsTest.typePin(lock, "4321");
        // The new PIN leads on to Home.
        screens.open(HomeActivity.class);
    }

    @Test
    public void settingsKeepTheEmailFingerprintLoginAndDashboardStyle() {
        // a phone without a fingerprint service: Settings shows no fingerprint switch
        ShadowServiceManager.setServiceAvailability(Context.FINGERPRINT_SERVICE, false);
        // The fingerprint service stays unavailable for this first Settings visit.
        HomeActivity home = screens.home();
        SettingActivity settings = settings(home);
        // With no fingerprint service, Settings hides the fingerprint switch.
        assertEquals(View.GONE, settings.findViewById(R.id.imprint_button).getVisibility());
        // Closes Settings and resumes Home.
        screens.back();

        ShadowServiceManager.setServiceAvailability(Context.FINGERPRINT_SERVICE, true);
        // Registers BankJobsTest's security provider before fingerprint login is switched on.
        Security.addProvider(new BankJobsTest.HostKeyStore());
        ShadowFingerprintManager sensor = Shadow.extract(screens.app.getSystemService(Context.FINGERPRINT_SERVICE));
        sensor.setIsHardwareDetected(true);
        // Fingerprint hardware present, with one enrolled fingerprint, so Settings offers
        // fingerprint login.
        sensor.setDefaultFingerprints(1);
        // Dashboard style before the toggle, so the check below can expect the opposite value.
        boolean retro = AppUtil.isRetroHome(home);
        settings = settings(home);
        ((MaterialTextField) settings.findViewById(R.id.email_field)).getEditText().setText("ali@example.com");
        settings.findViewById(R.id.dashboard_button).performClick();
        settings.findViewById(R.id.imprint_button).performClick();
        // Saves the email, dashboard style and fingerprint setting; Settings is awaited, as it
        // finishes only after the save.
        settings.findViewById(R.id.action_left).performClick();
        await(settings::isFinishing);
        assertEquals("ali@example.com", server.customers.get("1001").email);
        assertEquals("ali@example.com", new UserDataDao(home).loadFirst().getEmail());
        // Login type 1 is stored after fingerprint login is switched on; 0 is the value after it
        // is switched off below.
        assertEquals(1, new UserDataDao(home).loadFirst().getLoginType());
        assertEquals(!retro, AppUtil.isRetroHome(home));

        // Settings has already finished; back() only removes its controller and resumes Home.
        screens.back();
        settings = settings(home);
        settings.findViewById(R.id.imprint_button).performClick();
        settings.findViewById(R.id.action_left).performClick();
        // Turning fingerprint login off is checked straight after the tap, with no wait.
        assertTrue(settings.isFinishing());
        assertEquals(0, new UserDataDao(home).loadFirst().getLoginType());
    }

    @Test
    public void homeShowsTheCustomisedOrderWithoutTheHiddenAccountsAndCards() {
        // a third account and card at the bank, so that an order shows beside a hidden row
        BankServer.Account account = new BankServer.Account();
        account.customer = "1001";
        account.number = 100100003;
        account.type = 3;
        account.title = "Long term";
        // Adds a third account, stored under the key its id() method gives.
        server.accounts.put(account.id(), account);
        // Two more active cards on the first account. Together with the customer's existing card
        // this makes three, the count awaited below.
        for (long number : new long[]{5058011000000003L, 5058011000000004L}) {
            BankServer.Card card = new BankServer.Card();
            card.customer = "1001";
            card.number = number;
            card.account = "10010000101";
            card.status = BankServer.ACTIVE;
            server.cards.put(number, card);
        }
        HomeActivity home = screens.home();
        // Waits until the sync after login has brought both local lists to three: the two existing
        // accounts plus one, and one existing card plus two.
        await(() -> new AccountsDao(home).loadAccounts().size() == 3 && new CardDao(home).loadCards().size() == 3);
        // Account and card numbers in the order the local stores hold them, before any
        // customising.
        List<String> accounts = numbers(new AccountsDao(home).loadAccounts()), cards = numbers(new CardDao(home).loadCards());

        // customise() drags the row at index 2 to the top and hides the row that then sits at
        // index 1. With stored rows [a0, a1, a2] the order becomes [a2, a0, a1], a0 is hidden, and
        // Home should show [a2, a1].
        customise(home, 3, CustomizeAccountsActivity.class);
        customise(home, 4, CustomizeCardsActivity.class);
        // Lets Home reload after the two customise screens close.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        home.findViewById(R.id.accounts).performClick();
        // Home page 1 holds the accounts and page 2 the cards; each must match the customised
        // order.
        assertEquals(Arrays.asList(accounts.get(2), accounts.get(1)), numbers(rows(home, 1)));
        home.findViewById(R.id.cards).performClick();
        assertEquals(Arrays.asList(cards.get(2), cards.get(1)), numbers(rows(home, 2)));
    }

    @Test
    @Config(shadows = PrintableWebView.class)
    public void receiptIsSharedAsTextAndAsQrImageAndPrinted() throws Exception {
        InternalTransferReceipt receipt = transferReceipt(screens.home());
        // Reference of the transfer just made, taken from the server's last transaction on the
        // first account.
        String ref = reference(server);
        receipt.findViewById(R.id.fab_share).performClick();
        // The share button starts a chooser whose EXTRA_INTENT carries the actual share intent.
        Intent text = shadowOf(receipt).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", text.getType());
        // The shared text includes the transfer's reference.
        assertTrue(text.getStringExtra(Intent.EXTRA_TEXT).contains(ref));

        receipt.findViewById(R.id.fab_qr).performClick();
        Intent image = shadowOf(receipt).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/png", image.getType());
        // The QR image is shared as a file Uri, so its path is read straight from disk.
        byte[] png = Files.readAllBytes(new File(((Uri) image.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).toPath());
        // Bytes 1 to 3 of any PNG file spell "PNG" in ASCII, per the PNG signature.
        assertEquals("PNG", new String(png, 1, 3, "US-ASCII"));

        // the device's print service, which Robolectric lacks, takes the job's name; Android makes
        // the screen its context's outer context, as print requires
        shadowOf(receipt.getPackageManager()).setSystemFeature(PackageManager.FEATURE_PRINTING, true);
        // Makes the receipt its base context's outer context, as it would be on a device, so
        // printing gets an Activity context.
        ReflectionHelpers.callInstanceMethod(receipt.getBaseContext(), "setOuterContext", ClassParameter.from(Context.class, receipt));
        List<String> jobs = new ArrayList<>();
        // A dynamic proxy stands in for the print manager binder and records each print call's
        // first argument, the job name. Every method returns null.
        ShadowServiceManager.addBinderService(Context.PRINT_SERVICE, IPrintManager.class, (IPrintManager) Proxy.newProxyInstance(
                IPrintManager.class.getClassLoader(), new Class<?>[]{IPrintManager.class}, (proxy, method, args) -> {
                    if (method.getName().equals("print"))
                        jobs.add((String) args[0]);
                    return null;
                }));
        receipt.findViewById(R.id.fab_print).performClick();
        await(() -> !jobs.isEmpty());
        // Exactly one print job, named after the app name followed by " Document".
        assertEquals(Arrays.asList(receipt.getString(R.string.app_name) + " Document"), jobs);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(shadows = LooperReveal.class)
    public void receiptQrPickedFromTheGalleryIsVerifiedByTheBank() {
        HomeActivity home = screens.home();
        InternalTransferReceipt receipt = transferReceipt(home);
        receipt.findViewById(R.id.fab_qr).performClick();
        // The QR image's Uri is kept so the same file can be picked back from the gallery.
        Intent image = shadowOf(receipt).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri qr = image.getParcelableExtra(Intent.EXTRA_STREAM);
        // Closes both receipt screens so Home is top again before the scanner is started from the
        // drawer.
        screens.backTo(home);
        // The scanner is started only with camera permission.
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        scanFromGallery(home, qr);
        VerifyQRReceipt verified = filled(screens.open(VerifyQRReceipt.class));
        assertTrue(shown(verified, reference(server)));
        // The verified receipt shows the amount transferred in transferReceipt(), formatted as a
        // price.
        assertTrue(shown(verified, TextUtil.formatAsPrice("150000")));
        screens.back();

        // a transfer the bank has no record of
        server.accounts.get("10010000101").transactions.clear();
        scanFromGallery(home, qr);
        // The scan is refused on Home with the server's message, and no receipt opens.
        await(() -> shown(home, "No such transfer"));
    }

    @Test
    public void archiveTabsOpenExportAndImportTheReceiptsAndRefuseAnotherFile() throws Exception {
        HomeActivity home = screens.home();
        transferReceipt(home);
        screens.backTo(home);
        // The drawer entry at position 1 is expected to start the archive.
        Screens.drawer(home, 1);
        ArchiveActivity archive = screens.open(ArchiveActivity.class);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        ((ViewGroup) archive.mTabs.getChildAt(0)).getChildAt(2).performClick();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        // Tab 2 holds exactly one row, the transfer just made, with type 2.
        NotificationModel transfer = (NotificationModel) tab(archive, 2).getItemAt(0);
        assertEquals(1, tab(archive, 2).getItemCount());
        assertEquals(2, transfer.getType());
        // Every row on tab 1 has raw uid 0, so no transfer receipt appears there.
        assertTrue(tab(archive, 1).getItemCount() > 0);
        for (int i = 0; i < tab(archive, 1).getItemCount(); i++)
            assertEquals(0, ((NotificationModel) tab(archive, 1).getItemAt(i)).getRawUid());
        // The tab's RecyclerView is laid out by hand so its first row view exists to be clicked.
        RecyclerView rows = ((RecycleViewFragment) archive.pagerAdapter.getItem(2)).recyclerView();
        rows.measure(1080, 1920);
        rows.layout(0, 0, 1080, 1920);
        rows.getChildAt(0).performClick();
        // Clicking the archived row reopens the transfer's receipt.
        assertTrue(shown(filled(screens.open(InternalTransferReceipt.class)), reference(server)));
        screens.back();

        // exported to the picker's start folder: the receipts only
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The exported file the picker's start folder is expected to receive.
        File file = new File(Environment.getExternalStorageDirectory(), "kosar.archive");
        // With no file name the picker's OK picks its start folder, where the export writes.
        pick(archive, 200200, null);
        await(file::exists);
        // Idles briefly before the file is read.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        JSONArray items = new JSONObject(new String(Files.readAllBytes(file.toPath()), "UTF-8")).getJSONArray("items");
        assertEquals(1, items.length());
        // The export holds only the receipt, with the same uid as the archived transfer.
        assertEquals(transfer.getUid(), items.getJSONObject(0).getJSONObject("notification").getLong("uid"));

        // deleted, then imported back
        new NotificationDao(archive).remove(transfer.getUid());
        // Removes the transfer from both stores, so only the import can bring it back.
        new ReceiptDao(archive).remove(transfer.getRawUid());
        pick(archive, 100100, "kosar.archive");
        // Waits for the import to restore one receipt row, with the transfer's uid and its receipt
        // record.
        await(() -> new NotificationDao(archive).loadReceipt(0, 20, 2).size() == 1);
        assertEquals(transfer.getUid(), new NotificationDao(archive).loadReceipt(0, 20, 2).get(0).getUid());
        assertNotNull(new ReceiptDao(archive).find(transfer.getRawUid()));

        Files.write(new File(file.getParentFile(), "notes.txt").toPath(), "notes".getBytes());
        // A file that is not an export is refused with the restore error message.
        pick(archive, 100100, "notes.txt");
        await(() -> shown(archive, archive.getString(R.string.restore_error)));
    }

    // ---- helpers ----

    static RecycleViewAdapter tab(ArchiveActivity archive, int position) {
        // The adapter of the archive fragment at that pager position.
        return (RecycleViewAdapter) ((RecycleViewFragment) archive.pagerAdapter.getItem(position)).recyclerView().getAdapter();
    }

    /**
     * The archive's action bar button starts the file picker: the named file's row (or the start
     * folder itself) and OK there, and the picker's result back to the archive.
     */
    void pick(ArchiveActivity archive, int button, String name) {
        // The archive's buttons are looked up by the id the test passes in.
        archive.findViewById(button).performClick();
        FilePickerActivity picker = screens.open(FilePickerActivity.class);
        RecyclerView files = find(picker.findViewById(R.id.fragment), RecyclerView.class);
        // Re-measured on each poll, since the folder is listed asynchronously and rows exist only
        // after layout. A null name waits for nothing.
        await(() -> {
            files.measure(1080, 1920);
            files.layout(0, 0, 1080, 1920);
            return name == null || has(files, name);
        });
        // Clicks every row showing the name; a null name clicks none.
        for (int i = 0; name != null && i < files.getChildCount(); i++)
            if (has(files.getChildAt(i), name))
                files.getChildAt(i).performClick();
        picker.findViewById(R.id.nnf_button_ok).performClick();
        // OK finishes the picker with its result set.
        assertTrue(picker.isFinishing());
        // Pops the picker and resumes the archive before the result arrives, as Android orders
        // them.
        screens.back();
        // receiveResult takes the intent the archive started, so the result reaches the archive
        // under the same request code.
        shadowOf(archive).receiveResult(picker.getIntent(), Activity.RESULT_OK, shadowOf(picker).getResultIntent());
    }

    /** The drawer's QR from the gallery: the picture picked in the gallery, the scanner's result back to Home. */
    void scanFromGallery(HomeActivity home, Uri picture) {
        Screens.drawer(home, 17);
        BarcodeScannerActivity scanner = screens.open(BarcodeScannerActivity.class);
        // The scanner's started activity is the gallery request; answering it with the picture's
        // Uri stands for picking that image.
        shadowOf(scanner).receiveResult(shadowOf(scanner).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(picture));
        assertTrue(scanner.isFinishing());
        screens.back();
        // The scanner's own result is passed back to Home, which started it.
        shadowOf(home).receiveResult(scanner.getIntent(), Activity.RESULT_OK, shadowOf(scanner).getResultIntent());
    }

    /** No render thread runs the screens' circular reveal in native graphics: an animator on the looper does. */
    @Implements(ViewAnimationUtils.class)
    public static class LooperReveal {
        @Implementation
        protected static Animator createCircularReveal(View view, int x, int y, float from, float to) {
            // A ValueAnimator runs on the main looper, so its listeners fire as the looper idles.
            return ValueAnimator.ofFloat(from, to);
        }
    }

    /** Robolectric's WebView makes no print document of its page and never finishes loading one; the device's does both. */
    @Implements(WebView.class)
    public static class PrintableWebView extends ShadowWebView {
        @Override
        @Implementation
        protected void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
            // Fires the page-load callbacks before loading, so the app's page-finished handling
            // runs.
            performSuccessfulPageLoadClientCallbacks();
            super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
        }

        @Implementation
        protected PrintDocumentAdapter createPrintDocumentAdapter() {
            // Callbacks that do nothing; the print test checks only the job name.
            return new PrintDocumentAdapter() {
                @Override
                public void onLayout(PrintAttributes old, PrintAttributes now, CancellationSignal signal, LayoutResultCallback callback, Bundle extras) {
                }

                @Override
                public void onWrite(PageRange[] pages, ParcelFileDescriptor out, CancellationSignal signal, WriteResultCallback callback) {
                }
            };
        }
    }

    /** An internal transfer from the drawer, accepted on its confirmation, to its final receipt. */
    InternalTransferReceipt transferReceipt(HomeActivity home) {
        // Waits for the first login sync to store the customer's two accounts.
        await(() -> new AccountsDao(home).loadAccounts().size() == 2);
        Screens.drawer(home, 7);
        TransferWizardActivity wizard = screens.open(TransferWizardActivity.class);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        // Takes the first choice on each of the wizard's three pages in turn.
        for (int i = 0; i < 3; i++)
            TransferReceiptTest.pick(wizard, 0);
        // The amount that the QR test later expects on its verified receipt.
        find(TransferReceiptTest.page(wizard).getView(), EditText.class).setText("150000");
        TransferReceiptTest.next(wizard);
        TransferReceiptTest.next(wizard);
        // The first InternalTransferReceipt is the confirmation; accepting it sends the transfer.
        filled(screens.open(InternalTransferReceipt.class)).findViewById(R.id.accept_button).performClick();
        // The second one started is the final receipt.
        return filled(screens.open(InternalTransferReceipt.class));
    }

    /** The bank's reference of the last transfer from the first account. */
    static String reference(BankServer server) {
        // The list's last entry is the transfer most recently recorded on the first account.
        List<TransactionDto> moved = server.accounts.get("10010000101").transactions;
        return String.valueOf(moved.get(moved.size() - 1).refrenceNo);
    }

    /** The receipt once its rows are filled. */
    static <T extends ReceiptActivity<?>> T filled(T receipt) {
        // The content pane becomes visible once the receipt's rows are filled, so reading rows
        // earlier could find them empty.
        await(() -> receipt.contentPane().getVisibility() == View.VISIBLE);
        return receipt;
    }

    /** Drags the last row of the customise screen to the top, hides the row under it and goes back. */
    void customise(HomeActivity home, int drawerEntry, Class<? extends Activity> screen) {
        Screens.drawer(home, drawerEntry);
        Activity customise = screens.open(screen);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        RecyclerView rows = customise.findViewById(R.id.fragment_recycle_list);
        rows.measure(1080, 100000);
        rows.layout(0, 0, 1080, 100000);
        // Assumes at least three rows: index 0 is the drop target and index 2 the dragged row.
        View top = rows.getChildAt(0), last = rows.getChildAt(2);
        // the finger goes down on the last row and stays: a long press
        rows.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, last.getX() + 1, last.getY() + 1, 0));
        // The long click starts the drag.
        last.performLongClick();
        // Start, location and end events at the top row's position, each carrying the adapter as
        // local state.
        for (int action : new int[]{DragEvent.ACTION_DRAG_STARTED, DragEvent.ACTION_DRAG_LOCATION, DragEvent.ACTION_DRAG_ENDED})
            rows.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(action).setX(top.getX() + 1).setY(top.getY() + 1)
                    .setLocalState(rows.getAdapter()).build());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // Laid out again after the move, so child 1 is the row that now follows the dragged one.
        rows.measure(1080, 100000);
        rows.layout(0, 0, 1080, 100000);
        // Its switch hides that row.
        find(rows.getChildAt(1), SwitchCompat.class).performClick();
        // Saves the new order and hidden rows.
        customise.findViewById(R.id.action_left).performClick();
        // Pops the customise screen and resumes Home.
        screens.back();
    }

    /** What the Home page shows, in its order. */
    static List<Object> rows(HomeActivity home, int page) {
        // Home pages are created lazily; this waits until the page's fragment exists.
        await(() -> home.mSectionsPagerAdapter.findItem(page) != null);
        RecycleViewAdapter adapter = (RecycleViewAdapter) ((RecycleViewFragment) home.mSectionsPagerAdapter.findItem(page)).recyclerView().getAdapter();
        List<Object> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++)
            rows.add(adapter.getItemAt(i));
        return rows;
    }

    static List<String> numbers(List<?> rows) {
        List<String> numbers = new ArrayList<>();
        for (Object row : rows)
            numbers.add(row instanceof CardModel ? ((CardModel) row).getCardNumber() : ((AccountModel) row).getNumber());
        return numbers;
    }

    /** Opens the settings from the drawer's bottom list. */
    SettingActivity settings(HomeActivity home) {
        ListView bottom = home.findViewById(R.id.left_drawer_bottom_listview);
        // Position 1 in the drawer's bottom list is expected to start SettingActivity.
        tap(bottom, 1);
        SettingActivity settings = screens.open(SettingActivity.class);
        // Idles so Settings fills its views before the test reads them.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        return settings;
    }

    /** The view of the wizard's current page (the review after the last page). */
    static View page(WizardActivity wizard) {
        // Kept only for the failure message.
        int at = wizard.pager().getCurrentItem();
        // The page shown is the first fragment with a view and a user-visible hint, which also
        // covers the review after the last page.
        for (Fragment fragment : wizard.getSupportFragmentManager().getFragments())
            if (fragment.getView() != null && fragment.getUserVisibleHint())
                return fragment.getView();
        throw new AssertionError("no page at " + at);
    }

    static ListView list(WizardActivity wizard) {
        return find(page(wizard), ListView.class);
    }

    /** Taps the choice at the position on the wizard's current page. */
    static void pick(WizardActivity wizard, int position) {
        // Throws through page() when no page is visible.
        tap(list(wizard), position);
    }

    static void tap(ListView list, int position) {
        // Laid out at 1080 by 1920 so getChildAt returns the row at the position; a position with
        // no row in that height gets a null view.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
    }
}
