/*
 * Applies one balance response to local storage. The stored card or account with the matching
 * number gets its balance updated, and its stored transactions are replaced by the returned list.
 * When that list is empty, a balance notification message is generated instead. For cards that did
 * receive transactions, each stored transaction's running balance is then rewritten by walking
 * back from the current balance, and AccountUpdate is posted at the end.
 */
package com.talvetia.mbank.event.process;

import android.content.Context;
import android.text.TextUtils;

import com.talvetia.mbank.R;
import com.talvetia.mbank.event.Events;
import com.talvetia.mbank.provider.BusProvider;
import com.talvetia.mbank.realm.dao.AccountsDao;
import com.talvetia.mbank.realm.dao.CardDao;
import com.talvetia.mbank.realm.dao.MockDataGenerator;
import com.talvetia.mbank.realm.dao.TransactionDao;
import com.talvetia.mbank.realm.model.AccountModel;
import com.talvetia.mbank.realm.model.CardModel;
import com.talvetia.mbank.realm.model.TransactionModel;
import com.talvetia.messages.model.BalanceResponse;
import com.talvetia.messages.model.TransactionDto;
import com.brirador.util.TextUtil;

import java.util.List;

public class BalanceProcessor extends ActionProcessor {
    public BalanceProcessor(int action) {
        super(action);
    }

    @Override
    public void doAction(Context context) {
        // Get balance response
        BalanceResponse balanceResponse = (BalanceResponse) getMessage();

        // Update corresponding account
        String accNo = balanceResponse.account;
        CardDao cardDao = new CardDao(context);
        AccountsDao accountsDao = new AccountsDao(context);
        CardModel cardModel = null;
        AccountModel accountsModel = null;
        // The uid of whichever record is updated becomes the owner key for the transactions saved
        // below.
        long accountId;
        // The number's prefix picks the store. A number starting with the card_prefix string is
        // looked up among cards, and any other number among accounts. Only the matching model is
        // filled; the other stays null. Later branches repeat the same prefix test, so each reads
        // only the model that was loaded.
        if (accNo.startsWith(context.getString(R.string.card_prefix))) {
            // It's a card
            cardModel = cardDao.findByNumber(accNo);
            cardModel.setUpdateTime(System.currentTimeMillis());
            cardModel.setBalance(balanceResponse.balance);
            cardModel.setRealBalance(balanceResponse.realBalance);
            cardDao.update(cardModel);
            accountId = cardModel.getUid();
        } else {
            // It's an account
            accountsModel = accountsDao.findByNumber(accNo);
            accountsModel.setUpdateTime(System.currentTimeMillis());
            accountsModel.setBalance(balanceResponse.balance);
            accountsModel.setRealBalance(balanceResponse.realBalance);
            accountsDao.update(accountsModel);
            accountId = accountsModel.getUid();
        }

        // Save transactions
        if (balanceResponse.transactions.size() > 0) {
            TransactionDao transactionDao = new TransactionDao(context);
            // Existing rows for this uid are deleted first, so the history is replaced rather than
            // appended to. An empty list skips this whole block and leaves the old rows in place.
            transactionDao.clear(accountId);
            for (TransactionDto t : balanceResponse.transactions) {
                TransactionModel transactionModel = new TransactionModel();
                transactionModel.setAccountUid(accountId);
                transactionModel.setType(t.type);
                transactionModel.setBalance(t.balance);
                transactionModel.setAmount(t.amount);
                transactionModel.setDescription(t.description);
                transactionModel.setRefrenceNumber(String.valueOf(t.refrenceNo));
                transactionModel.setTime(t.time);
                // TextUtils.isEmpty treats both null and "" as empty, so payId is never stored as
                // null.
                transactionModel.setPayId(TextUtils.isEmpty(t.payId) ? "" : t.payId);
                transactionDao.insert(transactionModel);
            }
        } else {
            // Notification msg
            StringBuilder title = new StringBuilder();
            String dot = " " + context.getString(R.string.dot_sign) + " ";
            String rial = context.getResources().getString(R.string.rial_sign);
            // No transaction history returned. We mock this
            if (accNo.startsWith(context.getString(R.string.card_prefix))) {
                MockDataGenerator.generateMessage(
                        context,
                        MockDataGenerator.CARD_BALANCE_NOTIFICATION,
                        title.append(dot).append(context.getString(R.string.card)).append(" : ").append(cardModel.getCardNumber()).append("\n").
                                append(dot).append(context.getResources().getString(R.string.remain)).append(" : ").append(TextUtil.formatAsPrice(balanceResponse.balance.longValue()))
                                .toString()
                );
            } else {

                MockDataGenerator.generateMessage(
                        context,
                        MockDataGenerator.ACC_BALANCE_NOTIFICATION,
                        title.append(dot).append(context.getResources().getString(R.string.account)).append(" : ").append(TextUtil.formatAsKosar(accountsModel.getNumber())).append("\n").
                                append(dot).append(context.getResources().getString(R.string.remain)).append(" : ").append(TextUtil.formatAsPrice(balanceResponse.balance.longValue()))
                                .toString()
                );
            }
            BusProvider.getInstance().post(new Events.NotificationReceived());
        }

        // Update transaction balances
        if (balanceResponse.transactions.size() > 0 && accNo.startsWith(context.getString(R.string.card_prefix))) {
            TransactionDao transactionDao = new TransactionDao(context);
            CardModel card = cardDao.findByNumber(accNo);
            List<TransactionModel> transactionModels = transactionDao.loadAllSorted(card.getUid());
            long balance = card.getBalance();
            // Each transaction gets the balance as it stood after it, and then the balance is
            // stepped back. Types below 5 count as credits and are subtracted; all others are
            // added. Example: with a balance of 1000, a credit of 200 and then a debit of 50, the
            // first gets 1000, the second gets 800, and 850 remains. The figures come out right
            // only if loadAllSorted runs from newest to oldest.
            for (int i = 0; i < transactionModels.size(); i++) {
                TransactionModel transaction = transactionModels.get(i);
                transaction.setBalance(balance);
                transactionDao.update(transaction);
                boolean credit = transaction.getType() < 5;
                if (credit)
                    balance = balance - transaction.getAmount();
                else
                    balance = balance + transaction.getAmount();
            }
        }
        // Notify anyone waiting for updates
        BusProvider.getInstance().post(new Events.AccountUpdate());
    }
}
