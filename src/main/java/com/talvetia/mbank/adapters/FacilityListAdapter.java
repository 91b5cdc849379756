/*
 * Shows each facility loaded from FacilityDao as a card with its title, number and remaining
 * amount, plus three buttons. The list is read once in the constructor and replaced by reload.
 * Clicks on the three buttons go through one shared listener per button kind to onViewButtonClick,
 * which finds the card's holder at click time and reports its position with sub-view index 0
 * (refresh), 1 (pay) or 2 (regular pay). A click on the card itself goes through the base class's
 * onItemViewClick.
 */
package com.talvetia.mbank.adapters;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.talvetia.mbank.R;
import com.talvetia.mbank.realm.dao.FacilityDao;
import com.talvetia.mbank.realm.model.FacilityModel;
import com.h6ah4i.android.widget.advrecyclerview.utils.RecyclerViewAdapterUtils;
import com.brirador.util.IndigoUtil;
import com.brirador.util.TextUtil;
import com.brirador.widget.text.AutoResizeTextView;

import java.util.ArrayList;
import java.util.List;

public class FacilityListAdapter extends RecycleViewAdapter<FacilityListAdapter.ViewHolder> {

    /**
     * Source of the list, kept so reload can query it again.
     */
    FacilityDao dao;
    /**
     * Backing list; its size and order define the adapter positions.
     */
    protected List<FacilityModel> facilities = new ArrayList<>();

    /**
     * Caches the six child views of one facility card and sets the IndigoUtil.yekanFace typeface
     * on its three buttons once per holder, so binding only has to update text and listeners.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView titleTextView;
        public TextView numberTextView;
        public TextView remainTextView;
        public Button refreshButton;
        public Button payButton;
        public Button regularButton;

        public ViewHolder(View itemView) {
            super(itemView);

            titleTextView = (TextView) itemView.findViewById(R.id.facility_title);
            numberTextView = (TextView) itemView.findViewById(R.id.facility_number);
            remainTextView = (TextView) itemView.findViewById(R.id.facility_remained);
            refreshButton = (Button) itemView.findViewById(R.id.facility_update);
            payButton = (Button) itemView.findViewById(R.id.facility_pay);
            regularButton = (Button) itemView.findViewById(R.id.facility_regular_pay);

            refreshButton.setTypeface(IndigoUtil.yekanFace(itemView.getContext()));
            payButton.setTypeface(IndigoUtil.yekanFace(itemView.getContext()));
            regularButton.setTypeface(IndigoUtil.yekanFace(itemView.getContext()));
        }
    }

    /**
     * The listener fields must be set here, before any binding, because onBindViewHolder attaches
     * these same instances to every holder.
     */
    public FacilityListAdapter(Context context) {
        super(context);

        dao = new FacilityDao(context);
        facilities = dao.loadAll();

        refreshButtonOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onViewButtonClick(view, 0);
            }
        };
        payButtonOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onViewButtonClick(view, 1);
            }
        };
        regularPayButtonOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onViewButtonClick(view, 2);
            }
        };
    }

    /**
     * Resolves the row at click time: the button's enclosing item view is found, then its holder,
     * and getAdapterPosition gives the current position, so one shared listener serves every row.
     * Nothing happens when no event listener is set.
     */
    private void onViewButtonClick(View view, int index) {
        if (eventListener != null) {
            View vhParent = RecyclerViewAdapterUtils.getParentViewHolderItemView(view);
            RecyclerView.ViewHolder vh = RecyclerViewAdapterUtils.getViewHolder(vhParent);
            int position = vh.getAdapterPosition();
            eventListener.onItemSubViewClicked(view, position, this, index);
        }
    }

    @Override
    public int getItemCount() {
        return (facilities.size());
    }

    @Override
    public FacilityListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_facility_item, parent, false);
        return new FacilityListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        FacilityModel facility = facilities.get(position);

        String title = facility.getTitle();
        String number = String.valueOf(facility.getNumber());
        // A remaining amount of exactly 0 is shown as "..." instead of a price; any other value,
        // for example 1500, goes through TextUtil.formatAsPrice.
        String remained = facility.getRemained() == 0 ? "..." : "" + TextUtil.formatAsPrice(facility.getRemained());
        int color = context.getResources()
                .getColor(R.color.fab_white);

        holder.titleTextView.setText(title);
        ((AutoResizeTextView) holder.titleTextView).reAdjust();
        holder.numberTextView.setText(number);
        holder.remainTextView.setText(remained);
        ((CardView) holder.itemView).setCardBackgroundColor(color);

        holder.refreshButton.setOnClickListener(refreshButtonOnClickListener);
        holder.payButton.setOnClickListener(payButtonOnClickListener);
        holder.regularButton.setOnClickListener(regularPayButtonOnClickListener);

        // Unlike the button listeners, this one captures the position passed to this bind, so it
        // reports the row's position as of its last bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemViewClick(view, position);
            }
        });
    }

    @Override
    public FacilityModel getItemAt(int position) {
        return facilities.get(position);
    }

    @Override
    public void reload() {
        // Replaces the list with a fresh load from the DAO; no notify call is made here.
        facilities = dao.loadAll();
    }

    /**
     * Shared button listeners, created in the constructor and attached to every holder.
     */
    private View.OnClickListener refreshButtonOnClickListener;
    private View.OnClickListener payButtonOnClickListener;
    private View.OnClickListener regularPayButtonOnClickListener;
}
