/*
 * Applies a batch of balance responses to stored accounts. Each entry is matched by account
 * number, and a found account gets its update time, balance and real balance set and saved.
 * Numbers with no stored account are skipped without error, and only the account store is
 * searched, never cards. A single AccountUpdate event follows the loop, even when nothing matched.
 */
package com.talvetia.mbank.event.process;

import android.content.Context;

import com.talvetia.mbank.event.Events;
import com.talvetia.mbank.provider.BusProvider;
import com.talvetia.mbank.realm.dao.AccountsDao;
import com.talvetia.mbank.realm.model.AccountModel;
import com.talvetia.messages.model.AccountBatchUpdateResponse;
import com.talvetia.messages.model.BalanceResponse;

public class BatchBalanceProcessor extends ActionProcessor {

    public BatchBalanceProcessor(int action) {
        super(action);
    }

    @Override
    public void doAction(Context context) {
        // Update accounts in db
        AccountBatchUpdateResponse accountBatchUpdateResponse = (AccountBatchUpdateResponse) getMessage();
        AccountsDao dao = new AccountsDao(context);
        AccountModel accountModel;
        for (BalanceResponse balanceResponse: accountBatchUpdateResponse.balances) {
            accountModel = dao.findByNumber(balanceResponse.account);
            if (accountModel != null) {
                accountModel.setUpdateTime(System.currentTimeMillis());
                accountModel.setBalance(balanceResponse.balance);
                accountModel.setRealBalance(balanceResponse.realBalance);
                dao.update(accountModel);
            }
        }
        // Notify anyone waiting for updates
        BusProvider.getInstance().post(new Events.AccountUpdate());
    }

}
