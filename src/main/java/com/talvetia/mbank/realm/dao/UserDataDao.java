/*
 * Data access for user data rows, reading and writing them in the user realm returned by
 * RealmHelper.
 */
package com.talvetia.mbank.realm.dao;

import android.content.Context;

import com.talvetia.mbank.realm.RealmHelper;
import com.talvetia.mbank.realm.model.UserDataModel;

import io.realm.Realm;

public class UserDataDao extends BaseDao<UserDataModel> {
    boolean secure;

    public UserDataDao(Context context) {
        super(context, UserDataModel.class);
    }

    @Override
    protected Realm getRealm() {
        return RealmHelper.instance(context).userRealm();
    }
}
