/*
 * Upserts a locally stored facility keyed by its number from a FacilityDto, then posts
 * FacilityUpdate whichever branch ran.
 */
package com.talvetia.mbank.event.process;

import android.content.Context;

import com.talvetia.mbank.event.Events;
import com.talvetia.mbank.provider.BusProvider;
import com.talvetia.mbank.realm.dao.FacilityDao;
import com.talvetia.mbank.realm.model.FacilityModel;
import com.talvetia.messages.model.FacilityDto;

public class FacilityUpdateProcessor extends ActionProcessor {

    public FacilityUpdateProcessor(int action) {
        super(action);
    }

    @Override
    public void doAction(Context context) {
        FacilityDao facilityDao = new FacilityDao(context);
        FacilityDto facility = (FacilityDto) getMessage();
        // An existing record only gets its remaining, total-payment and last-payment values
        // refreshed; its stored title and amount are kept.
        FacilityModel facilityModel = facilityDao.findByNumber(facility.number);
        if (facilityModel != null) {
            facilityModel.setRemained(facility.remain);
            facilityModel.setTotalPayment(facility.totalPayment);
            facilityModel.setLastPayment(facility.lastPayment);
            facilityDao.update(facilityModel);
        } else {
            // A new record copies all six fields, including title and amount, before being
            // inserted.
            facilityModel = new FacilityModel();
            facilityModel.setTitle(facility.title);
            facilityModel.setNumber(facility.number);
            facilityModel.setAmount(facility.amount);
            facilityModel.setRemained(facility.remain);
            facilityModel.setTotalPayment(facility.totalPayment);
            facilityModel.setLastPayment(facility.lastPayment);
            facilityDao.insert(facilityModel);
        }
        // Posted only after update or insert has returned, so it follows the write.
        BusProvider.getInstance().post(new Events.FacilityUpdate());
    }
}
