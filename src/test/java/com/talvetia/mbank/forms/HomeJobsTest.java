/*
 * Checks Home's own jobs after a PIN login through the shared Screens helper and a local
 * BankServer: the account, card and loan lists, the address book, a card's balance and block
 * dialogs, message search and sharing, and the mobile token copied to the clipboard. Pages are
 * reached through mSectionsPagerAdapter; list lays a page's RecyclerView out on each call so its
 * children exist, and rows polls until a given text shows. Card dialogs are found by their
 * fragment tag and filled through each MaterialTextField's inner EditText. The token test decrypts
 * the clipboard text with the private key kept beside the stub server and checks its three fields.
 */
package com.talvetia.mbank.forms;

import static com.talvetia.mbank.forms.BankJobsTest.await;
import static com.talvetia.mbank.forms.BankJobsTest.has;
import static com.talvetia.mbank.forms.BankJobsTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.EditText;

import com.github.florent37.materialtextfield.MaterialTextField;
import com.talvetia.mbank.R;
import com.talvetia.mbank.fragments.RecycleViewFragment;
import com.talvetia.mbank.realm.dao.NotificationDao;
import com.talvetia.mbank.realm.model.NotificationModel;
import com.talvetia.util.AppUtil;
import com.brirador.util.TextUtil;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * Home's own jobs from PIN login: the lists of the bank's rows, a card's balance and block, the
 * messages page, and the toolbar's mobile token.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    final Screens screens = new Screens();
    final Context app = screens.app;

    @Before
    public void startBank() throws Exception {
        screens.startBank();
    }

    @After
    public void stopBank() throws Exception {
        screens.stopBank();
    }

    @Test
    public void pagesAndAddressBookHoldTheBanksRows() {
        HomeActivity home = screens.home();
        // the landing home has no messages page to search
        assertFalse(home.toolbar.getMenu().findItem(R.id.search).isVisible());
        // Page 1 lists account 10010000101 with 25000000 shown in price format.
        home.findViewById(R.id.accounts).performClick();
        assertTrue(has(rows(home, 1, "10010000101"), TextUtil.formatAsPrice(25000000L)));
        // the cards tile builds the loans page beside the cards page
        home.findViewById(R.id.cards).performClick();
        // After the cards page shows, the loans page 3 is checked for loan 500001 and its
        // 90000000.
        rows(home, 2, "5058");
        assertTrue(has(rows(home, 3, "500001"), TextUtil.formatAsPrice(90000000L)));
        // the customer's last loan paid off at the bank: Update on the loans page empties it
        screens.server.loans.get(500001L).remain = 0;
        // Update runs from the toolbar while page 3 is the current one.
        home.mViewPager.setCurrentItem(3);
        home.toolbar.getMenu().performIdentifierAction(R.id.reload, 0);
        // Polls until the loans list has no items left.
        await(() -> list(home, 3).getAdapter().getItemCount() == 0);

        // Drawer item 5 leads to the address book.
        Screens.drawer(home, 5);
        AddressBookActivity book = screens.open(AddressBookActivity.class);
        RecyclerView payees = book.findViewById(R.id.recyclerView);
        // The list is laid out again on every poll, since its rows arrive after the screen opens.
        await(() -> {
            payees.measure(1080, 1920);
            payees.layout(0, 0, 1080, 1920);
            return has(payees, "Sara Ahmadi");
        });
    }

    @Test
    public void cardBalanceAsksTheCardsDataAndShowsTheBanksBalance() {
        HomeActivity home = screens.home();
        home.findViewById(R.id.cards).performClick();
        RecyclerView cards = rows(home, 2, "5058");
        // Accepting the balance dialog with its fields empty makes Home show the enter-password
        // message.
        cards.getChildAt(0).findViewById(R.id.balance_button).performClick();
        View dialog = dialog(home);
        dialog.findViewById(R.id.accept_button).performClick();
        await(() -> shown(home, app.getString(R.string.message_enter_pass)));

        // With password, CVV and expiry typed, accepting brings the card row to show 25000000 in
        // price format.
        type(dialog, R.id.password_field, "4321");
        type(dialog, R.id.cvv_value_field, "123");
        type(dialog, R.id.expireDate_field, "1408");
        dialog.findViewById(R.id.accept_button).performClick();
        await(() -> has(rows(home, 2, "5058"), TextUtil.formatAsPrice(25000000L)));
        // The newest stored message's type is an index into notification_types, which must name
        // Card balance.
        NotificationModel message = new NotificationDao(app).loadPage(0, 1, true).get(0);
        assertEquals("Card balance", app.getResources().getStringArray(R.array.notification_types)[message.getType()]);

        // the expiry typed before comes back masked, as typed
        rows(home, 2, "5058").getChildAt(0).performClick();
        rows(home, 2, "5058").getChildAt(0).findViewById(R.id.btn_update).performClick();
        assertEquals("14/08", field(dialog(home), R.id.expireDate_field).getText().toString());
    }

    @Test
    public void blockedCardStaysBlockedAfterReload() {
        HomeActivity home = screens.home();
        home.findViewById(R.id.cards).performClick();
        RecyclerView cards = rows(home, 2, "5058");
        cards.getChildAt(0).performClick();
        cards.getChildAt(0).findViewById(R.id.btn_block).performClick();
        View dialog = dialog(home);
        type(dialog, R.id.password_field, "4321");
        type(dialog, R.id.cvv_value_field, "123");
        type(dialog, R.id.expireDate_field, "1408");
        dialog.findViewById(R.id.accept_button).performClick();
        // The ribbon turning visible is the sign that the card is blocked.
        await(() -> rows(home, 2, "5058").getChildAt(0).findViewById(R.id.ribbon).getVisibility() == View.VISIBLE);

        // The count of requests the server has seen lets the test wait for the reload's own
        // request.
        int before = screens.server.received.size();
        home.toolbar.getMenu().performIdentifierAction(R.id.reload, 0);
        await(() -> screens.server.received.size() > before);
        // A further second lets the reloaded rows bind before the ribbon is checked again.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, rows(home, 2, "5058").getChildAt(0).findViewById(R.id.ribbon).getVisibility());
    }

    @Test
    public void messagesAreSearchedOpenedAndShared() {
        // Set before Home opens; with it, page 0 lists messages, which the landing home has none
        // of to search.
        AppUtil.setRetroHome(app, true);
        HomeActivity home = screens.home();
        // Updating the account's balance adds an Account balance message to page 0.
        rows(home, 1, "10010000101").getChildAt(0).findViewById(R.id.btn_update).performClick();
        rows(home, 0, "Account balance");

        SearchView search = (SearchView) home.toolbar.getMenu().findItem(R.id.search).getActionView();
        // The search button expands the SearchView so its text field takes the query.
        search.findViewById(android.support.v7.appcompat.R.id.search_button).performClick();
        EditText query = search.findViewById(android.support.v7.appcompat.R.id.search_src_text);
        // A query without a match empties the list; balance then leaves exactly the one message.
        query.setText("cheque");
        assertEquals(0, list(home, 0).getChildCount());
        query.setText("balance");
        RecyclerView messages = rows(home, 0, "Account balance");
        assertEquals(1, messages.getChildCount());

        messages.getChildAt(0).performClick();
        MessageDetailActivity detail = screens.open(MessageDetailActivity.class);
        // Share starts a chooser whose wrapped intent's text begins with the type name, a newline
        // and the stored message's content.
        detail.findViewById(R.id.fab_share).performClick();
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("Account balance\n" + new NotificationDao(app).loadPage(0, 1, true).get(0).getContent()));
    }

    @Test
    public void mobileTokenIsTheBanksToDecrypt() throws Exception {
        HomeActivity home = screens.home();
        // Times taken around the tap bound the time the token must carry.
        long before = System.currentTimeMillis();
        home.findViewById(R.id.gen_token).performClick();
        long after = System.currentTimeMillis();

        String copied = ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
        String pem = new String(Files.readAllBytes(Paths.get("stubs/bankserver/mobile_token_private.pem")));
        // The regex strips the PEM's header and footer lines, and the rest is MIME-decoded into
        // PKCS#8 DER.
        byte[] der = Base64.getMimeDecoder().decode(pem.replaceAll("-+[A-Z ]+-+", ""));
        Cipher rsa = Cipher.getInstance("RSA");
        rsa.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(der)));
        // The decrypted text is three base64 fields joined by '#': customer 1001, then 1234, then
        // a time in milliseconds.
        String[] fields = new String(rsa.doFinal(Base64.getMimeDecoder().decode(copied))).split("#");
        assertEquals("1001", decoded(fields[0]));
        assertEquals("1234", decoded(fields[1]));
        long time = Long.parseLong(decoded(fields[2]));
        assertTrue(time >= before && time <= after);
    }

    // ---- helpers ----

    static String decoded(String field) {
        // The MIME decoder tolerates line breaks within the field.
        return new String(Base64.getMimeDecoder().decode(field));
    }

    /** The page's list, laid out, once it shows the text. */
    static RecyclerView rows(HomeActivity home, int page, String text) {
        // Each poll rebuilds and lays out the list, so the returned list has children for the
        // text.
        await(() -> list(home, page) != null && has(list(home, page), text));
        return list(home, page);
    }

    /** The page's list laid out, or null while the page is not built. */
    static RecyclerView list(HomeActivity home, int page) {
        // findItem gives null until the pager builds that page, so list returns null and callers
        // keep polling.
        RecycleViewFragment fragment = (RecycleViewFragment) home.mSectionsPagerAdapter.findItem(page);
        RecyclerView list = fragment == null ? null : fragment.recyclerView();
        if (list != null) {
            // Raw 1080 and 1920 act as unspecified measure specs; the layout then binds the
            // adapter's child views.
            list.measure(1080, 1920);
            list.layout(0, 0, 1080, 1920);
        }
        return list;
    }

    /** The card dialog's view, once it is up. */
    static View dialog(HomeActivity home) {
        await(() -> home.getSupportFragmentManager().findFragmentByTag("FRAGMENT_DIALOG_CARD") != null);
        // After the fragment appears, 100 ms of looper time lets its view be created before
        // getView is read.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        return ((DialogFragment) home.getSupportFragmentManager().findFragmentByTag("FRAGMENT_DIALOG_CARD")).getView();
    }

    static EditText field(View dialog, int id) {
        // The dialog's ids name MaterialTextField wrappers; text goes into their inner EditText.
        return ((MaterialTextField) dialog.findViewById(id)).getEditText();
    }

    static void type(View dialog, int id, String text) {
        field(dialog, id).setText(text);
    }
}
