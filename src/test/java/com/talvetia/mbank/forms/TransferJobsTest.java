package com.talvetia.mbank.forms;

import static com.talvetia.mbank.forms.BankJobsTest.await;
import static com.talvetia.mbank.forms.BankJobsTest.find;
import static com.talvetia.mbank.forms.BankJobsTest.has;
import static com.talvetia.mbank.forms.BankJobsTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.github.florent37.materialtextfield.MaterialTextField;
import com.talvetia.mbank.R;
import com.talvetia.mbank.event.Actions;
import com.talvetia.mbank.event.SendPacketEvent;
import com.talvetia.mbank.forms.wizard.TransferWizardActivity;
import com.talvetia.mbank.fragments.ExpandableTransactionFragment;
import com.talvetia.mbank.fragments.RecycleViewFragment;
import com.talvetia.mbank.provider.BusProvider;
import com.talvetia.mbank.realm.dao.AccountsDao;
import com.talvetia.mbank.realm.dao.RequestDao;
import com.talvetia.mbank.service.MessageReceiver;
import com.talvetia.mbank.views.receipt.InternalTransferReceipt;
import com.talvetia.mbank.views.receipt.PayaTransferReceipt;
import com.talvetia.mbank.views.receipt.ReceiptRow;
import com.talvetia.mbank.views.receipt.ShetabTransferReceipt;
import com.talvetia.mbank.views.wizard.model.CounterpartFragment;
import com.talvetia.messages.model.Packet;
import com.talvetia.messages.model.PayeeDto;
import com.talvetia.messages.model.TransactionDto;
import com.brirador.util.TextUtil;
import com.squareup.otto.Subscribe;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import bankserver.BankServer;

/**
 * Transfers, their follow-up in Requests, the account statement and the address book, each from
 * PIN login through the app's own views to the stand-in bank.
 */
@RunWith(RobolectricTestRunner.class)
public class TransferJobsTest {
    final Screens screens = new Screens();
    BankServer bank;

    @Before
    public void startBank() throws Exception {
        bank = screens.startBank();
    }

    @After
    public void stopBank() throws Exception {
        screens.stopBank();
    }

    @Test
    public void cardToCardTransferToASavedPayeeIsQuotedAcceptedAndMoved() {
        // the bank's own card of the saved payee: exactly the amount, no commission row
        HomeActivity home = screens.home();
        ShetabTransferReceipt receipt = cardToCard(home, null, "Sara Ahmadi", "7788");
        List<TransactionDto> moved = bank.accounts.get("10010000101").transactions;
        assertTrue(shown(receipt, String.valueOf(moved.get(moved.size() - 1).refrenceNo)));
        assertEquals("7788", ((ReceiptRow) receipt.findViewById(R.id.row_identifierId)).getTextView().getText().toString());
        assertEquals("Kosar", ((ReceiptRow) receipt.findViewById(R.id.row_dest_bank_name)).getTextView().getText().toString());
        assertEquals(View.GONE, receipt.findViewById(R.id.row_commision).getVisibility());
        assertEquals(25000000 - 100000, bank.accounts.get("10010000101").balance);
        assertEquals(6000000 + 100000, bank.accounts.get("10020000101").balance);
        screens.backTo(home);

        // another bank's card, typed: its holder, its bank and the commission, taken with the amount
        receipt = cardToCard(home, "6037991000000005", "Reza Karimi", null);
        assertEquals("Melli", ((ReceiptRow) receipt.findViewById(R.id.row_dest_bank_name)).getTextView().getText().toString());
        assertEquals(View.VISIBLE, receipt.findViewById(R.id.row_commision).getVisibility());
        assertTrue(shown(receipt, TextUtil.formatAsPrice(5000)));
        assertEquals(25000000 - 100000 - 100000 - 5000, bank.accounts.get("10010000101").balance);
    }

    /**
     * A card-to-card transfer of 100,000 from the drawer's entry to the typed card, or with card
     * null to the saved payee picked from the address book: the final receipt, its quote having
     * shown the holder and the commission row for another bank's card only.
     */
    ShetabTransferReceipt cardToCard(Activity screen, String card, String holder, String id) {
        Screens.drawer(screen, 8);
        TransferWizardActivity wizard = screens.open(TransferWizardActivity.class);
        idle(300);
        TransferReceiptTest.pick(wizard, 0); // the source card
        MaterialTextField destination = find(TransferReceiptTest.page(wizard).getView(), MaterialTextField.class);
        if (card != null) {
            destination.getEditText().setText(card);
        } else {
            destination.performClick();
            idle(300);
            DialogFragment picker = (DialogFragment) wizard.getSupportFragmentManager().findFragmentByTag(CounterpartFragment.DIALOG_TAG);
            RecyclerView payees = picker.getView().findViewById(R.id.counterpart_recycle_list);
            layOut(payees, 1920);
            payees.getChildAt(0).findViewById(R.id.content).performClick();
            idle(300);
        }
        if (id != null)
            ((MaterialTextField) TransferReceiptTest.page(wizard).getView().findViewById(R.id.transfer_id_field)).getEditText().setText(id);
        TransferReceiptTest.next(wizard);
        find(TransferReceiptTest.page(wizard).getView(), EditText.class).setText("100000");
        TransferReceiptTest.next(wizard);
        View page = TransferReceiptTest.page(wizard).getView();
        ((MaterialTextField) page.findViewById(R.id.password_field)).getEditText().setText("4321");
        ((MaterialTextField) page.findViewById(R.id.cvv2_field)).getEditText().setText("123");
        ((MaterialTextField) page.findViewById(R.id.exp_date_field)).getEditText().setText("1408");
        TransferReceiptTest.next(wizard);
        TransferReceiptTest.next(wizard); // the review's Accept

        ShetabTransferReceipt quote = screens.open(ShetabTransferReceipt.class);
        idle(300);
        assertTrue(shown(quote, holder));
        assertEquals(card == null ? View.GONE : View.VISIBLE, quote.findViewById(R.id.row_commision).getVisibility());
        quote.findViewById(R.id.accept_button).performClick();
        ShetabTransferReceipt receipt = screens.open(ShetabTransferReceipt.class);
        idle(300);
        return receipt;
    }

    @Test
    public void payaTransferToAnIbanAsksThePayeesNamesAndMovesTheBalance() {
        // another bank's IBAN (Pasargad, 057) reaches its receipt with the bank's name
        HomeActivity home = screens.home();
        PayaTransferReceipt pasargad = paya(home, "IR220570000000001234567890", "50000");
        assertEquals("Pasargad", ((ReceiptRow) pasargad.findViewById(R.id.row_dest_bank)).getTextView().getText().toString());
        screens.backTo(home);

        // a bank code missing from the app's list (099) reaches its receipt with no bank name
        PayaTransferReceipt unlisted = paya(home, "IR470990000000001234567890", "50000");
        assertEquals("", ((ReceiptRow) unlisted.findViewById(R.id.row_dest_bank)).getTextView().getText().toString());
        screens.backTo(home);

        // the IBAN of customer 1002's account, as her app shows it
        PayaTransferReceipt receipt = paya(home, TextUtil.generateIban("10020000101"), "200000");
        List<TransactionDto> moved = bank.accounts.get("10010000101").transactions;
        assertTrue(shown(receipt, String.valueOf(moved.get(moved.size() - 1).refrenceNo)));
        assertTrue(shown(receipt, "Sara Ahmadi"));
        assertEquals(25000000 - 50000 - 50000 - 200000, bank.accounts.get("10010000101").balance);
        assertEquals(6000000 + 200000, bank.accounts.get("10020000101").balance);
    }

    /** A Paya transfer from the drawer's entry to the IBAN, its payee named Sara Ahmadi on the quote: the final receipt. */
    PayaTransferReceipt paya(Activity screen, String iban, String amount) {
        Screens.drawer(screen, 9);
        TransferWizardActivity wizard = screens.open(TransferWizardActivity.class);
        idle(300);
        TransferReceiptTest.pick(wizard, 0); // the source account
        TransferReceiptTest.next(wizard); // no transfer id
        ((MaterialTextField) TransferReceiptTest.page(wizard).getView().findViewById(R.id.destination_iban_field)).getEditText().setText(iban);
        TransferReceiptTest.next(wizard);
        TransferReceiptTest.next(wizard); // due today
        find(TransferReceiptTest.page(wizard).getView(), EditText.class).setText(amount);
        TransferReceiptTest.next(wizard);
        TransferReceiptTest.page(wizard).getView().findViewById(R.id.btn_accept).performClick();
        TransferReceiptTest.next(wizard);
        TransferReceiptTest.next(wizard); // the review's Accept

        PayaTransferReceipt quote = screens.open(PayaTransferReceipt.class);
        idle(300);
        MaterialTextField firstName = quote.findViewById(R.id.destination_account_firstName);
        assertEquals(View.VISIBLE, firstName.getVisibility());
        firstName.getEditText().setText("Sara");
        ((MaterialTextField) quote.findViewById(R.id.destination_account_lastName)).getEditText().setText("Ahmadi");
        quote.findViewById(R.id.accept_button).performClick();
        PayaTransferReceipt receipt = screens.open(PayaTransferReceipt.class);
        idle(300);
        return receipt;
    }

    @Test
    public void transferAboveTheBalanceShowsTheBanksErrorAndNothingIsDone() {
        HomeActivity home = screens.home();
        TransferWizardActivity wizard = internal(home, "30000000");
        await(() -> shown(wizard, "Insufficient funds"));
        assertEquals(25000000, bank.accounts.get("10010000101").balance);
        assertTrue(new RequestDao(home).loadPage(0, 10, true).isEmpty());
        assertNull(shadowOf(home.getApplication()).getNextStartedActivity());
    }

    @Test
    public void transferTheStoppedBankNeverServedIsListedAndItsResendPaysOnce() throws Exception {
        HomeActivity home = screens.home();
        internal(home, "150000");
        InternalTransferReceipt quote = screens.open(InternalTransferReceipt.class);
        idle(300);
        // the accepted transfer waits in the busy bank's queue as the bank stops
        Thread stop = new Thread(() -> {
            try {
                bank.end();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        });
        synchronized (bank) {
            quote.findViewById(R.id.accept_button).performClick();
            await(quote::isFinishing);
            stop.start();
            await(() -> bank.stopping);
        }
        stop.join();
        BankServer restarted = new BankServer(bank.getPort()).begin();
        restarted.customers.get("1001").key = bank.customers.get("1001").key;
        restarted.customers.get("1001").vCode = bank.customers.get("1001").vCode;
        screens.server = bank = restarted;
        screens.back();
        screens.back();

        home.findViewById(R.id.fab).performClick();
        home.findViewById(R.id.fab_sheet_item_follow_up).performClick();
        RequestsActivity requests = screens.open(RequestsActivity.class);
        idle(500);
        // resent once, then once more from the same row: the bank pays it once
        for (int time = 0; time < 2; time++) {
            RecyclerView list = requests.findViewById(R.id.fragment_recycle_list);
            layOut(list, 1920);
            assertEquals(1, list.getChildCount());
            list.getChildAt(0).performClick();
            idle(300);
            ((DialogFragment) requests.getSupportFragmentManager().findFragmentByTag("FRAGMENT_CONFIRM")).getView()
                    .findViewById(R.id.accept_button).performClick();
            screens.open(InternalTransferReceipt.class);
            assertEquals(25000000 - 150000, bank.accounts.get("10010000101").balance);
            assertEquals(80000000 + 150000, bank.accounts.get("10010000202").balance);
            screens.back();
        }
    }

    @Test
    public void addressBookAddsEditsDeletesSearchesAndStartsATransfer() {
        ShadowPausedAsyncTask.overrideExecutor(tasks);
        BusProvider.getInstance().register(payeeRequestCounter);
        try {
            addressBookJob();
        } finally {
            BusProvider.getInstance().unregister(payeeRequestCounter);
            ShadowPausedAsyncTask.reset();
            tasks.shutdown();
        }
    }

    void addressBookJob() {
        HomeActivity home = screens.home();
        Screens.drawer(home, 5);
        AddressBookActivity book = screens.open(AddressBookActivity.class);
        idle(1000);

        // an account payee, then a card payee whose short number the dialog refuses
        row(book, "Accounts").findViewById(R.id.add_contact).performClick();
        save(book, "Savings", "10010000202");
        row(book, "Cards").findViewById(R.id.add_contact).performClick();
        DialogFragment cardDialog = save(book, "Reza", "505801");
        assertTrue(cardDialog.isAdded() && shown(book, book.getString(R.string.message_unvalid_card)));
        save(book, "Reza", "5058011000000009");
        await(() -> payees().contains("Reza 5058011000000009"));
        assertTrue(payees().contains("Savings 10010000202"));

        awaitPayeesSettled();
        row(book, "Savings").findViewById(R.id.edit).performClick();
        save(book, "Savings 2", "10010000202");
        await(() -> payees().contains("Savings 2 10010000202"));
        awaitPayeesSettled();
        row(book, "Sara card").performLongClick();
        await(() -> !payees().contains("Sara card 5058011000000002"));
        assertNull(row(book, "Sara card"));

        book.searchField.getEditText().setText("Sara");
        assertNull(row(book, "Reza"));
        row(book, "Sara Ahmadi").findViewById(R.id.fund_transfer).performClick();
        Intent transfer = shadowOf(book).getNextStartedActivity();
        assertEquals(1, transfer.getIntExtra(TransferWizardActivity.ARG_TRANSFER_TYPE, 0));
        assertEquals("10020000101", transfer.getStringExtra(TransferWizardActivity.ARG_TRANSFER_DEST_ACCOUNT));

        // emptied, the book's one header adds a payee of the dialog's own type, a card
        screens.backTo(home);
        Screens.drawer(home, 5);
        AddressBookActivity emptied = screens.open(AddressBookActivity.class);
        idle(1000);
        for (String name : List.of("Savings 2", "Reza", "Sara Ahmadi")) {
            awaitPayeesSettled();
            row(emptied, name).performLongClick();
            await(() -> payees().stream().noneMatch(p -> p.startsWith(name + " ")));
        }
        await(() -> payees().isEmpty());
        row(emptied, "").findViewById(R.id.add_contact).performClick();
        save(emptied, "Ali", "5058011000000001");
        await(() -> payees().contains("Ali 5058011000000001"));
    }

    @Test
    public void statementShowsFiltersChartsNotesSharesAndMailsTheBanksRows() {
        bank.customers.get("1001").email = "ali@example.com";
        HomeActivity home = screens.home();
        AccountDetailActivity detail = statement(home);
        ask(detail, null, null, false);
        await(() -> rows(detail).size() == 4);
        assertEquals(List.of("Shop", "Salary November", "Rent", "Salary October"), rows(detail));

        // the filter card: text, amount, income only, outcome only
        detail.findViewById(R.id.fab_block).performClick();
        EditText filter = ((MaterialTextField) detail.findViewById(R.id.filter_field)).getEditText();
        filter.setText("Salary");
        assertEquals(List.of("Salary November", "Salary October"), rows(detail));
        filter.setText("2,000,000");
        assertEquals(List.of("Rent"), rows(detail));
        filter.setText("");
        ((CompoundButton) detail.findViewById(R.id.income_switch)).setChecked(true);
        assertEquals(List.of("Salary November", "Salary October"), rows(detail));
        ((CompoundButton) detail.findViewById(R.id.income_switch)).setChecked(false);
        ((CompoundButton) detail.findViewById(R.id.outcome_switch)).setChecked(true);
        assertEquals(List.of("Shop", "Rent"), rows(detail));
        detail.onBackPressed();
        idle(500);
        assertEquals(4, rows(detail).size());

        // the chart opens over the list and Back closes it
        detail.findViewById(0x1e).performClick();
        frames(detail, 2000);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.card1).getVisibility());
        detail.onBackPressed();
        frames(detail, 2000);
        assertEquals(View.GONE, detail.findViewById(R.id.card1).getVisibility());

        // a row's share sends its text
        tap(list(detail), 1);
        list(detail).getChildAt(2).findViewById(R.id.transaction_share).performClick();
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).contains("Shop"));

        // the rows of a date range, mailed as well
        ask(detail, "1403-07-15", "1403-08-20", true);
        await(() -> rows(detail).size() == 2);
        assertEquals(List.of("Salary November", "Rent"), rows(detail));
        assertEquals(1, bank.mailOutbox.size());
        assertEquals("ali@example.com", bank.mailOutbox.get(0).to);
        assertTrue(bank.mailOutbox.get(0).text.contains("Rent") && !bank.mailOutbox.get(0).text.contains("Shop"));
        openUpdatePane(detail); // a third time

        // a note on the account stays after reopening
        detail.findViewById(0x32).performClick();
        idle(300);
        DialogFragment note = (DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("FRAGMENT_DIALOG_NOTE");
        ((MaterialTextField) note.getView().findViewById(R.id.account_field)).getEditText().setText("Rent money");
        note.getView().findViewById(R.id.save_button).performClick();
        idle(300);
        screens.back();
        assertTrue(has(statement(home).findViewById(R.id.account_detail_title), "Rent money"));
    }

    // ---- helpers ----

    /** The drawer's Internal transfer from the first account to the second, up to the review's Accept. */
    TransferWizardActivity internal(HomeActivity home, String amount) {
        await(() -> new AccountsDao(home).loadAccounts().size() == 2);
        Screens.drawer(home, 7);
        TransferWizardActivity wizard = screens.open(TransferWizardActivity.class);
        idle(300);
        TransferReceiptTest.pick(wizard, 0); // the source account
        TransferReceiptTest.pick(wizard, 0); // to a self account
        TransferReceiptTest.pick(wizard, 0); // the other account
        find(TransferReceiptTest.page(wizard).getView(), EditText.class).setText(amount);
        TransferReceiptTest.next(wizard);
        TransferReceiptTest.next(wizard);
        return wizard;
    }

    /** Home's row of account 10010000202, its detail button: its statement screen, with the update pane shown. */
    AccountDetailActivity statement(HomeActivity home) {
        RecyclerView accounts = ((RecycleViewFragment) home.mSectionsPagerAdapter.findItem(1)).recyclerView();
        View[] row = new View[1];
        await(() -> {
            layOut(accounts, 1920);
            for (int i = 0; i < accounts.getChildCount(); i++)
                if (has(accounts.getChildAt(i), "10010000202"))
                    row[0] = accounts.getChildAt(i);
            return row[0] != null;
        });
        row[0].findViewById(R.id.btn_detail).performClick();
        AccountDetailActivity detail = screens.open(AccountDetailActivity.class);
        idle(2000);
        return detail;
    }

    /**
     * Asks the bank for the statement through the update pane: up to 10 rows, the days (null for
     * none, else the from field tapped first, which opens its picker), mailed or not.
     */
    static void ask(AccountDetailActivity detail, String from, String to, boolean mail) {
        if (detail.findViewById(R.id.account_header_date_update).getVisibility() != View.VISIBLE)
            openUpdatePane(detail);
        ((SeekBar) detail.findViewById(R.id.transaction_count)).setProgress(10);
        ((CheckBox) detail.findViewById(R.id.send_to_email)).setChecked(mail);
        if (from != null) {
            detail.findViewById(R.id.from_date_field).performClick();
            idle(300);
            DialogFragment picker = (DialogFragment) detail.getSupportFragmentManager().findFragmentByTag(AccountDetailActivity.DATEPICKER_TAG);
            picker.dismiss();
            idle(300);
            ((MaterialTextField) detail.findViewById(R.id.from_date_field)).getEditText().setText(from);
            ((MaterialTextField) detail.findViewById(R.id.to_date_field)).getEditText().setText(to);
        }
        detail.findViewById(R.id.fab_refresh_command).performClick();
        idle(1000);
    }

    /** The statement's refresh button: the update pane, with no date picker opened by itself. */
    static void openUpdatePane(AccountDetailActivity detail) {
        detail.findViewById(R.id.fab_refresh).performClick();
        idle(1000);
        assertNull(detail.getSupportFragmentManager().findFragmentByTag(AccountDetailActivity.DATEPICKER_TAG));
    }

    static RecyclerView list(AccountDetailActivity detail) {
        RecyclerView list = ((ExpandableTransactionFragment) detail.getSupportFragmentManager()
                .findFragmentByTag("TRANSACTION_LIST")).getRecyclerView();
        layOut(list, 8000);
        return list;
    }

    /** The descriptions of the statement rows shown, top to bottom. */
    static List<String> rows(AccountDetailActivity detail) {
        idle(100);
        List<String> rows = new ArrayList<>();
        RecyclerView list = list(detail);
        for (int i = 0; i < list.getChildCount(); i++) {
            View description = list.getChildAt(i).findViewById(R.id.transaction_description);
            if (description != null)
                rows.add(((TextView) description).getText().toString());
        }
        return rows;
    }

    /** The screen drawn frame by frame for the time, as the display does. */
    static void frames(Activity activity, long millis) {
        View screen = activity.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888));
        for (long t = 0; t < millis; t += 20) {
            layOut(screen, 1920);
            screen.getViewTreeObserver().dispatchOnPreDraw();
            screen.draw(canvas);
            idle(20);
        }
    }

    /** A finger's tap on the list's child. */
    static void tap(RecyclerView list, int child) {
        View row = list.getChildAt(child);
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle(500);
        layOut(list, 8000);
    }

    /** Measures and lays the view out 1080 wide and the given height, as a phone's screen would. */
    static void layOut(View view, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, height);
    }

    static void idle(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    /** The bank's payees of customer 1001, as "name number". */
    List<String> payees() {
        List<String> list = new ArrayList<>();
        synchronized (bank) {
            for (PayeeDto p : bank.customers.get("1001").payees)
                list.add(p.name + " " + p.number);
        }
        return list;
    }

    /** The app's background tasks, run one at a time as AsyncTask's own serial executor runs them. */
    final ThreadPoolExecutor tasks = new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>());
    final AtomicInteger payeeRequests = new AtomicInteger();
    final Object payeeRequestCounter = new Object() {
        @Subscribe
        public void on(SendPacketEvent event) {
            if (event.getAction().name().startsWith("PAYEE_"))
                payeeRequests.incrementAndGet();
        }
    };

    /**
     * A person's pause before the next change to the address book: the bank has answered every
     * payee request the app posted, and the app has taken in each answer. An answer taken in after
     * a later change would undo it, as the app mirrors the bank's list it was handed.
     */
    void awaitPayeesSettled() {
        for (int check = 0; check < 2; check++) {
            await(() -> {
                int posted = payeeRequests.get();
                boolean idle = tasks.getCompletedTaskCount() == tasks.getTaskCount();
                List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
                int answered = 0;
                synchronized (broadcasts) { // the bank's answers come in on the push socket's thread
                    for (Intent intent : broadcasts)
                        if (MessageReceiver.ACTION_MESSAGE_RECEIVE.equals(intent.getAction())
                                && action(intent) == Actions.PAYEE_SYNC_RESPONSE.value())
                            answered++;
                }
                return idle && answered == posted && shadowOf(Looper.getMainLooper()).isIdle()
                        && payeeRequests.get() == posted;
            });
            idle(100);
        }
    }

    static int action(Intent message) {
        try {
            return Packet.ADAPTER.decode(message.getByteArrayExtra(MessageReceiver.ARG_CONTENT_DATA)).header.action;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The list row of the screen that shows the text, laid out in full; null if none. */
    static View row(AddressBookActivity screen, String text) {
        RecyclerView list = screen.recyclerView;
        layOut(list, 8000);
        for (int i = 0; i < list.getChildCount(); i++)
            if (has(list.getChildAt(i), text))
                return list.getChildAt(i);
        return null;
    }

    /** Fills the counterpart dialog the screen shows and taps its save button. */
    static DialogFragment save(AddressBookActivity screen, String name, String number) {
        idle(800);
        DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("COUNTERPART_DIALOG");
        View view = dialog.getView();
        ((MaterialTextField) view.findViewById(R.id.name_field)).getEditText().setText(name);
        ((MaterialTextField) view.findViewById(R.id.account_field)).getEditText().setText(number);
        view.findViewById(R.id.accept_button).performClick();
        idle(300);
        return dialog;
    }
}
