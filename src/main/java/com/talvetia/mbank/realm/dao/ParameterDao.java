/*
 * Keeps name/value pairs grouped by a SystemParameters kind, which is stored as the enum's ordinal
 * in the type field. Writes replace existing entries: save and saveBy delete the row with the same
 * name and kind, then insert a new one with a fresh uid. Lookups return the row, its value, or a
 * fallback (an empty string or a caller default) when nothing matches. All access goes through the
 * user realm chosen by getRealm.
 */
package com.talvetia.mbank.realm.dao;

import android.content.Context;

import com.talvetia.mbank.realm.RealmHelper;
import com.talvetia.mbank.realm.model.AccountModel;
import com.talvetia.mbank.realm.model.ParameterModel;
import com.brirador.util.TextUtil;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

public class ParameterDao extends BaseDao<ParameterModel> {

    public ParameterDao(Context context) {
        super(context, ParameterModel.class);
    }

    @Override
    public ParameterModel insert(ParameterModel model) {
        Realm realm = getRealm();
        try {
            realm.beginTransaction();
            // The uid is one past maxId() and is set inside the transaction. Because removeByName
            // runs first in save and saveBy, a replaced entry gets a new uid rather than keeping
            // its old one.
            model.setUid(maxId() + 1);
            ParameterModel row = realm.copyToRealm(model);
            realm.commitTransaction();
            return detach(row);
        } finally {
            realm.close();
        }
    }

    /**
     * Only the ordinal is persisted, so ACCOUNT_NAMES is 0, BANKS is 1 and MAP_ITEM is 2.
     * Reordering constants or inserting new ones changes which stored rows each kind reads.
     */
    public enum SystemParameters {
        ACCOUNT_NAMES,
        BANKS,
        MAP_ITEM
    }

    /**
     * Shorthand for saveBy with MAP_ITEM.
     */
    public void save(String name, String value) {
        ParameterModel model = new ParameterModel();

        model.setName(name);
        model.setValue(value);
        model.setType(SystemParameters.MAP_ITEM.ordinal());

        // Deleting before inserting keeps at most one row per name and kind, as long as every
        // write goes through here. removeByName deletes only the first match.
        removeByName(name, SystemParameters.MAP_ITEM);

        insert(model);
    }

    public long count(SystemParameters parameter) {
        Realm realm = getRealm();
        try {
            return realm.where(parameterClass).equalTo("type", parameter.ordinal()).count();
        } finally {
            realm.close();
        }
    }

    public List<String> names(SystemParameters parameter) {
        Realm realm = getRealm();
        try {
            List<String> values = new ArrayList<>();
            // Names are copied into a plain list while the realm is still open, because managed
            // results become unusable once it is closed.
            RealmResults<ParameterModel> rows = realm.where(parameterClass).equalTo("type", parameter.ordinal()).findAll();
            for (ParameterModel model : rows) {
                values.add(model.getName());
            }
            return values;
        } finally {
            realm.close();
        }
    }

    public List<String> values(SystemParameters parameter) {
        Realm realm = getRealm();
        try {
            List<String> values = new ArrayList<>();
            // Follows the same pattern as names, collecting values in query order.
            RealmResults<ParameterModel> rows = realm.where(parameterClass).equalTo("type", parameter.ordinal()).findAll();
            for (ParameterModel model : rows) {
                values.add(model.getValue());
            }
            return values;
        } finally {
            realm.close();
        }
    }

    public ParameterModel findByName(String name, SystemParameters parameter) {
        Realm realm = getRealm();
        try {
            return detach(realm.where(parameterClass).equalTo("type", parameter.ordinal()).equalTo("name", name).findFirst());
        } finally {
            realm.close();
        }
    }

    public String findByName(String name) {
        ParameterModel model = findByName(name, SystemParameters.MAP_ITEM);
        // A missing MAP_ITEM entry reads as an empty string; use the two-argument overload to
        // choose another fallback.
        return model != null ? model.getValue() : "";
    }

    public String findBy(String name, SystemParameters parameter) {
        ParameterModel model = findByName(name, parameter);
        return model != null ? model.getValue() : "";
    }

    public void saveBy(String name, String value, SystemParameters parameter) {
        ParameterModel model = new ParameterModel();

        model.setName(name);
        model.setValue(value);
        model.setType(parameter.ordinal());

        removeByName(name, parameter);

        insert(model);
    }


    public String findByName(String name, String def) {
        ParameterModel model = findByName(name, SystemParameters.MAP_ITEM);
        return model != null ? model.getValue() : def;
    }

    public void removeByName(String name, SystemParameters parameter) {
        Realm realm = getRealm();
        try {
            realm.beginTransaction();
            ParameterModel row = realm.where(parameterClass).equalTo("type", parameter.ordinal()).equalTo("name", name).findFirst();
            // A missing row is not an error: the transaction still commits, with no change.
            if (row != null) row.deleteFromRealm();
            realm.commitTransaction();
        } finally {
            realm.close();
        }
    }

    public ParameterModel findByValue(String value, SystemParameters parameter) {
        Realm realm = getRealm();
        try {
            // When several rows share the value, findFirst returns only one of them.
            return detach(realm.where(parameterClass).equalTo("type", parameter.ordinal()).equalTo("value", value).findFirst());
        } finally {
            realm.close();
        }
    }

    public static String titleFor(AccountModel account, Context context) {
        // Creates a fresh ParameterDao on each call. findBy yields an empty string when the
        // account number has no stored name, and that result is passed to TextUtil.notEmpty
        // together with the account title.
        return TextUtil.notEmpty(new ParameterDao(context).findBy(account.getNumber(), SystemParameters.ACCOUNT_NAMES), account.getTitle());
    }

    @Override
    protected Realm getRealm() {
        // Reads and writes in this DAO go to the user realm from RealmHelper.
        return RealmHelper.instance(context).userRealm();
    }
}
