/*
 * End-to-end Robolectric tests that log in, open a payment or cheque screen from Home's drawer,
 * fill it in and check both the receipt shown and what the bank server recorded. Each test starts
 * the server before and stops it after, through the shared Screens helper, which also opens Home,
 * returns the next started screen and goes back. Effects are read from the server's accounts,
 * loans, cheques and otps maps. The helpers at the end fill wizard pages: page() finds the
 * fragment of the shown page, and pick(), field() and cardData() act on it. check() builds bill
 * and payment codes with valid check digits.
 */
package com.talvetia.mbank.forms;

import static com.talvetia.mbank.forms.BankJobsTest.await;
import static com.talvetia.mbank.forms.BankJobsTest.find;
import static com.talvetia.mbank.forms.BankJobsTest.has;
import static com.talvetia.mbank.forms.BankJobsTest.shown;
import static com.talvetia.mbank.forms.TransferReceiptTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.brirador.util.TextUtil;
import com.github.florent37.materialtextfield.MaterialTextField;
import com.talvetia.mbank.R;
import com.talvetia.mbank.forms.wizard.BillPaymentWizardActivity;
import com.talvetia.mbank.forms.wizard.CardLessCashWizardActivity;
import com.talvetia.mbank.forms.wizard.ChargeWizardActivity;
import com.talvetia.mbank.forms.wizard.FacilityOtherPaymentWizardActivity;
import com.talvetia.mbank.forms.wizard.FacilityPaymentWizardActivity;
import com.talvetia.mbank.forms.wizard.GenerateOtpWizardActivity;
import com.talvetia.mbank.forms.wizard.WizardActivity;
import com.talvetia.mbank.fragments.RecycleViewFragment;
import com.talvetia.mbank.realm.dao.CardDao;
import com.talvetia.mbank.realm.dao.FacilityDao;
import com.talvetia.mbank.realm.model.AccountModel;
import com.talvetia.mbank.views.receipt.AcceptChequeReceipt;
import com.talvetia.mbank.views.receipt.BillPaymentReceipt;
import com.talvetia.mbank.views.receipt.CardlessCashReceipt;
import com.talvetia.mbank.views.receipt.ChargeBuyReceipt;
import com.talvetia.mbank.views.receipt.FacilityOtherPaymentReceipt;
import com.talvetia.mbank.views.receipt.FacilityPaymentReceipt;
import com.talvetia.mbank.views.receipt.InquiryChequeRecipt;
import com.talvetia.mbank.views.receipt.ReceiptRow;
import com.talvetia.mbank.views.receipt.RegisterChequeReceipt;
import com.talvetia.mbank.views.receipt.TransferChequeReceipt;
import com.talvetia.messages.model.TransactionDto;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import bankserver.BankServer;

/**
 * Payments and cheques from PIN login through their screens to the stand-in bank and back.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentJobsTest {
    /**
     * JUnit makes a fresh instance for each test, so every test gets its own Screens and server.
     */
    final Screens screens = new Screens();
    /**
     * Set by wizard() or by a test itself; homeList() and the insufficient-funds test read it, so
     * it must be assigned before they run.
     */
    HomeActivity home;

    @Before
    public void startBank() throws Exception {
        screens.startBank();
    }

    @After
    public void stopBank() throws Exception {
        screens.stopBank();
    }

    @Test
    public void billIsCheckedOnItsPageThenPaidFromTheCard() {
        BillPaymentWizardActivity wizard = wizard(13, BillPaymentWizardActivity.class);
        pick(wizard, 0);
        next(wizard);
        // check() appends one digit, so bill is 13 digits. The payment code is "150012" with its
        // own check digit, then a second check digit computed over bill and payment together;
        // substring drops the bill prefix again.
        String bill = check("112233445512"), pay = check(bill + check("150012")).substring(bill.length());
        // The bill's true check digit is 4 (see check()), so putting 9 in its place gives a bill
        // number that must be refused.
        field(wizard, R.id.bill_no_field).setText(bill.substring(0, 12) + "9");
        field(wizard, R.id.pay_no_field).setText(pay);
        // The error appears as the fields are typed, before any page change, so it is awaited.
        await(() -> shown(wizard, wizard.getString(R.string.message_invalid_bill_id)));
        next(wizard);
        // Next is refused while the bill is invalid, so the wizard stays on page 1.
        assertEquals(1, wizard.pager().getCurrentItem());

        field(wizard, R.id.bill_no_field).setText(bill);
        // a bill past the 32-bit range shows its whole amount
        field(wizard, R.id.pay_no_field).setText(check(bill + check("3000000012")).substring(bill.length()));
        // 3,000,000,000 is more than the largest int (2,147,483,647); the value field fills after
        // the text changes, hence the wait.
        await(() -> field(wizard, R.id.bill_value_field).getText().toString().equals("3,000,000,000"));
        field(wizard, R.id.pay_no_field).setText(pay);
        next(wizard);
        cardData(wizard);

        BillPaymentReceipt receipt = screens.open(BillPaymentReceipt.class);
        // A second of looper time lets the receipt fill its rows before they are read.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        BankServer.Account paid = screens.server.accounts.get("10010000101");
        assertEquals(bill, row(receipt, R.id.row_bill_no));
        assertTrue(row(receipt, R.id.row_bill_amount).startsWith("150,000 "));
        assertEquals(paid.transactions.get(0).refrenceNo.toString(), row(receipt, R.id.row_ref_no));
        // The account's 25,000,000 is reduced by exactly the 150,000 bill.
        assertEquals(25000000 - 150000, paid.balance);
    }

    @Test
    public void chargeBuysTheChosenOperatorsCodeFromTheCard() {
        ChargeWizardActivity wizard = wizard(14, ChargeWizardActivity.class);
        pick(wizard, 0);
        next(wizard);
        pick(wizard, 0);
        next(wizard);
        pick(wizard, 1);
        next(wizard);
        pick(wizard, 1);
        next(wizard);
        cardData(wizard);

        ChargeBuyReceipt receipt = screens.open(ChargeBuyReceipt.class);
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertEquals("Irancell", row(receipt, R.id.row_charge_operator));
        // The charge code is 16 digits with a non-zero first digit.
        assertTrue(row(receipt, R.id.row_charge_code).matches("[1-9]\\d{15}"));
        List<TransactionDto> paid = screens.server.accounts.get("10010000101").transactions;
        assertEquals(20000L, (long) paid.get(0).amount);
        // The receipt's serial is the server's reference number of the newest transaction, which
        // sits at index 0.
        assertEquals(String.valueOf(paid.get(0).refrenceNo), row(receipt, R.id.row_charge_serial));
    }

    @Test
    public void chargeTopsUpThePhoneFromTheCard() {
        ChargeWizardActivity wizard = wizard(14, ChargeWizardActivity.class);
        pick(wizard, 0);
        next(wizard);
        pick(wizard, 1);
        next(wizard);
        pick(wizard, 0);
        next(wizard);
        pick(wizard, 1);
        next(wizard);
        pick(wizard, 1);
        next(wizard);
        // The top-up path has one more page than the code purchase, with nothing to pick on it.
        next(wizard);
        cardData(wizard);

        ChargeBuyReceipt receipt = screens.open(ChargeBuyReceipt.class);
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertEquals("Irancell", row(receipt, R.id.row_charge_operator));
        // A top-up has no code to show, so that row is hidden.
        assertEquals(View.GONE, receipt.findViewById(R.id.row_charge_code).getVisibility());
        assertEquals(20000L, (long) screens.server.accounts.get("10010000101").transactions.get(0).amount);
    }

    @Test
    public void cardlessCashRefusesAnOddAmountThenGivesTheDraftAndPin() {
        CardLessCashWizardActivity wizard = wizard(12, CardLessCashWizardActivity.class);
        pick(wizard, 0);
        next(wizard);
        field(wizard, R.id.data_field).setText("120000");
        next(wizard);
        // 120,000 is refused with the invalid-price message and the wizard stays on page 1, while
        // 150,000 below is accepted.
        assertTrue(shown(wizard, wizard.getString(R.string.message_invalid_price)));
        assertEquals(1, wizard.pager().getCurrentItem());
        field(wizard, R.id.data_field).setText("150000");
        next(wizard);
        typeCard(wizard);
        next(wizard);
        field(wizard, R.id.data_field).setText("2468");
        next(wizard);
        field(wizard, R.id.data_field).setText("09121000002");
        next(wizard);
        next(wizard);

        CardlessCashReceipt receipt = screens.open(CardlessCashReceipt.class);
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertTrue(row(receipt, R.id.row_draft_no).matches("[1-9]\\d{7}"));
        assertEquals("2468", row(receipt, R.id.row_pin));
        // Besides the 150,000 drawn, a further 2,000 leaves the account.
        assertEquals(25000000 - 150000 - 2000, screens.server.accounts.get("10010000101").balance);
    }

    @Test
    public void ownLoanIsPaidFromItsRowAfterTheQuote() {
        home = screens.home();
        // The loan rows come from the locally stored facilities, so the test waits until any are
        // stored before opening the list.
        await(() -> !new FacilityDao(screens.app).loadAll().isEmpty());
        homeList(R.id.facilities, 3).getChildAt(0).findViewById(R.id.facility_pay).performClick();
        FacilityPaymentWizardActivity wizard = screens.open(FacilityPaymentWizardActivity.class);
        pick(wizard, 0);
        next(wizard);
        next(wizard);

        FacilityPaymentReceipt quote = screens.open(FacilityPaymentReceipt.class);
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        // The first receipt is only a quote: the loan still has 90,000,000 remaining.
        assertEquals(90000000L, screens.server.loans.get(500001L).remain);
        quote.findViewById(R.id.accept_button).performClick();
        // Accepting the quote opens a second receipt of the same type, and only then is the
        // payment made.
        screens.open(FacilityPaymentReceipt.class);
        // The 5,000,000 paid comes off both the loan (90,000,000 to 85,000,000) and the account.
        assertEquals(85000000L, screens.server.loans.get(500001L).remain);
        assertEquals(25000000 - 5000000, screens.server.accounts.get("10010000101").balance);
    }

    @Test
    public void anothersLoanShowsItsOwnerAndInstallmentThenIsPaid() {
        FacilityOtherPaymentWizardActivity wizard = wizard(22, FacilityOtherPaymentWizardActivity.class);
        pick(wizard, 0);
        next(wizard);
        field(wizard, R.id.destination_account_field).setText("999999");
        next(wizard);
        // An unknown loan number shows the server's error and keeps the wizard on page 1.
        await(() -> shown(wizard, "Unknown loan"));
        assertEquals(1, wizard.pager().getCurrentItem());

        field(wizard, R.id.destination_account_field).setText("500002");
        next(wizard);
        // The lookup is answered later, so the test waits for the wizard to reach page 2 before
        // reading the owner and instalment rows.
        await(() -> wizard.pager().getCurrentItem() == 2);
        assertEquals("Sara Ahmadi", row(page(wizard), R.id.row_facility_owner));
        assertEquals("10,000,000", row(page(wizard), R.id.row_facility_amount));
        next(wizard);
        next(wizard);

        FacilityOtherPaymentReceipt receipt = screens.open(FacilityOtherPaymentReceipt.class);
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        // Loan 500002 is left with 270,000,000 once the 10,000,000 instalment is paid.
        assertEquals(270000000L, screens.server.loans.get(500002L).remain);
        assertEquals(25000000 - 10000000, screens.server.accounts.get("10010000101").balance);
        assertEquals(screens.server.accounts.get("10010000101").transactions.get(0).refrenceNo.toString(), row(receipt, R.id.row_ref_no));
    }

    @Test
    public void aPaymentAboveTheBalanceShowsTheBanksError() {
        // The balance is lowered before the wizard opens, to 15,000, below the 20,000 charge the
        // other charge tests record.
        screens.server.accounts.get("10010000101").balance = 15000;
        ChargeWizardActivity wizard = wizard(14, ChargeWizardActivity.class);
        pick(wizard, 0);
        next(wizard);
        pick(wizard, 0);
        next(wizard);
        pick(wizard, 1);
        next(wizard);
        pick(wizard, 1);
        next(wizard);
        cardData(wizard);
        // Going back leaves the screen the wizard ended on and returns to Home, where the bank's
        // error is shown.
        screens.back();

        await(() -> shown(home, "Insufficient funds"));
        // The refused payment leaves the balance untouched.
        assertEquals(15000, screens.server.accounts.get("10010000101").balance);
    }

    @Test
    public void otpOfACardIsCountedDownAndCopiedAndFillsHomesCardDialog() {
        GenerateOtpWizardActivity wizard = wizard(19, GenerateOtpWizardActivity.class);
        pick(wizard, 0);
        next(wizard);
        pick(wizard, 0);
        next(wizard);
        pick(wizard, 1);
        next(wizard);
        next(wizard);
        OtpCounterActivity counter = screens.open(OtpCounterActivity.class);
        // After 250 ms the counter shows 60 seconds and the password the server issued for the
        // card.
        ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
        String otp = screens.server.otps.get("5058011000000001");
        assertEquals(otp, digits(counter, R.id.otp));
        assertEquals("060", digits(counter, R.id.otp_counter));
        // 1.1 seconds is just over one tick, so the counter has dropped by one.
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        assertEquals("059", digits(counter, R.id.otp_counter));
        ((ClipboardManager) counter.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", ""));
        counter.findViewById(R.id.od1).performClick();
        assertEquals(otp, ((ClipboardManager) counter.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());

        // Two backs leave the counter and then the wizard's last screen, returning to Home.
        screens.back();
        screens.back();
        // Page 2 of Home holds the cards; the first card's balance button opens the card dialog.
        homeList(R.id.cards, 2).getChildAt(0).findViewById(R.id.balance_button).performClick();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        DialogFragment dialog = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("FRAGMENT_DIALOG_CARD");
        // Tapping the password field fills it with the issued OTP; this happens later, so the test
        // waits for any text.
        dialog.getView().findViewById(R.id.password_field).performClick();
        EditText password = ((MaterialTextField) dialog.getView().findViewById(R.id.password_field)).getEditText();
        await(() -> password.getText().length() > 0);
        assertEquals(screens.server.otps.get("5058011000000001"), password.getText().toString());

        // the bank takes the OTP it issued as the card's password
        HomeJobsTest.type(dialog.getView(), R.id.cvv_value_field, "123");
        HomeJobsTest.type(dialog.getView(), R.id.expireDate_field, "1408");
        dialog.getView().findViewById(R.id.accept_button).performClick();
        // The balance is awaited in Home's card list, formatted as 25,000,000.
        await(() -> has(HomeJobsTest.list(home, 2), TextUtil.formatAsPrice(25000000L)));
    }

    @Test
    public void registersAChequeOnTheChosenAccount() {
        Screens.drawer(screens.home(), 24);
        RegisterChequeActivity form = screens.open(RegisterChequeActivity.class);
        Spinner accounts = form.findViewById(R.id.account_spinner);
        // Every position is checked and no loop exits early, so the last matching account is
        // selected; with no match the spinner keeps its first choice.
        for (int i = 0; i < accounts.getCount(); i++)
            if (((AccountModel) accounts.getItemAtPosition(i)).getNumber().equals("10010000202"))
                accounts.setSelection(i);
        text(form, R.id.sayad_id_field).setText("12345");
        form.findViewById(R.id.accept_button).performClick();
        // A five-digit sayad id is refused with its error.
        await(() -> shown(form, form.getString(R.string.message_invalid_sayad_id)));

        text(form, R.id.sayad_id_field).setText("9876543210987654");
        // a letter typed by mistake leaves the amount to be grouped once it is typed again
        text(form, R.id.sayad_amount_field).setText("x");
        text(form, R.id.sayad_amount_field).setText("5000000");
        // After the stray letter, typing the amount again still groups it with commas.
        assertEquals("5,000,000", text(form, R.id.sayad_amount_field).getText().toString());
        form.findViewById(R.id.du_date_field).performClick();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        // The date picker is a dialog fragment tagged "datepicker", opened by the tap and shown
        // after the looper runs.
        DialogFragment picker = (DialogFragment) form.getSupportFragmentManager().findFragmentByTag("datepicker");
        // Pressing a button in the picker's view sets the due date.
        find(picker.getView(), Button.class).performClick();
        text(form, R.id.sayad_behalf_field).setText("Rent");
        text(form, R.id.sayad_desc_field).setText("Azar");
        text(form, R.id.customer_id_field).setText("0012345678");
        text(form, R.id.customer_name_field).setText("Sara Ahmadi");
        form.findViewById(R.id.accept_button).performClick();

        screens.open(RegisterChequeReceipt.class);
        // The server keys cheques by their sayad id and records the account chosen in the spinner.
        BankServer.Cheque cheque = screens.server.cheques.get("9876543210987654");
        assertEquals("10010000202", cheque.account);
        assertEquals(5000000L, cheque.amount);
    }

    @Test
    public void inquiryOfAScannedChequeNamesTheBranchOfItsAccount() {
        Screens.drawer(screens.home(), 27);
        InquiryChequeActivity form = screens.open(InquiryChequeActivity.class);
        // The sayad id arrives through the barcode scanner rather than by typing; see scan().
        scan(form, "1234567890123456");
        form.findViewById(R.id.inquiry_button).performClick();

        InquiryChequeRecipt receipt = screens.open(InquiryChequeRecipt.class);
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertEquals("1234567890123456", row(receipt, R.id.row_sayad));
        assertEquals("Vanak", row(receipt, R.id.row_branch));
    }

    @Test
    public void acceptsAChequeAfterItsDetailsAndRejectsAnother() {
        home = screens.home();
        Screens.drawer(home, 25);
        AcceptChequeActivity form = screens.open(AcceptChequeActivity.class);
        text(form, R.id.sayad_id_field).setText("1234567890123456");
        form.findViewById(R.id.inquiry_button).performClick();
        // The inquiry fills the branch and amount rows on the same form, so the test waits for the
        // branch before reading the amount.
        await(() -> "Vanak".equals(row(form, R.id.row_branch)));
        assertTrue(row(form, R.id.row_amount).startsWith("3,000,000 "));
        text(form, R.id.sayad_desc_field).setText("Received");
        form.findViewById(R.id.accept_button).performClick();
        screens.open(AcceptChequeReceipt.class);
        // Accepting sets the server's status for that cheque to "accepted".
        assertEquals("accepted", screens.server.cheques.get("1234567890123456").status);

        // Going back twice returns to Home, so the drawer can open the form a second time for
        // another cheque.
        screens.back();
        screens.back();
        Screens.drawer(home, 25);
        AcceptChequeActivity again = screens.open(AcceptChequeActivity.class);
        text(again, R.id.sayad_id_field).setText("2345678901234567");
        again.findViewById(R.id.inquiry_button).performClick();
        await(() -> "Karaj".equals(row(again, R.id.row_branch)));
        text(again, R.id.sayad_desc_field).setText("Wrong amount");
        // The reject button sets the status to "rejected" for the second cheque.
        again.findViewById(R.id.reject_button).performClick();
        screens.open(AcceptChequeReceipt.class);
        assertEquals("rejected", screens.server.cheques.get("2345678901234567").status);
    }

    @Test
    public void transfersAChequeToAnotherPerson() {
        Screens.drawer(screens.home(), 26);
        TransferChequeActivity form = screens.open(TransferChequeActivity.class);
        text(form, R.id.sayad_id_field).setText("1234567890123456");
        form.findViewById(R.id.inquiry_button).performClick();
        await(() -> "Vanak".equals(row(form, R.id.row_branch)));
        text(form, R.id.sayad_behalf_field).setText("Rent");
        text(form, R.id.sayad_desc_field).setText("Dey");
        text(form, R.id.customer_id_field).setText("0098765432");
        text(form, R.id.customer_name_field).setText("Reza Karimi");
        form.findViewById(R.id.accept_button).performClick();

        screens.open(TransferChequeReceipt.class);
        BankServer.Cheque cheque = screens.server.cheques.get("1234567890123456");
        // Transferring sets the status to "transferred" and keeps the reason typed in the behalf
        // field.
        assertEquals("transferred", cheque.status);
        assertEquals("Rent", cheque.behalf);
    }

    // ---- helpers ----

    /** The wizard a drawer entry opens from Home, once Home has the bank's cards. */
    <T extends WizardActivity> T wizard(int entry, Class<T> screen) {
        // Also sets home, which later steps of the calling test use.
        home = screens.home();
        // The drawer is used only after the active cards are stored, since the wizards' pages are
        // filled from the stored data.
        await(() -> !new CardDao(screens.app).loadActiveCards().isEmpty());
        Screens.drawer(home, entry);
        return screens.open(screen);
    }

    /** The list of Home's page that its landing shortcut shows. */
    RecyclerView homeList(int shortcut, int page) {
        // The shortcut switches Home's pager to the page; half a second lets that switch and its
        // list settle.
        home.findViewById(shortcut).performClick();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        RecyclerView list = ((RecycleViewFragment) home.mSectionsPagerAdapter.findItem(page)).recyclerView();
        // A RecyclerView only has child views after a layout pass, so without these two calls
        // getChildAt(0) would return null.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** The wizard's shown page. */
    static View page(WizardActivity wizard) {
        // Fragments are matched on the "key" argument against the current page's key; the first
        // match's view is returned.
        String key = wizard.onGetCurrentPage().getKey();
        for (Fragment fragment : wizard.getSupportFragmentManager().getFragments())
            if (fragment.getArguments() != null && key.equals(fragment.getArguments().getString("key")))
                return fragment.getView();
        // Fails the test when no fragment carries the current page's key.
        throw new AssertionError("no page " + key);
    }

    static EditText field(WizardActivity wizard, int id) {
        // The id must name a MaterialTextField on the shown page; the text is set through its
        // inner EditText.
        return ((MaterialTextField) page(wizard).findViewById(id)).getEditText();
    }

    /** Taps the choice at the position on the shown page. */
    static void pick(WizardActivity wizard, int position) {
        ListView list = find(page(wizard), ListView.class);
        // The list is measured and laid out first, because it has no child views to click before a
        // layout pass.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        // performItemClick takes the child view, its position and its adapter id, as a real tap
        // would.
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
    }

    /** Types card 1001's data on its page and accepts the review, which shows the expiry typed. */
    static void cardData(WizardActivity wizard) {
        typeCard(wizard);
        next(wizard);
        // The review page shows the typed "1408" as 14/08.
        assertTrue(shown(wizard, wizard.getString(R.string.expire_date) + " : 14/08"));
        next(wizard);
    }

    static void typeCard(WizardActivity wizard) {
        // Password 4321, CVV2 123 and expiry 1408 are the values the bank accepts for this card.
        field(wizard, R.id.password_field).setText("4321");
        field(wizard, R.id.cvv2_field).setText("123");
        field(wizard, R.id.exp_date_field).setText("1408");
    }

    static String row(Activity screen, int id) {
        // Looks up the row from the window's decor view, so rows anywhere on the screen are found.
        return row(screen.getWindow().getDecorView(), id);
    }

    static String row(View screen, int id) {
        // The id must belong to a ReceiptRow; any other view type fails with a ClassCastException.
        return ((ReceiptRow) screen.findViewById(id)).getTextView().getText().toString();
    }

    /** The characters the visible flip digits of a group show, in order. */
    static String digits(Activity screen, int group) {
        ViewGroup digits = screen.findViewById(group);
        StringBuilder shown = new StringBuilder();
        // Only visible digits count, so the string's length follows how many places the screen
        // shows.
        for (int i = 0; i < digits.getChildCount(); i++)
            if (digits.getChildAt(i).getVisibility() == View.VISIBLE)
                shown.append(digits.getChildAt(i).getContentDescription());
        return shown.toString();
    }

    static EditText text(Activity screen, int id) {
        return ((MaterialTextField) screen.findViewById(id)).getEditText();
    }

    /** Taps the form's sayad field, which starts the scanner, and returns the code as the scanner does. */
    static void scan(Activity form, String code) {
        // With the camera already granted, the tap starts the scanner straight away instead of
        // asking for permission.
        shadowOf(form.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        form.findViewById(R.id.sayad_id_field).performClick();
        ShadowActivity.IntentForResult started = shadowOf(form).getNextStartedActivityForResult();
        // The tap must have started BarcodeScannerActivity for a result; otherwise the test fails
        // here.
        assertEquals(BarcodeScannerActivity.class.getName(), started.intent.getComponent().getClassName());
        // The result is returned with the code under "BUNDLE_SCANNED_CODE", as the scanner returns
        // it, and the form must copy it into the field.
        shadowOf(form).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("BUNDLE_SCANNED_CODE", code));
        assertEquals(code, text(form, R.id.sayad_id_field).getText().toString());
    }

    /** The digits with their check digit, by the bill code's modulo-11 rule. */
    static String check(String digits) {
        int sum = 0;
        for (int i = 0; i < digits.length(); i++)
            sum += (digits.charAt(digits.length() - 1 - i) - '0') * (2 + i % 6);
        int mod = sum % 11;
        // A remainder of 0 or 1 gives check digit 0, since 11 − 1 = 10 is not a single digit; the
        // int is appended to the string as its decimal text.
        return digits + (mod <= 1 ? 0 : 11 - mod);
    }
}
