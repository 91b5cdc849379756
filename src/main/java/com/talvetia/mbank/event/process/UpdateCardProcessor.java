/*
 * Syncs stored cards with a card list from the server on a background AsyncTask, in the same
 * pattern as the account update. Each received card is matched by the decimal string of its
 * number. The sync sets its related accounts, status and update time, and resets its balance to
 * zero. Models with a uid are updated and new ones are inserted as visible. Stored cards missing
 * from the list are removed, cached transactions are cleared, and an account update event is
 * posted.
 */
package com.talvetia.mbank.event.process;

import android.content.Context;
import android.os.AsyncTask;

import com.talvetia.mbank.event.Events;
import com.talvetia.mbank.provider.BusProvider;
import com.talvetia.mbank.realm.dao.CardDao;
import com.talvetia.mbank.realm.dao.TransactionDao;
import com.talvetia.mbank.realm.model.CardModel;
import com.talvetia.mbank.realm.model.RealmString;
import com.talvetia.messages.model.CardDto;
import com.talvetia.messages.model.CardList;

import java.util.ArrayList;
import java.util.List;

public class UpdateCardProcessor extends ActionProcessor {

    public UpdateCardProcessor(int action) {
        super(action);
    }

    @Override
    public void doAction(final Context context) {

        new AsyncTask() {

            @Override
            protected Object doInBackground(Object[] params) {
                CardDao cardDao = new CardDao(context);
                List<CardModel> savedCards = new ArrayList<>();
                CardList cardList = (CardList) getMessage();
                for (CardDto card : cardList.cards) {
                    String cardNumber = String.valueOf(card.cardNumber);
                    CardModel acc = cardDao.findByNumber(cardNumber);
                    if (acc == null) {
                        acc = new CardModel();
                    }
                    // the first related account is the main one, the rest are secondary
                    if (card.relatedAccounts.size() > 0) {
                        // With an empty related list this block is skipped, so the card keeps its
                        // stored main and secondary accounts.
                        acc.setMainAccount(card.relatedAccounts.get(0));
                        // The secondary list is cleared and refilled from index 1, e.g. related
                        // [A, B, C] gives main A and secondary [B, C].
                        acc.getAccounts().clear();
                        for (int i = 1; i < card.relatedAccounts.size(); i++) {
                            RealmString accNumber = new RealmString(card.relatedAccounts.get(i));
                            acc.getAccounts().add(accNumber);
                        }
                    }
                    acc.setStatus(card.status);
                    acc.setCardNumber(cardNumber);
                    // The balance is set to zero on every sync, whatever the stored card held.
                    acc.setBalance(0L);
                    acc.setUpdateTime(System.currentTimeMillis());
                    savedCards.add(acc);
                }
                // Loaded before the save loop, so newly inserted cards are never candidates for
                // removal.
                List<CardModel> dbCards = cardDao.loadAllCards();

                for (CardModel model : savedCards) {
                    if (model.getUid() > 0) {
                        cardDao.update(model);
                    } else {
                        model.setShow(true);
                        cardDao.insert(model);
                    }
                }
                for (CardModel dbCard : dbCards) {

                    // Stored numbers are parsed back to long for comparison, which needs each
                    // stored number to be a plain decimal, as String.valueOf wrote it above.
                    if (!findIn(((CardList) getMessage()).cards, Long.parseLong(dbCard.getCardNumber()))) {
                        cardDao.remove(dbCard.getUid());
                    }
                }
                TransactionDao transactionDao = new TransactionDao(context); // clear all cached transactions
                transactionDao.clearAll();

                BusProvider.getInstance().post(new Events.AccountUpdate());

                return null;
            }
        }.execute();

    }

    /**
     * Returns true when any card's number equals cardNumber; an empty list returns false.
     */
    private boolean findIn(List<CardDto> cards, long cardNumber) {
        for (CardDto card : cards) {
            if (card.cardNumber == cardNumber) {
                return true;
            }
        }
        return false;
    }
}
