package com.talvetia.mbank.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talvetia.mbank.R;
import com.talvetia.mbank.adapters.TransactionExpandableItemAdapter;
import com.talvetia.mbank.forms.AccountDetailActivity;
import com.talvetia.mbank.provider.ExpandableTransactionDataProvider;
import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils;
import com.brirador.observerable.EndlessRecyclerOnScrollListener;

/**
 * The transaction list of the account detail screen. Its data is the host's
 * ExpandableTransactionDataProvider; scrolling is reported to the host's scroll callbacks, which
 * move the detail header, and reaching the end loads the next page.
 */
public class ExpandableTransactionFragment extends Fragment {
    View header;
    ObservableScrollViewCallbacks scrollCallbacks;
    TransactionExpandableItemAdapter.EventListener eventListener;

    private ObservableRecyclerView recyclerView;
    private RecyclerViewExpandableItemManager expandableItemManager;
    private TransactionExpandableItemAdapter adapter;
    private RecyclerView.Adapter wrappedAdapter;
    private EndlessRecyclerOnScrollListener endlessListener;

    /**
     * @param header          the first row, kept as tall as the detail screen's header
     * @param scrollCallbacks told of every scroll of the list
     */
    public static ExpandableTransactionFragment newInstance(View header, ObservableScrollViewCallbacks scrollCallbacks) {
        ExpandableTransactionFragment fragment = new ExpandableTransactionFragment();
        fragment.header = header;
        fragment.scrollCallbacks = scrollCallbacks;
        return fragment;
    }

    public void setEventListener(TransactionExpandableItemAdapter.EventListener eventListener) {
        this.eventListener = eventListener;
        if (adapter != null)
            adapter.setEventListener(eventListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_expandable_transaction, container, false);
        recyclerView = (ObservableRecyclerView) view.findViewById(R.id.transaction_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());

        expandableItemManager = new RecyclerViewExpandableItemManager(null);
        adapter = new TransactionExpandableItemAdapter(dataProvider(), header);
        adapter.setEventListener(eventListener);
        wrappedAdapter = expandableItemManager.createWrappedAdapter(adapter);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(wrappedAdapter);
        recyclerView.setScrollViewCallbacks(scrollCallbacks);
        endlessListener = new EndlessRecyclerOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int current_page) {
                dataProvider().loadMore(current_page);
                adapter.notifyDataSetChanged();
            }
        };
        recyclerView.addOnScrollListener(endlessListener);
        expandableItemManager.attachRecyclerView(recyclerView);
        return view;
    }

    @Override
    public void onDestroyView() {
        expandableItemManager.release();
        WrapperAdapterUtils.releaseAll(wrappedAdapter);
        super.onDestroyView();
    }

    private ExpandableTransactionDataProvider dataProvider() {
        return ((AccountDetailActivity) getActivity()).getDataProvider();
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * Shows the transactions that match the query and the income (credit) and outcome (debit)
     * switches; paging stays off until reload.
     */
    public void filter(String query, boolean credit, boolean debit) {
        dataProvider().filter(query, credit, debit);
        endlessListener.reset();
        adapter.notifyDataSetChanged();
    }

    /**
     * Back to the first page of the stored transactions.
     */
    public void reload() {
        dataProvider().reload();
        endlessListener.reset();
        adapter.notifyDataSetChanged();
    }
}
