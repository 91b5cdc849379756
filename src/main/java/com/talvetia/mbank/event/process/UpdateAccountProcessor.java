/*
 * Replaces the stored account list with one taken from the processor's message, on a background
 * AsyncTask. It records the update time as a parameter first. Next it builds or refreshes one
 * model per received account, keyed by the account number followed by a two-digit type. Models
 * that already have a uid are updated and the rest are inserted as visible. Stored accounts whose
 * key is missing from the received list are removed. Last, every cached transaction is cleared and
 * an account update event is posted, so listeners see the final state.
 */
package com.talvetia.mbank.event.process;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.talvetia.mbank.event.Events;
import com.talvetia.mbank.provider.BusProvider;
import com.talvetia.mbank.realm.dao.AccountsDao;
import com.talvetia.mbank.realm.dao.ParameterDao;
import com.talvetia.mbank.realm.dao.TransactionDao;
import com.talvetia.mbank.realm.model.AccountModel;
import com.talvetia.messages.model.AccountDto;
import com.talvetia.messages.model.AccountList;
import com.brirador.util.TextUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class UpdateAccountProcessor extends ActionProcessor {

    public UpdateAccountProcessor(int action) {
        super(action);
    }

    @Override
    public void doAction(final Context context) {

        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {
                ParameterDao pDao = new ParameterDao(context);
                // Saved before any account is touched, so the time is recorded even if a later
                // step throws.
                pDao.save("ACCOUNT-UPDATE-TIME", String.valueOf(System.currentTimeMillis()));

                AccountsDao accountsDao = new AccountsDao(context);
                List<AccountModel> savedAccounts = new ArrayList<>();
                AccountList accounts = (AccountList) getMessage();
                for (AccountDto accountDto : accounts.accounts) {
                    // The key is the number followed by the type as two zero-padded digits, e.g.
                    // number 123456 with type 3 gives "12345603"; Locale.US keeps the digits ASCII
                    // on any device locale.
                    String accountNumber = accountDto.number + String.format(Locale.US, "%02d", accountDto.type);

                    AccountModel acc = accountsDao.findByNumber(accountNumber);
                    if (acc == null) {
                        // A model whose uid is not above zero is treated as new and inserted by
                        // the save loop below.
                        acc = new AccountModel();
                    }
                    acc.setType(accountDto.type);
                    acc.setNumber(accountNumber);
                    acc.setCanTake(accountDto.canTake);
                    acc.setBalance(accountDto.balance);
                    acc.setRealBalance(accountDto.realBalance);
                    acc.setUpdateTime(System.currentTimeMillis());
                    String iban = TextUtil.generateIban(accountNumber);
                    // The first two characters of the generated IBAN are dropped before it is
                    // stored.
                    acc.setIban(iban.substring(2));
                    // A null or empty owner or title is stored as an empty string, so neither
                    // field is left null.
                    acc.setOwner(TextUtils.isEmpty(accountDto.owner) ? "" : accountDto.owner);
                    acc.setTitle(TextUtils.isEmpty(accountDto.title) ? "" : accountDto.title);
                    savedAccounts.add(acc);
                }
                // Loaded before the save loop, so only accounts that existed before this sync are
                // checked for removal.
                List<AccountModel> dbAccounts = accountsDao.loadAll();

                for (AccountModel model : savedAccounts) {
                    if (model.getUid() > 0) {
                        accountsDao.update(model);
                    } else {
                        // Only new accounts are marked visible; updates leave the stored show flag
                        // as it was.
                        model.setShow(true);
                        accountsDao.insert(model);
                    }
                }
                for (AccountModel dbAcc : dbAccounts) {

                    // A stored account survives only if some received account builds the same key.
                    if (!findIn(((AccountList) getMessage()).accounts, dbAcc.getNumber())) {
                        accountsDao.remove(dbAcc.getUid());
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
     * Rebuilds each account's key as number plus two-digit type and matches it against acc,
     * ignoring case; an empty list returns false.
     */
    private boolean findIn(List<AccountDto> accounts, String acc) {
        for (AccountDto account : accounts) {
            String accountNumber = account.number + String.format(Locale.US, "%02d", account.type);
            if (accountNumber.equalsIgnoreCase(acc)) {
                return true;
            }
        }
        return false;
    }
}
