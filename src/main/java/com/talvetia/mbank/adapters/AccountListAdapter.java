/*
 * Loads the accounts from AccountsDao when constructed and again on reload, and binds each one to
 * a row. The three button listeners are made once and shared by all rows; on a click they find the
 * clicked button's row holder, take its current adapter position and pass it, with the button's
 * index, to the inherited event listener. A tap on the row itself goes to onItemViewClick with the
 * position the row was bound at.
 */
package com.talvetia.mbank.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.talvetia.mbank.R;
import com.talvetia.mbank.realm.dao.AccountsDao;
import com.talvetia.mbank.realm.model.AccountModel;
import com.h6ah4i.android.widget.advrecyclerview.utils.RecyclerViewAdapterUtils;
import com.brirador.util.TextUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the user's shown accounts. Each row shows title, number and balance; its buttons
 * are reported to the event listener as sub-view indices 0 (balance), 1 (detail in update mode)
 * and 2 (transfer).
 */
public class AccountListAdapter extends RecycleViewAdapter<AccountListAdapter.ViewHolder> {

    /**
     * Kept so that reload can ask for the accounts again.
     */
    AccountsDao dao;
    /**
     * Replaced by the loaded list in the constructor; the empty list is never bound.
     */
    protected List<AccountModel> accounts = new ArrayList<>();

    private View.OnClickListener balanceOnClickListener;
    private View.OnClickListener detailOnClickListener;
    private View.OnClickListener transferOnClickListener;

    public AccountListAdapter(Context context) {
        super(context);
        dao = new AccountsDao(context);
        accounts = dao.loadAccounts();

        // Shared by every row; the row's position is read when the click happens.
        balanceOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onViewButtonClick(v, 0);
            }
        };
        detailOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onViewButtonClick(v, 1);
            }
        };
        transferOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onViewButtonClick(v, 2);
            }
        };
    }

    /**
     * With no event listener set the click is dropped. The position is read when the click
     * happens, so a row bound earlier still reports where it is now.
     */
    private void onViewButtonClick(View v, int index) {
        if (eventListener != null) {
            final View itemView = RecyclerViewAdapterUtils.getParentViewHolderItemView(v);
            final int adapterPosition = RecyclerViewAdapterUtils.getViewHolder(itemView).getAdapterPosition();
            eventListener.onItemSubViewClicked(v, adapterPosition, AccountListAdapter.this, index);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_account_item, parent, false);
        return new ViewHolder(listItem);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final AccountModel model = accounts.get(position);

        holder.titleTextView.setText(model.getTitle());
        holder.numberTextView.setText(model.getNumber());
        // A zero balance is not yet known: it is shown empty, as the card rows do.
        holder.balanceTextView.setText(model.getBalance() == 0 ? "" : TextUtil.formatAsPrice(model.getBalance()));

        holder.balanceButton.setOnClickListener(balanceOnClickListener);
        holder.detailButton.setOnClickListener(detailOnClickListener);
        holder.transferButton.setOnClickListener(transferOnClickListener);

        // A new listener each bind, holding the position that was bound, unlike the shared button
        // listeners.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemViewClick(v, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return accounts.size();
    }

    @Override
    public AccountModel getItemAt(int position) {
        // Reads the same list that getItemCount counts, so positions match the shown rows.
        return accounts.get(position);
    }

    @Override
    public void reload() {
        // Only the backing list is replaced; the caller notifies the view.
        accounts = dao.loadAccounts();
    }

    /**
     * Looks up the row's views once when it is inflated, so binding only sets text and listeners;
     * the balance button is the view with id btn_update.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView titleTextView;
        public TextView numberTextView;
        public TextView balanceTextView;
        public Button balanceButton;
        public Button detailButton;
        public Button transferButton;

        public ViewHolder(View v) {
            super(v);
            titleTextView = (TextView) v.findViewById(R.id.account_title);
            numberTextView = (TextView) v.findViewById(R.id.account_number);
            balanceTextView = (TextView) v.findViewById(R.id.account_balance);
            balanceButton = (Button) v.findViewById(R.id.btn_update);
            detailButton = (Button) v.findViewById(R.id.btn_detail);
            transferButton = (Button) v.findViewById(R.id.btn_transfer);
        }
    }
}
