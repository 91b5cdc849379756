/*
 * Looks up a facility in the data file by its numeric number field and returns a detached copy, or
 * null when none matches; all other access comes from BaseDao.
 */
package com.talvetia.mbank.realm.dao;

import android.content.Context;

import com.talvetia.mbank.realm.model.FacilityModel;

import io.realm.Realm;

public class FacilityDao extends BaseDao<FacilityModel> {

    public FacilityDao(Context context) {
        super(context, FacilityModel.class);
    }


    public FacilityModel findByNumber(long facilityNumber) {
        Realm realm = getRealm();
        try {
            FacilityModel model = realm.where(FacilityModel.class)
                    .equalTo("number", facilityNumber)
                    .findFirst();
            return detach(model);

        } finally {
            realm.close();
        }
    }
}
