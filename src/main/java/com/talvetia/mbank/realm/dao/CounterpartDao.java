/*
 * Stores counterparties in the data file and mirrors local changes to the server. insert, update
 * and remove first change the local row, then post a packet event on the shared bus with a payee
 * request over the GPRS channel type. The Internally variants make the same local change without
 * posting anything, and sync posts an empty payee sync request. Lookups and filters match the type
 * column against the int code of AccountType.
 */
package com.talvetia.mbank.realm.dao;

import android.content.Context;
import android.text.TextUtils;

import com.talvetia.mbank.event.Actions;
import com.talvetia.mbank.event.SendEvent;
import com.talvetia.mbank.event.SendPacketEvent;
import com.talvetia.mbank.provider.BusProvider;
import com.talvetia.mbank.realm.RealmHelper;
import com.talvetia.mbank.realm.model.AccountModel;
import com.talvetia.mbank.realm.model.AccountType;
import com.talvetia.mbank.realm.model.CounterpartyModel;
import com.talvetia.messages.model.EmptyPayload;
import com.talvetia.messages.model.PayeeDto;
import com.brirador.util.BiDiString;
import com.brirador.util.TextUtil;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.List;

public class CounterpartDao extends BaseDao<CounterpartyModel> {

    public CounterpartDao(Context context) {
        super(context, CounterpartyModel.class);
    }


    public long countByType(AccountType type) {
        Realm realm = RealmHelper.instance(context).dataRealm();
        try {
            // Type is stored as the enum's ordinal, so reordering AccountType constants would
            // change which stored rows each type matches.
            return realm.where(CounterpartyModel.class)
                    .equalTo("type", type.ordinal())
                    .count();

        } finally {
            realm.close();
        }
    }


    public List<CounterpartyModel> loadByType(AccountType type) {
        Realm realm = RealmHelper.instance(context).dataRealm();
        try {
            RealmResults<CounterpartyModel> results = realm.where(CounterpartyModel.class)
                    .equalTo("type", type.ordinal())
                    .findAll();

            return detach(results);
        } finally {
            realm.close();
        }
    }


    @Override
    public List<CounterpartyModel> loadAll() {
        Realm realm = getRealm();
        try {
            // Sorted by type, then by name within a type, both ascending.
            RealmResults<CounterpartyModel> results = realm.where(CounterpartyModel.class).findAll()
                    .sort(new String[]{"type", "name"}, new Sort[]{Sort.ASCENDING, Sort.ASCENDING});
            return detach(results);
        } finally {
            realm.close();
        }
    }


    /**
     * Overloads the inherited find(long) and matches both number and type, so the same number may
     * be stored once for each type.
     */
    public CounterpartyModel find(String account, AccountType type) {
        Realm realm = RealmHelper.instance(context).dataRealm();
        try {
            CounterpartyModel model = realm.where(CounterpartyModel.class)
                    .equalTo("accountNumber", account)
                    .equalTo("type", type.ordinal())
                    .findFirst();
            return detach(model);

        } finally {
            realm.close();
        }
    }


    public void saveIfNeeded(String name, String number, AccountType type) {
        try {
            // Only the result of TextUtil.numbersOf is used for the lookups and for the stored
            // number; the raw input is not kept.
            number = TextUtil.numbersOf(number);

            //check bank accounts if type is INTERNAL
            if (type == AccountType.INTERNAL) {
                // An INTERNAL number that belongs to one of the user's own accounts is not saved
                // as a counterparty.
                AccountModel account = new AccountsDao(context).findByNumber(number);
                if (account != null)
                    return;
            }

            // Saves only when no row with this number and type exists, and insert then also posts
            // a server update; any exception is printed and the save is dropped.
            if (find(number, type) == null) {
                CounterpartyModel model = new CounterpartyModel(name, number, type.ordinal());
                insert(model);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The event is posted only after super.insert returns, so the payload carries the uid it
     * assigned; if the local write throws, nothing is sent.
     */
    @Override
    public CounterpartyModel insert(CounterpartyModel counterparty) {
        //save payee on local db
        CounterpartyModel model = super.insert(counterparty);

        //send update payee request to server
        BusProvider.getInstance().post(new SendPacketEvent()
                .payloadMessage(new PayeeDto.Builder()
                        .uuid(model.getUid())
                        .name(model.getName())
                        .number(model.getAccountNumber())
                        .type(model.getType())
                        .build())
                .chanelType(SendEvent.PacketType.GPRS)
                .action(Actions.PAYEE_UPDATE_REQUEST));

        return model;
    }


    /**
     * As with insert, the server request is built from the copy returned by the local write.
     */
    @Override
    public CounterpartyModel update(CounterpartyModel counterparty) {
        //update payee on local db
        CounterpartyModel model = super.update(counterparty);

        //send update payee request to server
        BusProvider.getInstance().post(new SendPacketEvent()
                .payloadMessage(new PayeeDto.Builder()
                        .uuid(model.getUid())
                        .name(model.getName())
                        .number(model.getAccountNumber())
                        .type(model.getType())
                        .build())
                .chanelType(SendEvent.PacketType.GPRS)
                .action(Actions.PAYEE_UPDATE_REQUEST));

        return model;
    }


    @Override
    public void remove(long uuid) {
        // The delete request carries only the uid and is posted whether or not a local row
        // existed.
        super.remove(uuid);

        //send remove payee request to server
        BusProvider.getInstance().post(new SendPacketEvent()
                .payloadMessage(new PayeeDto.Builder().uuid(uuid).build())
                .chanelType(SendEvent.PacketType.GPRS)
                .action(Actions.PAYEE_DELETE_REQUEST));
    }


    public void sync() {
        // Sends a sync request with an empty payload and writes nothing locally.
        BusProvider.getInstance().post(new SendPacketEvent()
                .payloadMessage(new EmptyPayload.Builder().build())
                .chanelType(SendEvent.PacketType.GPRS)
                .action(Actions.PAYEE_SYNC_REQUEST));
    }


    public CounterpartyModel insertInternally(CounterpartyModel counterparty) {
        Realm realm = getRealm();
        try {
            realm.beginTransaction();
            // Unlike the base insert, a positive uid on the record is stored unchanged; a new one
            // is assigned only when it is zero or negative.
            if (counterparty.getUid() <= 0)
                counterparty.setUid(System.nanoTime());
            counterparty = realm.copyToRealm(counterparty);
            realm.commitTransaction();

            return detach(counterparty);
        } finally {
            realm.close();
        }
    }


    public CounterpartyModel updateInternally(CounterpartyModel counterparty) {
        // Calls the base update directly, which skips the override and its server request.
        return super.update(counterparty);
    }


    public void removeInternally(long uuid) {
        // Base remove only; no delete request is posted.
        super.remove(uuid);
    }


    public List<CounterpartyModel> filter(String filter, int type) {
        Realm realm = getRealm();
        try {
            RealmQuery<CounterpartyModel> query = realm.where(CounterpartyModel.class);
            // type is the raw int code, the same value AccountType.ordinal() gives elsewhere in
            // this class.
            query.equalTo("type", type);

            //name filter
            query.beginGroup();
            if (!TextUtils.isEmpty(filter)) {
                // Inside the group, a row matches when its name contains either BiDiString form of
                // the filter or its accountNumber contains the filter as given.
                query.contains("name", BiDiString.filter(filter))
                        .or().contains("name", BiDiString.filterBack(filter))
                        .or().contains("accountNumber", filter); //simple filter on number
            }
            query.endGroup();

            return detach(query.findAll());
        } finally {
            realm.close();
        }
    }
}
