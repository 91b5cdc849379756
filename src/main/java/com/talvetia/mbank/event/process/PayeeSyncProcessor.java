/*
 * Reconciles the local counterparty store with a payee list taken from the processor's message.
 * The work runs on a background AsyncTask so the database calls stay off the calling thread. Each
 * listed payee replaces any stored record with the same uuid, so the store ends up with a fresh
 * copy of every listed payee. It then loads every stored counterparty. For each one whose uid
 * matches no listed payee, it posts a send-packet event on the bus that asks over GPRS for that
 * payee to be updated.
 */
package com.talvetia.mbank.event.process;

import android.content.Context;
import android.os.AsyncTask;

import com.talvetia.mbank.event.Actions;
import com.talvetia.mbank.event.SendEvent;
import com.talvetia.mbank.event.SendPacketEvent;
import com.talvetia.mbank.provider.BusProvider;
import com.talvetia.mbank.realm.dao.CounterpartDao;
import com.talvetia.mbank.realm.model.CounterpartyModel;
import com.talvetia.messages.model.PayeeDto;
import com.talvetia.messages.model.PayeeListResponse;

import java.util.List;

public class PayeeSyncProcessor extends ActionProcessor {

    public PayeeSyncProcessor(int action) {
        super(action);
    }

    @Override
    public void doAction(final Context context) {

        // The final context is read only inside doInBackground; the task runs once per doAction
        // call, takes no parameters and returns null.
        new AsyncTask() {

            @Override
            protected Object doInBackground(Object[] params) {
                PayeeListResponse payeeList = (PayeeListResponse) getMessage();
                CounterpartDao dao = new CounterpartDao(context);
                for (PayeeDto payee : payeeList.payees) {
                    CounterpartyModel model = dao.find(payee.uuid);
                    // An existing record is removed first, so the insert below writes a model
                    // built entirely from the payee's current uuid, name, number and type.
                    if (model != null) {
                        dao.removeInternally(payee.uuid);
                    }
                    dao.insertInternally(new CounterpartyModel(payee.uuid,
                            payee.name, payee.number, payee.type));
                }
                // Loaded after the inserts, so it includes the payees just written; those match a
                // listed uuid and are skipped, which leaves only the records the list does not
                // mention.
                List<CounterpartyModel> models = dao.loadAll();

                // local payees missing from the server list are sent back as update requests
                for (CounterpartyModel model : models) {
                    boolean found = false;
                    // A linear scan of the payee list for each stored model, so the check costs
                    // stored count times list size comparisons.
                    for (PayeeDto payee : payeeList.payees) {
                        if (payee.uuid == model.getUid()) {
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        BusProvider.getInstance().post(new SendPacketEvent()
                                .payloadMessage(new PayeeDto.Builder()
                                        .uuid(model.getUid())
                                        .name(model.getName())
                                        .number(model.getAccountNumber())
                                        .type(model.getType())
                                        .build())
                                .chanelType(SendEvent.PacketType.GPRS)
                                .action(Actions.PAYEE_UPDATE_REQUEST));
                    }
                }
                return null;
            }
        }.execute();
    }
}
