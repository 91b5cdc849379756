/*
 * Shows home messages in a two-column staggered grid that loads more items as the user scrolls and
 * can be filtered by a search key. The base's endless-scroll listener calls onLoadMore with a page
 * number. A pull-to-refresh resets that paging and reloads the adapter from the start.
 */
package com.talvetia.mbank.fragments;

import android.support.v4.widget.SwipeRefreshLayout;

import com.talvetia.mbank.R;
import com.talvetia.mbank.adapters.HomeMessagesAdapter;
import com.talvetia.mbank.adapters.RecycleViewAdapter;
import com.brirador.util.BiDiString;

public class MessageFragment extends RecycleViewFragment {


    public static MessageFragment newInstance() {
        return new MessageFragment();
    }

    @Override
    protected RecycleViewAdapter getAdapter() {
        if (adapter == null) {
            // The value from getNumItems, 30 unless a subclass overrides it, is passed to the
            // adapter constructor.
            adapter = new HomeMessagesAdapter(getActivity(), getNumItems());
        }
        return adapter;
    }

    @Override
    protected void onLoadMore(final int current_page) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((HomeMessagesAdapter) adapter).loadMore(current_page);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onSwipeRefresh(final SwipeRefreshLayout mSwipeRefreshLayout) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The endless listener is reset before the adapter reloads, so its paging starts
                // over along with the list.
                endlessRecyclerListener().reset();
                adapter.reload();
                adapter.notifyDataSetChanged();
                System.out.println("message list updated");
            }
        });
    }

    /**
     * The key passes through BiDiString.decodeNumbers before filtering. Because this goes through
     * getAdapter, it creates the adapter if the view has not been built yet.
     */
    public void filter(String key) {
        ((HomeMessagesAdapter) getAdapter()).filter(BiDiString.decodeNumbers(key));
        getAdapter().notifyDataSetChanged();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_refreshable_recycleview;
    }

    @Override
    protected int getNumColumns() {
        return 2;
    }

    protected int getNumItems() {
        return 30;
    }
}
