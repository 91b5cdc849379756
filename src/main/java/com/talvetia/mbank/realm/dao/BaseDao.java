/*
 * Generic data-file access for one RealmObject class, fixed at construction and used by every DAO
 * here. Each method opens its own Realm through RealmHelper, does one read or one transaction, and
 * closes it in finally. Results are therefore turned into copies by the detach methods before
 * close, so callers never hold live Realm objects. Several queries assume the class has a long
 * field named "uid".
 */
package com.talvetia.mbank.realm.dao;

import android.content.Context;

import com.talvetia.mbank.realm.RealmHelper;
import com.talvetia.mbank.realm.model.PersistenceModel;
import com.brirador.util.ObjectUtil;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseDao<T extends RealmObject> {

    Context context;

    /**
     * Class used for every query, delete and aggregate on "uid".
     */
    Class<T> parameterClass;


    protected BaseDao(Context context, Class<T> tClass) {
        this.context = context;
        this.parameterClass = tClass;
    }


    public T insert(T record) {
        Realm realm = getRealm();
        try {
            realm.beginTransaction();
            // Any uid already on a PersistenceModel record is replaced by the current nanosecond
            // clock.
            if (record instanceof PersistenceModel)
                ((PersistenceModel) record).setUid(System.nanoTime());
            record = realm.copyToRealm(record);
            realm.commitTransaction();

            // Returns a copy of the managed object, so the caller still sees the new uid after the
            // Realm is closed.
            return detach(record);
        } finally {
            realm.close();
        }
    }


    public T update(T record) {
        Realm realm = getRealm();
        try {
            realm.beginTransaction();
            // Realm inserts the row when no row has the same primary key and overwrites it
            // otherwise; this needs the model class to have a primary key.
            record = realm.copyToRealmOrUpdate(record);
            realm.commitTransaction();

            return detach(record);
        } finally {
            realm.close();
        }
    }


    public void remove(long UID) {
        Realm realm = getRealm();
        try {
            realm.beginTransaction();

            RealmObject result = realm.where(parameterClass).equalTo("uid", UID).findFirst();

            // A missing uid deletes nothing, and the empty transaction is still committed.
            if (result != null) result.deleteFromRealm();

            realm.commitTransaction();
        } finally {
            realm.close();
        }
    }


    public T find(long UID) {
        Realm realm = getRealm();
        try {
            return detach(realm.where(parameterClass).equalTo("uid", UID).findFirst());
        } finally {
            realm.close();
        }
    }


    public void clearAll() {
        Realm realm = getRealm();
        try {
            realm.beginTransaction();
            // Deletes every row of this class only and leaves other classes in the file alone.
            realm.delete(parameterClass);
            realm.commitTransaction();
        } finally {
            realm.close();
        }
    }


    public List<T> loadAll() {
        Realm realm = getRealm();
        try {
            return detach(realm.where(parameterClass).findAll());
        } finally {
            realm.close();
        }
    }


    //return first model on database
    public T loadFirst() {
        Realm realm = getRealm();
        try {
            return detach(realm.where(parameterClass).findFirst());
        } finally {
            realm.close();
        }
    }


    //return count of models in database
    public long count() {
        Realm realm = getRealm();
        try {
            return realm.where(parameterClass).count();
        } finally {
            realm.close();
        }
    }


    //return max UID in database table
    public long maxId() {
        Realm realm = getRealm();
        try {
            Number number = realm.where(parameterClass).max("uid");
            // Both this and minId return 0 for an empty table, so 0 cannot tell an empty table
            // from a stored uid of 0.
            return number != null ? number.longValue() : 0;
        } finally {
            realm.close();
        }
    }


    //return minimum UID in database table
    public long minId() {
        Realm realm = getRealm();
        try {
            Number number = realm.where(parameterClass).min("uid");
            return number != null ? number.longValue() : 0;
        } finally {
            realm.close();
        }
    }


    //load page of data
    public List<T> loadPage(int offset, int limit, boolean descending) {
        Realm realm = getRealm();
        try {
            RealmResults<T> results = realm.where(parameterClass).findAll()
                    .sort("uid", descending ? Sort.DESCENDING : Sort.ASCENDING);

            // Sorted by uid only.
            return detach(results, offset, limit);
        } finally {
            realm.close();
        }
    }


    //detach all results from database
    protected List<T> detach(RealmResults<T> results) {
        List<T> list = new ArrayList<>(results.size());
        for (T r : results) {
            list.add(detach(r));
        }

        return list;
    }


    //detach a specific page of data from database
    protected List<T> detach(RealmResults<T> results, int position, int length) {
        List<T> list = new ArrayList<>();
        for (int i = 0; i < length; i++) {
            // Example: with 25 rows, position 20 and length 10 read items 20 to 24 and then stop,
            // returning 5 items; position must be non-negative.
            int item = i + position;
            if (item < results.size())
                list.add(detach(results.get(item)));
            else
                break;
        }

        return list;
    }


    //detach a model from realm database
    protected T detach(T source) {
        // Copies are needed because a managed object can't be read after its Realm is closed; null
        // passes through, so single lookups return null when nothing matched.
        if (source != null)
            return ObjectUtil.copy(source);

        return source;
    }


    protected Realm getRealm() {
        // Opens the encrypted data file, so the key must already be set through RealmHelper.
        return RealmHelper.instance(context).dataRealm();
    }

}
