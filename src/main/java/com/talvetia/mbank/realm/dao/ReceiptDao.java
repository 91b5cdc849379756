/*
 * Looks up receipts either by action or by transaction uid and returns detached results.
 */
package com.talvetia.mbank.realm.dao;

import android.content.Context;

import com.talvetia.mbank.event.Actions;
import com.talvetia.mbank.realm.model.ReceiptModel;

import io.realm.Realm;
import io.realm.Sort;

import java.util.List;

public class ReceiptDao extends BaseDao<ReceiptModel> {

    public ReceiptDao(Context context) {
        super(context, ReceiptModel.class);
    }

    public List<ReceiptModel> loadByAction(Actions action) {
        Realm realm = getRealm();
        try {
            // action.value() is the stored key, so receipts match on that value rather than on the
            // enum constant; results come newest first.
            return detach(realm.where(parameterClass)
                    .equalTo("action", action.value())
                    .findAll()
                    .sort("time", Sort.DESCENDING));
        } finally {
            realm.close();
        }
    }

    public ReceiptModel findByTransaction(long transactionUid) {
        Realm realm = getRealm();
        try {
            // If several receipts share the transaction uid, only one is returned.
            return detach(realm.where(parameterClass)
                    .equalTo("transaction", transactionUid)
                    .findFirst());
        } finally {
            realm.close();
        }
    }
}
