/*
 * Reads payment cards from the data file as detached copies, filtered to suit the list the caller
 * wants, then reordered by a user order held in the CARD_USER_ORDER parameter. All three list
 * loaders drop cards with an empty cardNumber. They differ in whether hidden cards and the status
 * value are filtered. Lookups by card number or by main account return one copy or null.
 */
package com.talvetia.mbank.realm.dao;

import android.content.Context;
import android.text.TextUtils;

import com.talvetia.mbank.realm.model.CardModel;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

public class CardDao extends BaseDao<CardModel> {

    public CardDao(Context context) {
        super(context, CardModel.class);
    }


    public List<CardModel> loadCards() {
        Realm realm = getRealm();
        List<CardModel> cardModels;
        try {
            String order = new ParameterDao(context).findByName("CARD_USER_ORDER", "");
            // No sort is applied here, so cards not named in the user order keep the order in
            // which Realm returns them.
            RealmResults<CardModel> results = realm.where(CardModel.class)
                    .notEqualTo("cardNumber", "")
                    .equalTo("show", true)
                    .findAll();
            cardModels = detach(results);

            userSort(order, cardModels);
        } finally {
            realm.close();
        }

        return cardModels;
    }


    public List<CardModel> loadAllCards() {
        Realm realm = getRealm();
        List<CardModel> cardModels;
        try {
            String order = new ParameterDao(context).findByName("CARD_USER_ORDER", "");
            // Unlike loadCards, hidden cards are included.
            RealmResults<CardModel> results = realm.where(CardModel.class)
                    .notEqualTo("cardNumber", "")
                    .findAll();
            cardModels = detach(results);

            userSort(order, cardModels);
        } finally {
            realm.close();
        }

        return cardModels;
    }


    public List<CardModel> loadActiveCards() {
        Realm realm = getRealm();
        List<CardModel> cardModels;
        try {
            String order = new ParameterDao(context).findByName("CARD_USER_ORDER", "");
            // Same as loadCards, plus a match on status 3.
            RealmResults<CardModel> results = realm.where(CardModel.class)
                    .notEqualTo("cardNumber", "")
                    .equalTo("show", true)
                    .equalTo("status", 3)
                    .findAll();
            cardModels = detach(results);

            userSort(order, cardModels);
        } finally {
            realm.close();
        }

        return cardModels;
    }


    //if user order setted, sort cards condition that
    private void userSort(String userOrder, List<CardModel> cards) {
        // Same reordering as for accounts, keyed by card number: with cards [A, B, C] and order
        // "C;A" the result is [C, A, B]. Unknown numbers are skipped and unnamed cards are
        // appended.
        if (!TextUtils.isEmpty(userOrder)) {
            List<CardModel> temp = new ArrayList<>(cards);
            cards.clear();
            for (String number : userOrder.split(";")) {
                int index = find(temp, number);
                if (index > -1) cards.add(temp.remove(index));
            }

            cards.addAll(temp);
        }
    }


    private int find(List<CardModel> temp, String number) {
        for (CardModel model : temp) {
            // Case-insensitive match on card number; the first match wins.
            if (model.getCardNumber().equalsIgnoreCase(number)) {
                return temp.indexOf(model);
            }
        }

        return -1;
    }


    public CardModel findByNumber(String card) {
        Realm realm = getRealm();
        try {
            CardModel model = realm.where(CardModel.class)
                    .equalTo("cardNumber", card)
                    .findFirst();
            return detach(model);

        } finally {
            realm.close();
        }
    }


    public CardModel findMainAccount(String account) {
        Realm realm = getRealm();
        try {
            // Returns the first card whose mainAccount equals the given account number, or null.
            CardModel model = realm.where(CardModel.class)
                    .equalTo("mainAccount", account)
                    .findFirst();
            return detach(model);

        } finally {
            realm.close();
        }
    }


    public void resetBalances() {
        Realm realm = getRealm();
        try {
            // Only cards that loadCards returns are reset to a balance of 0; hidden cards and
            // cards with an empty number keep their balance.
            for (CardModel card : loadCards()) {
                card.setBalance(0);
                update(card);
            }
        } finally {
            realm.close();
        }
    }
}
