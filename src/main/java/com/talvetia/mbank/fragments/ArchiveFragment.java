/*
 * Lists, in two columns, the stored notifications of the types passed to newInstance. The types
 * travel in the fragment arguments, and the adapter is built from them once and reused. Further
 * pages are appended through loadMore, and a swipe resets the endless-scroll listener before
 * reloading from the start. Both changes run on the UI thread and are followed by a full data-set
 * notification.
 */
package com.talvetia.mbank.fragments;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;

import com.talvetia.mbank.R;
import com.talvetia.mbank.adapters.ArchiveAdapter;
import com.talvetia.mbank.adapters.RecycleViewAdapter;

/**
 * One tab of the archive: the stored notifications of the given types (-1 alone for the plain
 * messages), loading further pages while scrolling.
 */
public class ArchiveFragment extends RecycleViewFragment {

    public static ArchiveFragment newInstance(int... types) {
        ArchiveFragment fragment = new ArchiveFragment();
        Bundle args = new Bundle();
        // Kept in the arguments rather than a field, so a recreated fragment rebuilds its adapter
        // with the same types.
        args.putIntArray("ARG_TYPES", types);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected RecycleViewAdapter getAdapter() {
        if (adapter == null) {
            // Built once, so each loaded page adds to the same list.
            adapter = new ArchiveAdapter(getActivity(), getArguments().getIntArray("ARG_TYPES"));
        }
        return adapter;
    }

    @Override
    protected void onLoadMore(int current_page) {
        // Run on the UI thread so the change to the adapter and its notification both happen
        // there.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((ArchiveAdapter) adapter).loadMore();
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onSwipeRefresh(SwipeRefreshLayout mSwipeRefreshLayout) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Reset first so the listener's page count starts again with the reloaded list.
                endlessRecyclerListener().reset();
                adapter.reload();
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_refreshable_recycleview;
    }

    @Override
    protected int getNumColumns() {
        return 2;
    }
}
