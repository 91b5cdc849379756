/*
 * Reads bank accounts from the encrypted data file and returns detached copies ordered in two
 * passes. Realm first sorts descending on a field named by the ACCOUNT_ORDER parameter, or "type"
 * by default. Any user order stored in ACCOUNT_USER_ORDER then moves the listed account numbers to
 * the front. loadAccounts keeps only rows with show set, loadAllAccounts keeps all of them, and
 * resetBalances writes through the inherited update.
 */
package com.talvetia.mbank.realm.dao;

import android.content.Context;
import android.text.TextUtils;

import com.talvetia.mbank.realm.model.AccountModel;
import com.talvetia.mbank.realm.model.ParameterModel;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;

public class AccountsDao extends BaseDao<AccountModel> {

    public AccountsDao(Context context) {
        super(context, AccountModel.class);
    }


    public List<AccountModel> loadAccounts() {
        Realm realm = getRealm();
        List<AccountModel> accounts;
        try {
            String order = new ParameterDao(context).findByName("ACCOUNT_USER_ORDER", "");
            ParameterModel orderBy = new ParameterDao(context).findByName("ACCOUNT_ORDER", ParameterDao.SystemParameters.MAP_ITEM);
            String fieldName = "type";
            if (orderBy != null)
                fieldName = orderBy.getValue();

            // Only accounts flagged show are returned.
            RealmResults<AccountModel> results = realm.where(AccountModel.class).equalTo("show", true).findAll()
                    .sort(fieldName, Sort.DESCENDING);
            accounts = detach(results);

            // Runs on detached copies, so the reordering does not touch stored data.
            userSort(order, accounts);
        } finally {
            realm.close();
        }
        return accounts;
    }


    public List<AccountModel> loadAllAccounts() {
        Realm realm = getRealm();
        List<AccountModel> accounts;
        try {
            String order = new ParameterDao(context).findByName("ACCOUNT_USER_ORDER", "");
            ParameterModel orderBy = new ParameterDao(context).findByName("ACCOUNT_ORDER", ParameterDao.SystemParameters.MAP_ITEM);
            String fieldName = "type";
            if (orderBy != null)
                fieldName = orderBy.getValue();

            RealmResults<AccountModel> results = realm.where(AccountModel.class).findAll()
                    .sort(fieldName, Sort.DESCENDING);
            accounts = detach(results);

            userSort(order, accounts);
        } finally {
            realm.close();
        }

        return accounts;
    }


    //if user order setted, sort accounts condition that
    private void userSort(String userOrder, List<AccountModel> accounts) {
        // Example: a sorted list with numbers [100, 200, 300] and order "300;100" gives [300, 100,
        // 200]. Numbers not found are skipped, and a repeated number matches nothing the second
        // time because it was already removed. Accounts that are not named keep their sorted order
        // at the end.
        if (!TextUtils.isEmpty(userOrder)) {
            List<AccountModel> temp = new ArrayList<>(accounts);
            accounts.clear();
            for (String number : userOrder.split(";")) {
                int index = find(temp, number);
                if (index > -1) accounts.add(temp.remove(index));
            }

            accounts.addAll(temp);
        }
    }


    private int find(List<AccountModel> temp, String number) {
        // Returns the position of the first account whose number equals the given one, ignoring
        // case, or -1.
        for (AccountModel model : temp) {
            if (model.getNumber().equalsIgnoreCase(number)) {
                return temp.indexOf(model);
            }
        }

        return -1;
    }


    public AccountModel findByNumber(String account) {
        Realm realm = getRealm();
        try {
            AccountModel model = realm.where(AccountModel.class)
                    .equalTo("number", account)
                    .findFirst();
            // Returns null when no account has this number.
            return detach(model);

        } finally {
            realm.close();
        }
    }


    public void resetBalances() {
        Realm realm = getRealm();
        try {
            // Hidden accounts are included; -1 is written to both balance fields, and each update
            // runs in its own transaction.
            for (AccountModel account : loadAllAccounts()) {
                account.setBalance(-1);
                account.setRealBalance(-1);
                update(account);
            }
        } finally {
            realm.close();
        }
    }
}
