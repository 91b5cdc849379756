/*
 * Handles a card block response. The card with the matching number is set to BLOCKED and saved,
 * and a CARD_BLOCK notification listing the card and reference numbers is generated with the
 * response time. If no stored card matches, nothing changes locally, but all three events are
 * still posted.
 */
package com.talvetia.mbank.event.process;

import android.content.Context;

import com.talvetia.mbank.R;
import com.talvetia.mbank.adapters.CardListAdapter;
import com.talvetia.mbank.event.Events;
import com.talvetia.mbank.provider.BusProvider;
import com.talvetia.mbank.realm.dao.CardDao;
import com.talvetia.mbank.realm.dao.MockDataGenerator;
import com.talvetia.mbank.realm.model.CardModel;
import com.talvetia.messages.model.CardBlockResponse;

public class CardBlockProcessor extends ActionProcessor {

    public CardBlockProcessor(int action) {
        super(action);
    }

    @Override
    public void doAction(Context context) {
        // Receipt for card block
        CardBlockResponse cardBlockResponse = (CardBlockResponse) getMessage();
        long cardNo = cardBlockResponse.card;
        String dot = " " + context.getString(R.string.dot_sign) + " ";
        CardDao dao = new CardDao(context);
        // The card number arrives as a long and is looked up by its decimal string form.
        CardModel cardModel = dao.findByNumber(String.valueOf(cardNo));
        if (cardModel != null) {
            // Mark card as blocked
            cardModel.setStatus(CardListAdapter.BLOCKED);
            dao.update(cardModel);
            MockDataGenerator.generateMessage(context, MockDataGenerator.CARD_BLOCK, dot + context.getString(R.string.card_number) + " : " + cardBlockResponse.card + "\n"
                    + dot + context.getString(R.string.reference_no) + " : " + cardBlockResponse.refrenceNumber, cardBlockResponse.time.longValue());
        }
        // Notify anyone waiting for updates
        BusProvider.getInstance().post(new Events.CardBlock());
        BusProvider.getInstance().post(new Events.NotificationReceived(), 500);
        BusProvider.getInstance().post(new Events.AccountUpdate(), 500);
    }
}
