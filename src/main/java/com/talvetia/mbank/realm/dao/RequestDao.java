/*
 * Tracks request rows by transaction uid and records their outcome in the type field: -1 for
 * error, 0 for pending, 1 for accepted. Each mark method loads the row, changes its type and
 * writes it back through update. loadPage lists requests by time.
 */
package com.talvetia.mbank.realm.dao;

import android.content.Context;

import com.talvetia.mbank.realm.model.RequestModel;

import io.realm.Realm;
import io.realm.Sort;

import java.util.List;

public class RequestDao extends BaseDao<RequestModel> {

    public RequestDao(Context context) {
        super(context, RequestModel.class);
    }

    public RequestModel findByTransaction(long transactionUid) {
        Realm realm = getRealm();
        try {
            return detach(realm.where(parameterClass)
                    .equalTo("transaction", transactionUid)
                    .findFirst());
        } finally {
            realm.close();
        }
    }

    private RequestModel markRequest(long id, int type) {
        // An unknown id leaves the store untouched and returns null; otherwise the changed model
        // is written with update and then returned.
        RequestModel requestModel = findByTransaction(id);
        if (requestModel != null) {
            requestModel.setType(type);
            update(requestModel);
        }
        return requestModel;
    }

    public RequestModel markRequestError(long id) {
        return markRequest(id, -1);
    }

    public RequestModel markRequestAccept(long id) {
        return markRequest(id, 1);
    }

    public RequestModel markRequestPending(long id) {
        return markRequest(id, 0);
    }

    @Override
    public List<RequestModel> loadPage(int offset, int limit, boolean reversed) {
        Realm realm = getRealm();
        try {
            // Paging orders by time rather than uid, and reversed gives newest first.
            return detach(realm.where(parameterClass)
                    .findAll().sort("time", reversed ? Sort.DESCENDING : Sort.ASCENDING), offset, limit);
        } finally {
            realm.close();
        }
    }
}
