/*
 * Stores account transactions and answers queries scoped by accountUid: pages, text and direction
 * filters, time ranges, extremes and counts. Each method opens a realm, runs one query or
 * transaction and closes it in finally, passing results through detach before the close. insert
 * numbers rows from the no-argument maxId(), while maxId(accountUid) reports the highest uid
 * within one account.
 */
package com.talvetia.mbank.realm.dao;

import android.content.Context;
import android.text.TextUtils;

import com.talvetia.mbank.realm.model.TransactionModel;
import com.brirador.util.TextUtil;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.List;

public class TransactionDao extends BaseDao<TransactionModel> {

    public TransactionDao(Context context) {
        super(context, TransactionModel.class);
    }

    @Override
    public TransactionModel insert(TransactionModel model) {
        Realm realm = getRealm();
        try {
            realm.beginTransaction();
            // The uid comes from the no-argument maxId(), not the per-account maxId(accountUid);
            // when it returns 41, the row gets 42.
            model.setUid(maxId() + 1);
            TransactionModel row = realm.copyToRealm(model);
            realm.commitTransaction();
            return detach(row);
        } finally {
            realm.close();
        }
    }

    public List<TransactionModel> loadPage(long accountUid, int offset, int limit, boolean reversed) {
        Realm realm = getRealm();
        try {
            // Returns rows of one account only, ordered by time. reversed gives newest first
            // before offset and limit cut out the page.
            return detach(realm.where(parameterClass)
                    .equalTo("accountUid", accountUid)
                    .findAll()
                    .sort("time", reversed ? Sort.DESCENDING : Sort.ASCENDING), offset, limit);
        } finally {
            realm.close();
        }
    }

    /**
     * Conditions are chained in this order: the text matches the description or, when it contains
     * digits, those digits taken as an exact amount. A digit run longer than a long can hold adds
     * no amount condition.
     */
    public List<TransactionModel> filter(long accountUid, String filter, boolean showIncome, boolean showOutcome) {
        Realm realm = getRealm();
        try {
            // The account condition is always applied, and the text group and type condition below
            // are ANDed onto it.
            RealmQuery<TransactionModel> query = realm.where(parameterClass).equalTo("accountUid", accountUid);

            if (!TextUtils.isEmpty(filter)) {
                // beginGroup and endGroup keep the description-or-amount alternatives from
                // escaping the account condition.
                query.beginGroup().contains("description", filter);
                if (!TextUtils.isEmpty(TextUtil.numbersOf(filter))) {
                    try {
                        long amount = Long.parseLong(TextUtil.numbersOf(filter));
                        query.or().equalTo("amount", amount);
                    } catch (NumberFormatException ignored) {
                        // Too many digits for a long: no stored amount can match.
                    }
                }
                query.endGroup();
            }

            // Income only keeps type < 5 (type 3 is in, type 7 is out), and outcome only keeps
            // type >= 5. Both flags with no text keep every type, while both with text keep type
            // >= 0. With neither flag, no type condition is added at all.
            if (showIncome && showOutcome && TextUtils.isEmpty(filter))
                query.beginGroup().lessThan("type", 5).or().greaterThanOrEqualTo("type", 5).endGroup();
            else if (showIncome && showOutcome && !TextUtils.isEmpty(filter))
                query.greaterThanOrEqualTo("type", 0);
            else if (showIncome)
                query.lessThan("type", 5);
            else if (showOutcome)
                query.greaterThanOrEqualTo("type", 5);

            return detach(query.findAll().sort("time", Sort.DESCENDING));
        } finally {
            realm.close();
        }
    }

    public long findMaxBalance(long accountUid) {
        Realm realm = getRealm();
        try {
            Number balance = realm.where(parameterClass).equalTo("accountUid", accountUid).max("balance");
            // max returns null when no rows match, and that null becomes 0.
            return balance != null ? balance.longValue() : 0;
        } finally {
            realm.close();
        }
    }

    public TransactionModel findOldest(long accountUid) {
        Realm realm = getRealm();
        try {
            // With no rows for the account, first() throws instead of returning null, so callers
            // need an account that has rows.
            return detach(realm.where(parameterClass)
                    .equalTo("accountUid", accountUid)
                    .findAll()
                    .sort("time", Sort.ASCENDING)
                    .first());
        } finally {
            realm.close();
        }
    }

    public TransactionModel findLatest(long accountUid) {
        Realm realm = getRealm();
        try {
            // Works like findOldest in descending order: first() is the newest row, and it also
            // throws when the account has none.
            return detach(realm.where(parameterClass)
                    .equalTo("accountUid", accountUid)
                    .findAll()
                    .sort("time", Sort.DESCENDING)
                    .first());
        } finally {
            realm.close();
        }
    }

    public TransactionModel find(long accountUid, long transactionUid) {
        Realm realm = getRealm();
        try {
            // Both the account and the uid must match, so a uid belonging to another account
            // yields no row.
            return detach(realm.where(TransactionModel.class)
                    .equalTo("accountUid", accountUid)
                    .equalTo("uid", transactionUid)
                    .findFirst());
        } finally {
            realm.close();
        }
    }

    public List<TransactionModel> load(long accountUid, long fromTime, long toTime) {
        Realm realm = getRealm();
        try {
            // Both time bounds are inclusive, so a row at exactly fromTime or toTime is included.
            return detach(realm.where(parameterClass)
                    .equalTo("accountUid", accountUid)
                    .greaterThanOrEqualTo("time", fromTime)
                    .lessThanOrEqualTo("time", toTime)
                    .findAll().sort("time", Sort.ASCENDING));
        } finally {
            realm.close();
        }
    }

    public List<TransactionModel> loadAllSorted(long accountUid) {
        Realm realm = getRealm();
        try {
            return detach(realm.where(parameterClass)
                    .equalTo("accountUid", accountUid)
                    .findAll()
                    .sort("time", Sort.DESCENDING));
        } finally {
            realm.close();
        }
    }

    /**
     * Per-account maximum uid, or 0 when the account has no rows.
     */
    public long maxId(long accountUid) {
        Realm realm = getRealm();
        try {
            Number number = realm.where(parameterClass)
                    .equalTo("accountUid", accountUid)
                    .max("uid");
            return number != null ? number.longValue() : 0;
        } finally {
            realm.close();
        }
    }

    public int count(long id) {
        Realm realm = getRealm();
        try {
            // The long count is cast to int.
            return (int) realm.where(parameterClass)
                    .equalTo("accountUid", id)
                    .count();
        } finally {
            realm.close();
        }
    }

    public void clear(long accountId) {
        Realm realm = getRealm();
        try {
            realm.beginTransaction();
            // Deletes every row of the account in one transaction; an account with no rows commits
            // with no change.
            RealmResults<TransactionModel> rows = realm.where(parameterClass)
                    .equalTo("accountUid", accountId)
                    .findAll();
            rows.deleteAllFromRealm();
            realm.commitTransaction();
        } finally {
            realm.close();
        }
    }
}
