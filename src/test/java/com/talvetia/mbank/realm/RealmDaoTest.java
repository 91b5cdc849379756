/*
 * Exercises the DAOs against a storage that each test resets and opens with the key 1234. The
 * tests cover request and card round trips, the filters of counterparts, statements and
 * notifications, and a refused open with a different key. The static helpers at the end build a
 * transaction row and turn result lists into bracketed strings, so each assertion compares a
 * list's contents and order as one string.
 */
package com.talvetia.mbank.realm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.talvetia.mbank.realm.dao.CardDao;
import com.talvetia.mbank.realm.dao.CounterpartDao;
import com.talvetia.mbank.realm.dao.NotificationDao;
import com.talvetia.mbank.realm.dao.RequestDao;
import com.talvetia.mbank.realm.dao.TransactionDao;
import com.talvetia.mbank.realm.model.CardModel;
import com.talvetia.mbank.realm.model.CounterpartyModel;
import com.talvetia.mbank.realm.model.NotificationModel;
import com.talvetia.mbank.realm.model.RealmString;
import com.talvetia.mbank.realm.model.RequestModel;
import com.talvetia.mbank.realm.model.TransactionModel;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the manifest's MBankApplication is not in the build yet
public class RealmDaoTest {
    private Application context;

    /**
     * Runs before each test. The assertTrue stops the test right there if the open fails, before
     * any DAO call can fail in a less obvious way.
     */
    @Before
    public void openStorage() {
        context = RuntimeEnvironment.getApplication();
        RealmHelper.instance(context).reset(context);
        assertTrue(RealmHelper.instance(context).openStorage("1234"));
    }

    @Test
    public void requestRoundTripUpdatesByPrimaryKey() {
        RequestDao dao = new RequestDao(context);
        RequestModel request = new RequestModel();
        request.setTransaction(77);
        request.setPayload(new byte[]{1, 2, 3});
        // The uid from insert is the key that find and remove take below. markRequestAccept is
        // given the transaction number, 77, instead.
        long uid = dao.insert(request).getUid();

        // Accepting returns the row with type 1. A fresh find sees that type while the payload
        // bytes stay as inserted.
        assertEquals(1, dao.markRequestAccept(77).getType());
        RequestModel found = dao.find(uid);
        assertEquals(1, found.getType());
        assertArrayEquals(new byte[]{1, 2, 3}, found.getPayload());
        assertEquals(1, dao.count());

        // Once the row is removed, both a lookup by uid and marking transaction 77 as an error
        // give null.
        dao.remove(uid);
        assertNull(dao.find(uid));
        assertNull(dao.markRequestError(77));
    }

    @Test
    public void cardKeepsItsLinkedAccounts() {
        CardDao dao = new CardDao(context);
        CardModel card = new CardModel();
        card.setCardNumber("6037");
        // The linked accounts are a list of RealmString wrappers. Reading "200" back at index 1
        // shows the list keeps insertion order.
        card.getAccounts().add(new RealmString("100"));
        card.getAccounts().add(new RealmString("200"));
        CardModel found = dao.find(dao.insert(card).getUid());

        assertEquals(2, found.getAccounts().size());
        assertEquals("200", found.getAccounts().get(1).getValue());
    }

    @Test
    public void counterpartFilterGroupsItsOrsUnderTheTypeAndSortsByTwoFields() {
        CounterpartDao dao = new CounterpartDao(context);
        // There are four rows in two types: type 0 holds reza/22 and ali/11, and type 1 holds
        // ali/33 and amir/22.
        dao.insertInternally(new CounterpartyModel("reza", "22", 0));
        dao.insertInternally(new CounterpartyModel("ali", "11", 0));
        dao.insertInternally(new CounterpartyModel("ali", "33", 1));
        dao.insertInternally(new CounterpartyModel("amir", "22", 1));

        // The type bounds every alternative of the search text. "ali" matches by name, but only
        // ali/11 is type 0. "22" matches by account number, but only amir/22 is type 1. If the
        // alternatives escaped the type, reza/22 and ali/33 would appear as well.
        assertEquals("[ali/11]", names(dao.filter("ali", 0)));
        assertEquals("[amir/22]", names(dao.filter("22", 1)));
        // Rows are ordered by type, then by name: ali before reza in type 0, then ali before amir
        // in type 1. This is neither insertion order nor account-number order, since 33 comes
        // before 22.
        assertEquals("[ali/11, reza/22, ali/33, amir/22]", names(dao.loadAll()));
    }

    @Test
    public void statementFilterStaysInTheAccount() {
        TransactionDao dao = new TransactionDao(context);
        // Account 1 gets a type-6 row at time 10 and a type-1 row at time 20. Account 2 gets a
        // type-6 row with the same amount and description, so only the account can keep it out.
        dao.insert(transaction(1, "kharid", 500, 6, 10));
        dao.insert(transaction(1, "variz", 70, 1, 20));
        dao.insert(transaction(2, "kharid", 500, 6, 30));

        assertEquals("[kharid]", descriptions(dao.filter(1, "500", true, true)));
        // An empty text matches every row of the account, newest first: variz at time 20 before
        // kharid at 10. With the first flag false, the type-1 row drops out.
        assertEquals("[variz, kharid]", descriptions(dao.filter(1, "", true, true)));
        assertEquals("[kharid]", descriptions(dao.filter(1, "", false, true)));
        // more digits than a long holds match no amount
        assertEquals("[]", descriptions(dao.filter(1, "12345678901234567890", true, true)));
    }

    @Test
    public void messageFilterByTypesAlone() {
        NotificationDao dao = new NotificationDao(context);
        // The three rows have types 1, 2 and 3 at times 10, 20 and 30.
        for (int type = 1; type <= 3; type++) {
            NotificationModel model = new NotificationModel();
            model.setType(type);
            model.setTime(type * 10);
            dao.insert(model);
        }
        List<Integer> types = new ArrayList<>();
        for (NotificationModel model : dao.filter("", 1, 3))
            types.add(model.getType());
        // The ints 1 and 3 act as a set of types, not a range, because type 2 lies between them
        // yet is left out. The rows come newest first, so 3 comes before 1.
        assertEquals("[3, 1]", types.toString());
    }

    @Test
    public void storageRefusesAnotherKey() {
        // One request is written under key 1234. After a reset, opening with 9999 must fail. After
        // another reset, opening with 1234 must succeed and still find that one request.
        new RequestDao(context).insert(new RequestModel());
        RealmHelper.instance(context).reset(context);
        assertFalse(RealmHelper.instance(context).openStorage("9999"));

        RealmHelper.instance(context).reset(context);
        assertTrue(RealmHelper.instance(context).openStorage("1234"));
        assertEquals(1, new RequestDao(context).count());
    }

    /**
     * Builds a transaction row with only the fields the statement test varies.
     */
    private static TransactionModel transaction(long account, String description, long amount, int type, long time) {
        TransactionModel model = new TransactionModel();
        model.setAccountUid(account);
        model.setDescription(description);
        model.setAmount(amount);
        model.setType(type);
        model.setTime(time);
        return model;
    }

    private static String descriptions(List<TransactionModel> list) {
        List<String> names = new ArrayList<>();
        for (TransactionModel model : list)
            names.add(model.getDescription());
        return names.toString();
    }

    /**
     * Gives name/accountNumber pairs in list order, so one string checks both which rows came back
     * and their order.
     */
    private static String names(List<CounterpartyModel> list) {
        List<String> names = new ArrayList<>();
        for (CounterpartyModel model : list)
            names.add(model.getName() + "/" + model.getAccountNumber());
        return names.toString();
    }
}
