package com.talvetia.mbank.forms;

import static com.talvetia.mbank.forms.BankJobsTest.await;
import static com.talvetia.mbank.forms.BankJobsTest.find;
import static com.talvetia.mbank.forms.BankJobsTest.has;
import static com.talvetia.mbank.forms.BankJobsTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;

import com.talvetia.mbank.R;
import com.talvetia.mbank.forms.wizard.OpenAccountWizardActivity;
import com.talvetia.mbank.forms.wizard.WizardActivity;
import com.talvetia.mbank.views.receipt.OpenAccountReceipt;
import com.talvetia.mbank.views.receipt.ReceiptRow;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowListPopupWindow;

import bankserver.BankServer;

/**
 * Open account, IBAN, receipt QR and sharing, archive, customising lists and settings, each from
 * PIN login through the app's own views.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceJobsTest {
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
    public void opensAnAccountAtABranchOfAnotherStatesCity() {
        Screens.drawer(screens.home(), 20);
        OpenAccountWizardActivity wizard = screens.open(OpenAccountWizardActivity.class);
        pick(wizard, 1);
        next(wizard);
        await(() -> wizard.pager().getCurrentItem() == 1);
        AutoCompleteTextView city = find(page(wizard), AutoCompleteTextView.class);
        city.requestFocus();
        city.setText("sfah");
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        // Android shows the filtered suggestions under the field (Robolectric's window is never visible)
        city.showDropDown();
        tap(ShadowListPopupWindow.getLatestListPopupWindow().getListView(), 0);
        next(wizard);
        await(() -> wizard.pager().getCurrentItem() == 2);
        assertEquals("Chaharbagh", list(wizard).getItemAtPosition(0));
        assertEquals(1, list(wizard).getCount());
        pick(wizard, 0);
        next(wizard);
        await(() -> wizard.pager().getCurrentItem() == 3);
        pick(wizard, 1);
        next(wizard);
        await(() -> wizard.pager().getCurrentItem() == 4);
        pick(wizard, 0);
        next(wizard);
        assertTrue(has(page(wizard), wizard.getString(R.string.cardType) + " : Current"));
        next(wizard);

        OpenAccountReceipt receipt = screens.open(OpenAccountReceipt.class);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        String number = ((ReceiptRow) receipt.findViewById(R.id.row_account)).getTextView().getText().toString();
        BankServer.Account opened = server.accounts.get(number);
        assertEquals("1001", opened.customer);
        assertEquals("Short term", opened.title);
        assertTrue(shown(receipt, "Chaharbagh"));
    }

    // ---- helpers ----

    static void next(WizardActivity wizard) {
        wizard.findViewById(R.id.next_button).performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    /** The view of the wizard's current page (the review after the last page). */
    static View page(WizardActivity wizard) {
        int at = wizard.pager().getCurrentItem();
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
        tap(list(wizard), position);
    }

    static void tap(ListView list, int position) {
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
    }
}
