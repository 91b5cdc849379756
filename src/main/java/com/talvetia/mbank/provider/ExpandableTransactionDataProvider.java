/*
 * Keeps an in-memory list of transactions for one account or card and serves it to an expandable
 * list in which each group has a single child. Paging appends 20 rows at a time from
 * TransactionDao. filter swaps in the DAO's filtered result and blocks paging until reload
 * restores the first page. One removed group is remembered so that undo can put it back and report
 * its packed position.
 */
package com.talvetia.mbank.provider;

import android.content.Context;

import com.talvetia.mbank.realm.dao.AccountsDao;
import com.talvetia.mbank.realm.dao.CardDao;
import com.talvetia.mbank.realm.dao.TransactionDao;
import com.talvetia.mbank.realm.model.TransactionModel;
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.brirador.util.TextUtil;

import java.util.ArrayList;
import java.util.List;

public class ExpandableTransactionDataProvider {
    private TransactionModel mLastRemovedGroup;
    private int mLastRemovedGroupPosition = -1;
    private long mLastRemovedChildParentGroupId = -1;
    private int mLastRemovedChildPosition = -1;

    private List<TransactionModel> mData;
    boolean dataFiltering;
    Context context;
    TransactionDao dao;
    String accountNumber;
    String[] fakeDesc = new String[]{"برداشت از ATM", "خرید بوسیله کارت", "خرید اینترنتی", "پرداخت قبض", "خرید شارژ اعتباری"};

    public ExpandableTransactionDataProvider(String accountNumber, Context context) {
        mData = new ArrayList<>();
        dataFiltering = false;
        this.context = context;
        dao = new TransactionDao(context);
        this.accountNumber = accountNumber;
        mData = dao.loadPage(findUid(), 0, 20, true);
    }

    /**
     * The owner id is looked up afresh on each call: numbers accepted by TextUtil.isKosarCard go
     * to CardDao, and all others go to AccountsDao.
     */
    private long findUid() {
        return TextUtil.isKosarCard(accountNumber) ?
                new CardDao(context).findByNumber(accountNumber).getUid() :
                new AccountsDao(context).findByNumber(accountNumber).getUid();
    }

    /**
     * The offset is the current list size, not current_page, so after 40 loaded rows the next call
     * asks for rows 40 to 59.
     */
    public void loadMore(int current_page) {
        if (!dataFiltering) {
            mData.addAll(dao.loadPage(findUid(), mData.size(), 20, true));
        }
    }

    public void reload() {
        dataFiltering = false;
        mData = dao.loadPage(findUid(), 0, 20, true);
    }

    public void filter(String query, boolean credit, boolean debit) {
        dataFiltering = true;
        mData = dao.filter(findUid(), query, credit, debit);
    }


    public int getGroupCount() {
        return mData.size() + 1;
    }

    public int getChildCount(int groupPosition) {
        return 1;
    }

    public TransactionModel getGroupItem(int groupPosition) {
        if (groupPosition < 0 || groupPosition >= getGroupCount()) {
            throw new IndexOutOfBoundsException("groupPosition = " + groupPosition);
        }

        return mData.get(groupPosition);
    }

    public void moveGroupItem(int fromGroupPosition, int toGroupPosition) {
        if (fromGroupPosition == toGroupPosition) {
            return;
        }

        final TransactionModel item = mData.remove(fromGroupPosition);

        mData.add(toGroupPosition, item);
    }


    /**
     * Only one removal is kept, so removing again overwrites the earlier backup.
     */
    public void removeGroupItem(int groupPosition) {
        // backup the entry
        mLastRemovedGroup = mData.remove(groupPosition);

        // store index for undo
        mLastRemovedGroupPosition = groupPosition;
        mLastRemovedChildParentGroupId = -1;
        mLastRemovedChildPosition = -1;
    }

    public long undoLastRemoval() {
        if (mLastRemovedGroup != null) {
            return undoGroupRemoval();
        } else {
            return -1L;
        }
    }

    private long undoGroupRemoval() {
        int insertedPosition;
        // A saved position past the current end falls back to appending; for example, position 7
        // in a 5-item list inserts at 5.
        if (mLastRemovedGroupPosition >= 0 && mLastRemovedGroupPosition < mData.size()) {
            insertedPosition = mLastRemovedGroupPosition;
        } else {
            insertedPosition = mData.size();
        }

        mData.add(insertedPosition, mLastRemovedGroup);

        // Clearing the backup makes a second undo return -1 instead of inserting the same item
        // twice.
        mLastRemovedGroup = null;
        mLastRemovedGroupPosition = -1;

        return RecyclerViewExpandableItemManager.getPackedPositionForGroup(insertedPosition);

    }
}
