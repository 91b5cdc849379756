/*
 * Shows the cards loaded from CardDao as list rows with owner, grouped number, balance and a
 * ribbon for blocked cards. Tapping a row that is not blocked swaps its info panel for a panel of
 * action buttons. The adapter remembers which positions are unfolded in a set, so the state
 * survives view recycling. Each action button and its label pass a fixed action code through
 * onViewButtonClick to the inherited eventListener, while the detail button and a long press
 * report a plain item click. reload swaps in a fresh list from the DAO and folds every row.
 */
package com.talvetia.mbank.adapters;

import android.animation.LayoutTransition;
import android.content.Context;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.talvetia.mbank.R;
import com.talvetia.mbank.realm.dao.CardDao;
import com.talvetia.mbank.realm.model.CardModel;
import com.h6ah4i.android.widget.advrecyclerview.utils.RecyclerViewAdapterUtils;
import com.brirador.util.IndigoUtil;
import com.brirador.util.TextUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import jp.shts.android.library.TriangleLabelView;

public class CardListAdapter extends RecycleViewAdapter<CardListAdapter.ViewHolder> {
    /**
     * Status value compared with CardModel.getStatus(); a blocked row shows the ribbon, hides the
     * balance button, and ignores taps and long presses.
     */
    public static final int BLOCKED = 5;
    private View.OnClickListener balanceOnClickListener;
    private View.OnClickListener transactionOnClickListener;
    private View.OnClickListener transferOnClickListener;
    private View.OnClickListener chargeOnClickListener;
    private View.OnClickListener billOnClickListener;
    private View.OnClickListener blockOnClickListener;
    CardDao dao;
    protected List<CardModel> cards = new ArrayList<>();
    /**
     * Adapter positions whose action panel is open. onBindViewHolder reads it to restore the panel
     * on recycled holders. It is keyed by position, not by card, so it is only meaningful for the
     * current list.
     */
    private HashSet<Integer> unfoldedIndexes = new HashSet<>();
    private View.OnClickListener detailOnClickListener;

    public CardListAdapter(Context context) {
        super(context);
        dao = new CardDao(context);
        // The list is read once here; later changes in storage show up only after reload.
        cards = dao.loadCards();

        // Each action listener is one shared instance for all rows and differs only in the code it
        // passes: balance 0, transaction 40, transfer 2, charge 20, bill 10, block 50.
        balanceOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onViewButtonClick(v, 0);
            }
        };
        transactionOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onViewButtonClick(v, 40);
            }
        };

        transferOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onViewButtonClick(v, 2);
            }
        };

        chargeOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onViewButtonClick(v, 20);
            }
        };

        billOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onViewButtonClick(v, 10);
            }
        };

        blockOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onViewButtonClick(v, 50);
            }
        };
        detailOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (eventListener != null) {
                    // The row is found from the clicked view at click time, because this single
                    // listener serves every row and cannot hold a position.
                    final int adapterPosition = RecyclerViewAdapterUtils.getViewHolder(RecyclerViewAdapterUtils.getParentViewHolderItemView(v)).getAdapterPosition();
                    eventListener.onItemViewClicked(v, adapterPosition, CardListAdapter.this);
                }
            }
        };
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Get View
        View listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_card_item, parent, false);
        return new ViewHolder(listItem);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final CardModel model = cards.get(position);

        // The stored number goes through TextUtil.trimAll before TextUtil.format lays it out with
        // the grouping pattern.
        String formattedNumber = TextUtil.format(TextUtil.trimAll(model.getCardNumber()),
                "####   ####   ####   ####   ####   ###");

        // Set String
        String balanceText = model.getBalance() == 0 ? "" : "+ " + TextUtil.formatAsPrice(model.getBalance());
        holder.title_accountOwner.setText(model.getMainAccount());
        holder.title_numberTextView.setText(formattedNumber);
        holder.title_balanceTextView.setText(balanceText);
        // A zero balance gives empty text, and both the text and the sign are hidden while still
        // taking up space.
        holder.title_rialSign.setVisibility(model.getBalance() == 0 ? View.INVISIBLE : View.VISIBLE);
        holder.title_balanceTextView.setVisibility(model.getBalance() == 0 ? View.INVISIBLE : View.VISIBLE);
        holder.ribbon.setVisibility(model.getStatus() == BLOCKED ? View.VISIBLE : View.GONE);
        // Blocked cards get GONE. Otherwise a positive balance gives INVISIBLE and zero or below
        // gives VISIBLE. For example, status 5 gives GONE, balance 1200 gives INVISIBLE, and
        // balance 0 gives VISIBLE.
        holder.balanceButton.setVisibility(model.getStatus() == BLOCKED ? View.GONE : (model.getBalance() > 0) ? View.INVISIBLE : View.VISIBLE);

        // Visibility is set in both branches because a recycled holder may still show the previous
        // row's panel.
        if (unfoldedIndexes.contains(position))
            holder.collapse.setVisibility(View.VISIBLE);
        else holder.collapse.setVisibility(View.GONE);
        // The info panel is always the inverse of the action panel.
        holder.info.setVisibility(holder.collapse.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);

        holder.balanceButton.setOnClickListener(balanceOnClickListener);
        holder.btn_transaction.setOnClickListener(transactionOnClickListener);
        holder.btn_balance.setOnClickListener(balanceOnClickListener);
        holder.btn_charge.setOnClickListener(chargeOnClickListener);
        holder.btn_transfer.setOnClickListener(transferOnClickListener);
        holder.btn_block.setOnClickListener(blockOnClickListener);
        holder.btn_bill.setOnClickListener(billOnClickListener);

        holder.lbl_transaction.setOnClickListener(transactionOnClickListener);
        holder.lbl_balance.setOnClickListener(balanceOnClickListener);
        holder.lbl_charge.setOnClickListener(chargeOnClickListener);
        holder.lbl_transfer.setOnClickListener(transferOnClickListener);
        holder.lbl_block.setOnClickListener(blockOnClickListener);
        holder.lbl_bill.setOnClickListener(billOnClickListener);

        holder.btn_detail.setOnClickListener(detailOnClickListener);

        // A new listener is made on each bind so it can capture this row's model, holder and the
        // position it was bound at.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blocked cards never unfold.
                if (model.getStatus() == BLOCKED) return;

                // Layout changes in title_content are animated, except the transition for views
                // that disappear.
                LayoutTransition transition = new LayoutTransition();
                transition.disableTransitionType(LayoutTransition.CHANGE_DISAPPEARING);
                ((ViewGroup) holder.itemView.findViewById(R.id.title_content)).setLayoutTransition(transition);

                // The set is updated from the visibility before the toggle. A GONE panel is about
                // to open, so its position is added; otherwise it is removed.
                if (holder.collapse.getVisibility() == View.GONE)
                    unfoldedIndexes.add(position);
                else unfoldedIndexes.remove(position);
                holder.collapse.setVisibility(holder.collapse.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
                holder.info.setVisibility(holder.collapse.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
                // Only folding triggers a full rebind. Unfolding relies on the visibility change
                // alone.
                if (holder.collapse.getVisibility() == View.GONE)
                    notifyDataSetChanged();

            }
        });
        View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (eventListener != null) {
                    // Blocked rows still consume the long press but report nothing.
                    if (model.getStatus() == BLOCKED) return true;
                    final int adapterPosition = RecyclerViewAdapterUtils.getViewHolder(RecyclerViewAdapterUtils.getParentViewHolderItemView(v)).getAdapterPosition();
                    eventListener.onItemViewClicked(v, adapterPosition, CardListAdapter.this);
                }
                // Returning true consumes the long press, so the row's click listener does not
                // also fire.
                return true;
            }
        };
        holder.itemView.setOnLongClickListener(longClickListener);
    }

    /**
     * Forwards a button click inside an item to the event listener together with the action code of the button
     *
     * @param v     View
     * @param index int	The action code of the pressed button
     */
    private void onViewButtonClick(View v, int index) {
        // With no listener set, button presses are dropped. The position is resolved from the row
        // that contains the pressed view.
        if (eventListener != null) {
            final View swipeableContainerView = RecyclerViewAdapterUtils.getParentViewHolderItemView(v);
            final int adapterPosition = RecyclerViewAdapterUtils.getViewHolder(swipeableContainerView).getAdapterPosition();
            eventListener.onItemSubViewClicked(v, adapterPosition, CardListAdapter.this, index);
        }
    }


    @Override
    public int getItemCount() {
        return cards.size();
    }

    @Override
    public CardModel getItemAt(int position) {
        return cards.get(position);
    }

    @Override
    public void reload() {
        // The backing list is replaced and open panels are reset; callers decide when to refresh the views.
        cards = dao.loadCards();
        // Positions from the old list would point at other cards in the new one, so every row is
        // folded.
        unfoldedIndexes.clear();
    }

    // ViewHolder class to keep a reference of views inside cards
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView title_numberTextView;
        public TextView title_balanceTextView;
        public TextView title_accountOwner;
        public TextView title_rialSign;
        public FloatingActionButton balanceButton;
        public ViewGroup collapse;
        public FloatingActionButton btn_transaction;
        public FloatingActionButton btn_balance;
        public FloatingActionButton btn_charge;
        public FloatingActionButton btn_transfer;
        public FloatingActionButton btn_block;
        public FloatingActionButton btn_bill;
        public Button btn_detail;
        public TextView lbl_transaction;
        public TextView lbl_balance;
        public TextView lbl_charge;
        public TextView lbl_transfer;
        public TextView lbl_block;
        public TextView lbl_bill;
        public TriangleLabelView ribbon;
        public ViewGroup info;


        /**
         * The action buttons and labels are looked up inside collapse, so the layout must place
         * them in that group.
         */
        public ViewHolder(View v) {
            super(v);
            title_numberTextView = (TextView) v.findViewById(R.id.account_number);
            title_balanceTextView = (TextView) v.findViewById(R.id.account_balance);
            title_accountOwner = (TextView) v.findViewById(R.id.account_owner);
            title_rialSign = (TextView) v.findViewById(R.id.rial_sign_label);
            balanceButton = (FloatingActionButton) v.findViewById(R.id.balance_button);
            collapse = (ViewGroup) v.findViewById(R.id.collapse);
            info = (ViewGroup) v.findViewById(R.id.info_panel);
            btn_transaction = (FloatingActionButton) collapse.findViewById(R.id.btn_transaction);
            // The views with ids btn_update and lbl_update are the ones wired to the balance
            // listener in onBindViewHolder.
            btn_balance = (FloatingActionButton) collapse.findViewById(R.id.btn_update);
            btn_charge = (FloatingActionButton) collapse.findViewById(R.id.btn_charge);
            btn_transfer = (FloatingActionButton) collapse.findViewById(R.id.btn_transfer);
            btn_block = (FloatingActionButton) collapse.findViewById(R.id.btn_block);
            btn_bill = (FloatingActionButton) collapse.findViewById(R.id.btn_bill);
            btn_detail = (Button) collapse.findViewById(R.id.btn_detail);

            lbl_transaction = (TextView) collapse.findViewById(R.id.lbl_transaction);
            lbl_balance = (TextView) collapse.findViewById(R.id.lbl_update);
            lbl_charge = (TextView) collapse.findViewById(R.id.lbl_charge);
            lbl_transfer = (TextView) collapse.findViewById(R.id.lbl_transfer);
            lbl_block = (TextView) collapse.findViewById(R.id.lbl_block);
            lbl_bill = (TextView) collapse.findViewById(R.id.lbl_bill);

            ribbon = (TriangleLabelView) v.findViewById(R.id.ribbon);

            // The detail button's typeface is taken from IndigoUtil.yekanFace for this context.
            btn_detail.setTypeface(IndigoUtil.yekanFace(v.getContext()));
        }
    }
}
