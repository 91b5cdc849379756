/*
 * Robolectric tests that drive the drawer's Internal transfer through the transfer wizard against
 * a local bank server, then take the bank's quote on an InternalTransferReceipt and either accept
 * or reject it, checking the server's balances and received packets. Each test gets a fresh bank
 * from Screens in setup and stops it afterwards, so both tests start from a source balance of
 * 25,000,000. The static helpers pick, next and page step the wizard one page at a time, and
 * TransferJobsTest uses them for its own wizard flows.
 */
package com.talvetia.mbank.forms;

import static com.talvetia.mbank.forms.BankJobsTest.await;
import static com.talvetia.mbank.forms.BankJobsTest.find;
import static com.talvetia.mbank.forms.BankJobsTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.talvetia.mbank.R;
import com.talvetia.mbank.event.Actions;
import com.talvetia.mbank.forms.wizard.TransferWizardActivity;
import com.talvetia.mbank.realm.dao.AccountsDao;
import com.talvetia.mbank.views.receipt.InternalTransferReceipt;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import bankserver.BankServer;

/**
 * A two-step job from the drawer: the wizard's pages, the bank's quote on a confirmation receipt,
 * and its Accept or Reject.
 */
@RunWith(RobolectricTestRunner.class)
public class TransferReceiptTest {
    final Screens screens = new Screens();
    BankServer server;

    @Before
    public void startBank() throws Exception {
        server = screens.startBank();
    }

    @After
    public void stopBank() throws Exception {
        screens.stopBank();
    }

    @Test
    public void internalTransferIsAcceptedOnItsReceiptAndTheFabSheetOpensFollowUp() {
        HomeActivity home = screens.home();
        // Opening Requests from the fab sheet and coming back first shows that the follow-up route
        // works before any transfer exists.
        home.findViewById(R.id.fab).performClick();
        home.findViewById(R.id.fab_sheet_item_follow_up).performClick();
        screens.open(RequestsActivity.class);
        screens.back();

        InternalTransferReceipt quote = confirmation(home);
        quote.findViewById(R.id.accept_button).performClick();
        InternalTransferReceipt receipt = screens.open(InternalTransferReceipt.class);
        // Idling lets the final receipt receive the bank's answer and show the reference number.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertTrue(quote.isFinishing());
        // The newest transaction on the source account is the transfer just accepted, so its
        // reference number must appear on the receipt.
        java.util.List<com.talvetia.messages.model.TransactionDto> moved = server.accounts.get("10010000101").transactions;
        String ref = String.valueOf(moved.get(moved.size() - 1).refrenceNo);
        assertTrue(shown(receipt, ref));
        // On the final receipt the button bar is hidden, whereas on the quote the Accept button is
        // visible.
        assertEquals(View.INVISIBLE, receipt.findViewById(R.id.button_bar).getVisibility());
        assertEquals(25000000 - 150000, server.accounts.get("10010000101").balance);
        assertEquals(80000000 + 150000, server.accounts.get("10010000202").balance);
    }

    @Test
    public void rejectClosesTheReceiptWithoutSending() {
        InternalTransferReceipt quote = confirmation(screens.home());
        quote.findViewById(R.id.reject_button).performClick();
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertTrue(quote.isFinishing());
        // The server's received entries hold the action in slot 0. Exactly one transfer request
        // means only the quote was asked for, and Reject sent nothing more, so the balance stays
        // at 25,000,000.
        assertEquals(1, server.received.stream().filter(p -> (int) p[0] == Actions.INTERNAL_TRANSFER_REQUEST.value()).count());
        assertEquals(25000000, server.accounts.get("10010000101").balance);
    }

    /** The drawer's Internal transfer from the first account to the second, up to the bank's quote. */
    InternalTransferReceipt confirmation(HomeActivity home) {
        // The picks below need both accounts stored locally, or the account list would be empty.
        await(() -> new AccountsDao(home).loadAccounts().size() == 2);
        Screens.drawer(home, 7);
        TransferWizardActivity wizard = screens.open(TransferWizardActivity.class);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals(home.getString(R.string.fromAccount), wizard.onGetCurrentPage().getTitle());
        pick(wizard, 0); // the source account
        pick(wizard, 0); // to a self account
        pick(wizard, 0); // the other account
        EditText amount = find(page(wizard).getView(), EditText.class);
        amount.setText("150000");
        next(wizard);
        next(wizard); // the review's Accept
        InternalTransferReceipt quote = screens.open(InternalTransferReceipt.class);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, quote.findViewById(R.id.accept_button).getVisibility());
        return quote;
    }

    static void pick(TransferWizardActivity wizard, int position) {
        ListView list = ((ListFragment) page(wizard)).getListView();
        // Without a layout pass the ListView has no child views, so getChildAt(position) would
        // return null.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        // Each pick clicks the row and then presses next, so three picks move through three pages.
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
        next(wizard);
    }

    static void next(com.talvetia.mbank.forms.wizard.WizardActivity wizard) {
        wizard.findViewById(R.id.next_button).performClick();
        // The 300 ms idle lets the page change and its fragment settle before the next lookup.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
    }

    /** The fragment of the wizard's current page. */
    static Fragment page(TransferWizardActivity wizard) {
        // The wizard's fragments carry their page key in the "key" argument. Fragments without
        // arguments are skipped, and no match fails the test instead of returning null.
        String key = wizard.onGetCurrentPage().getKey();
        for (Fragment fragment : wizard.getSupportFragmentManager().getFragments())
            if (fragment.getArguments() != null && key.equals(fragment.getArguments().getString("key")))
                return fragment;
        throw new AssertionError("no fragment for " + key);
    }
}
