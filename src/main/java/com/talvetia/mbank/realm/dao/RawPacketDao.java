/*
 * Reads stored raw packets from the user realm and returns those not yet marked consumed.
 */
package com.talvetia.mbank.realm.dao;

import android.content.Context;

import com.talvetia.mbank.realm.RealmHelper;
import com.talvetia.mbank.realm.model.RawPacketModel;

import io.realm.Realm;
import io.realm.Sort;

import java.util.List;

public class RawPacketDao extends BaseDao<RawPacketModel> {
    public RawPacketDao(Context context) {
        super(context, RawPacketModel.class);
    }

    public List<RawPacketModel> loadNotUsed() {
        Realm realm = getRealm();
        try {
            // Keeps only rows whose consumed flag is false, newest first; nothing in this class
            // sets consumed.
            return detach(realm.where(parameterClass)
                    .equalTo("consumed", false)
                    .findAll()
                    .sort("time", Sort.DESCENDING));
        } finally {
            realm.close();
        }
    }

    @Override
    protected Realm getRealm() {
        // Overrides the realm source so that packets are read from the user realm.
        return RealmHelper.instance(context).userRealm();
    }
}
