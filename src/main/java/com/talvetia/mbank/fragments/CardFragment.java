package com.talvetia.mbank.fragments;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.talvetia.mbank.R;
import com.talvetia.mbank.adapters.CardListAdapter;
import com.talvetia.mbank.adapters.RecycleViewAdapter;

/**
 * Single-column list of the user's cards; the host reloads it on account updates.
 */
public class CardFragment extends RecycleViewFragment {

    public static CardFragment newInstance() {
        return new CardFragment();
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    @Override
    protected RecycleViewAdapter getAdapter() {
        // Built once and reused, so the base view setup and reload share one adapter.
        if (adapter == null) {
            adapter = new CardListAdapter(getActivity());
        }
        return adapter;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_refreshable_recycleview;
    }

    @Override
    protected int getNumColumns() {
        return 1;
    }
}
