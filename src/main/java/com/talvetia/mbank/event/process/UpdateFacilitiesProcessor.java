/*
 * Replaces every stored facility with those in the received list on a background AsyncTask, then
 * posts a facility update event.
 */
package com.talvetia.mbank.event.process;

import android.content.Context;
import android.os.AsyncTask;

import com.talvetia.mbank.event.Events;
import com.talvetia.mbank.provider.BusProvider;
import com.talvetia.mbank.realm.dao.FacilityDao;
import com.talvetia.mbank.realm.model.FacilityModel;
import com.talvetia.messages.model.FacilityDto;
import com.talvetia.messages.model.FacilityList;

public class UpdateFacilitiesProcessor extends ActionProcessor {

    public UpdateFacilitiesProcessor(int action) {
        super(action);
    }

    @Override
    public void doAction(final Context context) {

        new AsyncTask() {

            @Override
            protected Object doInBackground(Object[] params) {
                FacilityDao dao = new FacilityDao(context);
                // Clearing first means the store holds exactly the received facilities; an empty
                // list leaves it empty, and no old record is matched or kept.
                dao.clearAll();
                for (FacilityDto facilityDto : ((FacilityList) getMessage()).facilities) {
                    FacilityModel facilityModel = new FacilityModel();
                    facilityModel.setTitle(facilityDto.title);
                    facilityModel.setNumber(facilityDto.number);
                    facilityModel.setAmount(facilityDto.amount);
                    facilityModel.setRemained(facilityDto.remain);
                    facilityModel.setTotalPayment(facilityDto.totalPayment);
                    facilityModel.setLastPayment(facilityDto.lastPayment);
                    dao.insert(facilityModel);
                }

                // Posted only after every insert, so listeners see the complete new list.
                BusProvider.getInstance().post(new Events.FacilityUpdate());

                return null;
            }
        }.execute();

    }

}
