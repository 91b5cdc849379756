/*
 * Adapts ExpandableTransactionDataProvider to the expandable item manager, with group position 0
 * kept for a fixed header view. Child counts, view types and binding all shift the position by
 * one, so group g reads the provider's group g - 1. A tap on a group reaches
 * onCheckCanExpandOrCollapseGroup, which reports it and lets the manager toggle the row. The print
 * and share buttons of a child report their command, the group position and the transaction to the
 * listener.
 */
package com.talvetia.mbank.adapters;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.talvetia.mbank.R;
import com.talvetia.mbank.provider.ExpandableTransactionDataProvider;
import com.talvetia.mbank.realm.model.TransactionModel;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemViewHolder;
import com.brirador.util.DateUtil;
import com.brirador.util.TextUtil;

/**
 * Transactions of one account or card as expandable rows. Group 0 is the header view that keeps
 * the list's top under the detail screen's header; group g above 0 is the provider's transaction
 * g - 1, and its one child shows the reference and balance with print (command 0) and share
 * (command 1) buttons.
 */
public class TransactionExpandableItemAdapter extends AbstractExpandableItemAdapter<TransactionExpandableItemAdapter.GroupViewHolder, TransactionExpandableItemAdapter.ChildViewHolder> {
    /**
     * Group view types: the header row, and every transaction row.
     */
    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_ITEM = 1;

    private final ExpandableTransactionDataProvider provider;
    /**
     * Passed in ready-made, not inflated, and given to the header holder as it is.
     */
    private final View header;
    private EventListener eventListener;

    public interface EventListener {
        void onItemViewClicked(View v);

        /**
         * command is 0 for print and 1 for share; payload is the adapter's group position, one
         * above the provider index, so the provider's transaction 2 comes with payload 3.
         */
        void onViewButtonClicked(View v, int command, int payload, TransactionModel transaction);

        void onViewRefresh(boolean isDone, RecyclerView recyclerView, RecyclerView.Adapter adapter, SwipeRefreshLayout swipeRefreshLayout);
    }

    public static class GroupViewHolder extends AbstractExpandableItemViewHolder {
        TextView description, amount, time;

        public GroupViewHolder(View v) {
            super(v);
            description = (TextView) v.findViewById(R.id.transaction_description);
            amount = (TextView) v.findViewById(R.id.transaction_amount);
            time = (TextView) v.findViewById(R.id.transaction_time);
        }
    }

    public static class ChildViewHolder extends AbstractExpandableItemViewHolder {
        TextView reference, balance;
        Button print, share;

        public ChildViewHolder(View v) {
            super(v);
            reference = (TextView) v.findViewById(R.id.transaction_reference);
            balance = (TextView) v.findViewById(R.id.transaction_balance);
            print = (Button) v.findViewById(R.id.transaction_print);
            share = (Button) v.findViewById(R.id.transaction_share);
        }
    }

    public TransactionExpandableItemAdapter(ExpandableTransactionDataProvider provider, View header) {
        this.provider = provider;
        this.header = header;
        // The expandable item manager needs stable ids.
        setHasStableIds(true);
    }

    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    @Override
    public int getGroupCount() {
        return provider.getGroupCount();
    }

    @Override
    public int getChildCount(int groupPosition) {
        // The header has no children; group 3 asks the provider for its group 2.
        return groupPosition == 0 ? 0 : provider.getChildCount(groupPosition - 1);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are the positions themselves, as the stable ids set in the constructor require of
        // each row.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public int getGroupItemViewType(int groupPosition) {
        return groupPosition == 0 ? VIEW_TYPE_HEADER : VIEW_TYPE_ITEM;
    }

    @Override
    public GroupViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        // A header-type holder wraps the given header view instead of a new inflated layout.
        if (viewType == VIEW_TYPE_HEADER)
            return new GroupViewHolder(header);
        return new GroupViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_transaction_item, parent, false));
    }

    @Override
    public ChildViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        return new ChildViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_transaction_detail, parent, false));
    }

    @Override
    public void onBindGroupViewHolder(GroupViewHolder holder, int groupPosition, int viewType) {
        // The header shows its own content; nothing is bound into it.
        if (viewType == VIEW_TYPE_HEADER)
            return;
        TransactionModel transaction = provider.getGroupItem(groupPosition - 1);
        // Types below 5 are income, 5 and above outcome.
        boolean income = transaction.getType() < 5;
        holder.description.setText(transaction.getDescription());
        // The sign follows the type, not the amount: a type-2 transaction shows "+ " in green, a
        // type-7 one "- " in red.
        holder.amount.setText((income ? "+ " : "- ") + TextUtil.formatAsPrice(transaction.getAmount()));
        holder.amount.setTextColor(holder.itemView.getResources().getColor(income ? R.color.green_500 : R.color.red_500));
        // The time is converted to the Persian calendar before it is formatted.
        holder.time.setText(DateUtil.toDateString(DateUtil.georgian2Persian(transaction.getTime()), 1));
    }

    @Override
    public void onBindChildViewHolder(ChildViewHolder holder, final int groupPosition, int childPosition, int viewType) {
        // The child holds no data of its own; it reads the same shifted provider item as its
        // group.
        final TransactionModel transaction = provider.getGroupItem(groupPosition - 1);
        holder.reference.setText(transaction.getRefrenceNumber());
        holder.balance.setText(TextUtil.formatAsPrice(transaction.getBalance()));
        // New listeners each bind, holding this group's position and transaction, so a reused
        // child view reports the row it shows now.
        holder.print.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (eventListener != null)
                    eventListener.onViewButtonClicked(v, 0, groupPosition, transaction);
            }
        });
        holder.share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (eventListener != null)
                    eventListener.onViewButtonClicked(v, 1, groupPosition, transaction);
            }
        });
    }

    /**
     * Called by the expandable item manager for each tap on a group row: the header never
     * expands; a transaction row is reported to the listener and toggles.
     */
    @Override
    public boolean onCheckCanExpandOrCollapseGroup(GroupViewHolder holder, int groupPosition, int x, int y, boolean expand) {
        if (groupPosition == 0)
            return false;
        if (eventListener != null)
            eventListener.onItemViewClicked(holder.itemView);
        // true lets the manager expand or collapse the transaction row after the listener has
        // heard of the tap.
        return true;
    }
}
