/*
 * Runs a PIN login into Home against a local BankServer, then checks that an account row opens the
 * account's detail screen with its transaction list and starts a transfer wizard set to that
 * account. The server's customer and the local user record are seeded with the same verification
 * code, and each screen is built by Robolectric from the intent its predecessor started. Each test
 * begins with a reset store and a server on the port of the app's duplex URL, and ends by dropping
 * the push connection before the server stops.
 */
package com.talvetia.mbank.forms;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.talvetia.mbank.R;
import com.talvetia.mbank.fragments.ExpandableTransactionFragment;
import com.talvetia.mbank.fragments.RecycleViewFragment;
import com.talvetia.mbank.forms.wizard.TransferWizardActivity;
import com.talvetia.mbank.realm.RealmHelper;
import com.talvetia.mbank.realm.dao.AccountsDao;
import com.talvetia.mbank.realm.dao.UserDataDao;
import com.talvetia.mbank.realm.model.AccountModel;
import com.talvetia.mbank.realm.model.UserDataModel;
import com.talvetia.mbank.service.PushConnector;

import java.net.URI;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import bankserver.BankServer;

/**
 * From the lock screen to home's account page, and from an account row to its detail and to a
 * transfer from it.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeAccountsTest {
    Context app;
    BankServer server;

    @Before
    public void startBank() throws Exception {
        app = RuntimeEnvironment.getApplication();
        RealmHelper.instance(app).reset(app);
        // The server listens on the port taken from the app's duplex URL, so the app reaches it
        // with its own configuration.
        server = new BankServer(URI.create(app.getString(R.string.duplex_url)).getPort()).begin();
    }

    @After
    public void stopBank() throws Exception {
        // The push connection is closed before the server it points at ends.
        PushConnector.connector(app).disconnect();
        server.end();
    }

    @Test
    public void accountRowsOpenTheirDetailAndATransferFromThem() {
        BankServer.Customer customer = server.customers.get("1001");
        // The server's customer and the local user agree on customer 1001 and code 55555, so the
        // login below matches the bank's record.
        customer.key = "session-key";
        customer.vCode = 55555;
        UserDataModel user = new UserDataModel();
        user.setCustomerNumber("1001");
        user.setUserId("1001");
        user.setVerificationCode(55555);
        user.setConnectionType(1);
        new UserDataDao(app).insert(user);
        LockActivity lock = Robolectric.buildActivity(LockActivity.class).setup().get();
        // 1100 ms of main-looper time lets the lock screen finish starting before keys are
        // pressed.
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        // Types the PIN 1234 on the keypad, then logs in.
        for (int key : new int[]{R.id.no_1, R.id.no_2, R.id.no_3, R.id.no_4})
            lock.findViewById(key).performClick();
        lock.findViewById(R.id.login).performClick();
        BankJobsTest.await(() -> shadowOf(lock).peekNextStartedActivity() != null);

        // Home is built from the very intent the lock screen started, with whatever extras it
        // carries.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, shadowOf(lock).getNextStartedActivity()).setup().get();
        // home asks the bank for the accounts after its start; the account page reloads from the store
        BankJobsTest.await(() -> new AccountsDao(app).loadAccounts().size() == 2);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        // Page 1 holds the accounts list; raw 1080 and 1920 act as unspecified measure specs, and
        // the layout binds both rows.
        RecyclerView list = ((RecycleViewFragment) home.mSectionsPagerAdapter.findItem(1)).recyclerView();
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        assertEquals(2, list.getChildCount());
        // The second stored account is the one the second row should stand for.
        AccountModel second = new AccountsDao(app).loadAccounts().get(1);

        list.getChildAt(1).performClick();
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(second.getNumber(), detail.getStringExtra("ACCOUNT_DETAIL_NUMBER"));
        AccountDetailActivity detailScreen = Robolectric.buildActivity(AccountDetailActivity.class, detail).setup().get();
        // 1200 ms lets the detail screen load and attach its transaction fragment.
        ShadowLooper.idleMainLooper(1200, TimeUnit.MILLISECONDS);
        ExpandableTransactionFragment transactions = (ExpandableTransactionFragment) detailScreen.getSupportFragmentManager().findFragmentByTag("TRANSACTION_LIST");
        // The list holds one item per group of the screen's data provider.
        assertEquals(detailScreen.getDataProvider().getGroupCount(), transactions.getRecyclerView().getAdapter().getItemCount());

        // The row's transfer button starts the transfer wizard with that account's uid as source.
        list.getChildAt(1).findViewById(R.id.btn_transfer).performClick();
        Intent transfer = shadowOf(home).getNextStartedActivity();
        assertEquals(TransferWizardActivity.class.getName(), transfer.getComponent().getClassName());
        assertEquals(second.getUid(), transfer.getLongExtra("ARG_TRANSFER_SOURCE_ACCOUNT", 0));
    }
}
