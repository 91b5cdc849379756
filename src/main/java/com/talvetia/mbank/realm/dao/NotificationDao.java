/*
 * Stores and queries notification rows, keeping login messages apart from the ordinary list:
 * loadPage hides them and lastLogin returns only them. Each method opens a realm, runs one query
 * or transaction and closes the realm in finally, passing results through detach before the close.
 * Receipt and non-receipt lists are told apart by the type and rawUid fields.
 */
package com.talvetia.mbank.realm.dao;

import android.content.Context;
import android.text.TextUtils;

import com.talvetia.mbank.R;
import com.talvetia.mbank.realm.model.NotificationModel;
import com.brirador.util.BiDiString;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.Sort;

import java.util.List;

public class NotificationDao extends BaseDao<NotificationModel> {

    public NotificationDao(Context context) {
        super(context, NotificationModel.class);
    }

    @Override
    public NotificationModel insert(NotificationModel model) {
        // The new uid is one past maxId() and is assigned inside the transaction before
        // copyToRealm; when maxId() returns 41, the row gets 42.
        Realm realm = getRealm();
        try {
            realm.beginTransaction();
            model.setUid(maxId() + 1);
            NotificationModel row = realm.copyToRealm(model);
            realm.commitTransaction();
            return detach(row);
        } finally {
            realm.close();
        }
    }

    @Override
    public List<NotificationModel> loadPage(int offset, int limit, boolean reversed) {
        Realm realm = getRealm();
        try {
            // Login messages are matched by comparing content with the localized string resource,
            // so only rows whose content equals the current text of that resource are excluded.
            return detach(realm.where(parameterClass)
                    .notEqualTo("type", MockDataGenerator.ADMIN_NOTIFICATION)
                    .notEqualTo("content", context.getString(R.string.message_login_mobile))
                    .findAll().sort("uid", reversed ? Sort.DESCENDING : Sort.ASCENDING), offset, limit);
        } finally {
            realm.close();
        }
    }

    public NotificationModel lastLogin() {
        Realm realm = getRealm();
        try {
            NotificationModel model;
            try {
                // Uses the same filters as loadPage but keeps only login messages; sorting by time
                // ascending makes last() the most recent one.
                model = realm.where(parameterClass)
                        .notEqualTo("type", MockDataGenerator.ADMIN_NOTIFICATION)
                        .equalTo("content", context.getString(R.string.message_login_mobile))
                        .findAll().sort("time", Sort.ASCENDING).last();
            } catch (Exception e) {
                // last() throws on empty results, so an account with no login message yields null
                // here instead.
                return null;
            }
            return detach(model);
        } finally {
            realm.close();
        }
    }

    public List<NotificationModel> loadNonReceipt(int offset, int limit) {
        Realm realm = getRealm();
        try {
            // A row qualifies when its rawUid is 0 or it is an update notification; matches come
            // newest first.
            return detach(realm.where(parameterClass)
                    .equalTo("rawUid", 0)
                    .or()
                    .equalTo("type", MockDataGenerator.UPDATE_NOTIFICATION)
                    .findAll()
                    .sort("time", Sort.DESCENDING), offset, limit);
        } finally {
            realm.close();
        }
    }

    public List<NotificationModel> loadReceipt(int offset, int limit, int... filter) {
        Realm realm = getRealm();
        try {
            RealmQuery<NotificationModel> query = realm.where(parameterClass);
            // Each type in filter is joined with or(), and no or() follows the last one. A filter
            // of (2, 5) gives type == 2 or type == 5, and an empty filter adds no condition, so
            // every row is returned.
            for (int index = 0; index < filter.length; index++) {
                query = query.equalTo("type", filter[index]);
                if (index < filter.length - 1)
                    query = query.or();
            }
            return detach(query.findAll()
                    .sort("time", Sort.DESCENDING), offset, limit);
        } finally {
            realm.close();
        }
    }

    public NotificationModel findByRawId(long rawUid) {
        Realm realm = getRealm();
        try {
            return detach(realm.where(parameterClass)
                    .equalTo("rawUid", rawUid)
                    .findFirst());
        } finally {
            realm.close();
        }
    }

    public List<NotificationModel> filter(String nameFilter, Integer... types) {
        Realm realm = getRealm();
        try {
            RealmQuery<NotificationModel> query = realm.where(parameterClass);

            // Content matches when it contains either the filter or the filterBack form of
            // nameFilter.
            if (!TextUtils.isEmpty(nameFilter))
                query.contains("content", BiDiString.filter(nameFilter)).or().contains("content", BiDiString.filterBack(nameFilter));

            // The first flag stops a leading or() when there is no name condition. With an empty
            // name and types (1, 2) the chain is type == 1 or type == 2. A name with type 3 gives
            // contains or contains or type == 3, so types widen the match rather than narrow it.
            boolean first = TextUtils.isEmpty(nameFilter);
            if (types != null)
                for (int type : types) {
                    if (!first) query.or();
                    query.equalTo("type", type);
                    first = false;
                }
            return detach(query.findAll().sort("time", Sort.DESCENDING));
        } finally {
            realm.close();
        }
    }
}
