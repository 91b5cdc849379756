/*
 * Base for list screens. It builds a RecyclerView from a layout, layout manager and adapter that
 * the subclass supplies, and adds an empty-state view, scroll forwarding, endless paging and
 * pull-to-refresh. onCreateView wires these in order. The adapter is kept in a field across view
 * recreations, and the shown subclasses create it once and return that cached instance. A refresh,
 * from a swipe or from triggerRefresh, runs startRefreshing, the subclass onSwipeRefresh and
 * endRefreshing in one delayed step, and the event listener is told before and after. The helpers
 * that look up views in mainView need onCreateView to have run.
 */
package com.talvetia.mbank.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talvetia.mbank.R;
import com.talvetia.mbank.adapters.RecycleViewAdapter;
import jp.wasabeef.recyclerview.animators.LandingAnimator;
import com.brirador.observerable.EndlessRecyclerOnScrollListener;

/**
 * This Class is Base for All RecycleViewImpl Fragments and Manage Common View and Function
 */
public abstract class RecycleViewFragment extends Fragment {
    protected View mainView;
    RecycleViewAdapter adapter;
    RecyclerView recyclerView;
    /**
     * Read only when the view is built; see enableSwipeRefresh(boolean).
     */
    boolean swipeRefresh = true;
    RecycleViewAdapter.RecycleViewEventListener eventListener;
    /**
     * Optional listener from the caller. The wrapper registered in onCreateView forwards to
     * whatever listener is set at each event, so it can be set or swapped after the view exists.
     */
    RecyclerView.OnScrollListener scrollListener;
    private EndlessRecyclerOnScrollListener endlessRecyclerOnScrollListener;
    private RecyclerView.AdapterDataObserver emptyViewObserver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(getLayoutResId(), container, false);
        recyclerView = (RecyclerView) mainView.findViewById(R.id.fragment_recycle_list);
        final RecyclerView.LayoutManager layoutManager = getLayoutManager();
        recyclerView.setLayoutManager(layoutManager);
        if (getAnimator() != null) {
            recyclerView.setItemAnimator(getAnimator());
        }
        // The adapter must exist before enableEmptyView, which reads its count and registers an
        // observer on it.
        adapter = getAdapter();
        enableEmptyView();
        adapter.setEventListener(eventListener);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (scrollListener != null)
                    scrollListener.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (scrollListener != null)
                    scrollListener.onScrollStateChanged(recyclerView, newState);
            }
        });

        // Paging callbacks come from this listener, which is built on the same layout manager. Its
        // onLoadMore hands the page number to the subclass hook, which does nothing by default.
        endlessRecyclerOnScrollListener = new EndlessRecyclerOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int current_page) {
                System.out.println("load More...");
                RecycleViewFragment.this.onLoadMore(current_page);
            }
        };
        recyclerView.addOnScrollListener(endlessRecyclerOnScrollListener);

        enableSwipeRefresh();
        return mainView;
    }

    private void enableEmptyView() {
        // Set once here from the current count, then kept up to date by the observer. Only
        // onChanged is overridden, so only notifyDataSetChanged updates the empty view; range
        // notifications leave it as it was.
        emptyView().setVisibility((adapter.getItemCount() == 0) ? View.VISIBLE : View.GONE);
        emptyViewObserver = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                emptyView().setVisibility((adapter.getItemCount() == 0) ? View.VISIBLE : View.GONE);
            }
        };
        adapter.registerAdapterDataObserver(emptyViewObserver);
    }

    /**
     * The adapter outlives the view, so the observer is removed here to stop it updating the
     * destroyed view's empty view. The next onCreateView registers a new one.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (emptyViewObserver != null && adapter != null) {
            adapter.unregisterAdapterDataObserver(emptyViewObserver);
        }
        emptyViewObserver = null;
    }

    /**
     * Vertical staggered grid with getNumColumns spans; MessageFragment's value of 2, for example,
     * gives two columns.
     */
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new StaggeredGridLayoutManager(getNumColumns(), StaggeredGridLayoutManager.VERTICAL);
    }

    abstract protected RecycleViewAdapter getAdapter();

    protected abstract int getLayoutResId();

    protected abstract int getNumColumns();

    protected LandingAnimator getAnimator() {
        return null;
    }

    protected void onLoadMore(final int current_page) {
    }

    protected void onSwipeRefresh(final SwipeRefreshLayout mSwipeRefreshLayout) {
    }

    /**
     * Acts only if the layout contains the refresh container; otherwise pull-to-refresh stays off.
     */
    protected void enableSwipeRefresh() {
        if (swipeRefreshLayout() != null) {
            swipeRefreshLayout().setEnabled(swipeRefresh);
            swipeRefreshLayout().setColorSchemeResources(R.color.colorThemeBase,
                    R.color.theme_accent, R.color.amber_500);
            swipeRefreshLayout().setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    _onSwipeRefresh(swipeRefreshLayout());
                }
            });
        }
    }

    /**
     * Shows the spinner first, then runs the same path as a user swipe.
     */
    public void triggerRefresh() {
        if (swipeRefreshLayout() != null) {
            swipeRefreshLayout().setRefreshing(true);
            _onSwipeRefresh(swipeRefreshLayout());
        }
    }

    /**
     * The work is posted with a 100 ms delay. Start, subclass refresh and end then run back to
     * back on the UI thread, so endRefreshing clears the spinner as soon as onSwipeRefresh
     * returns, even if that method only started asynchronous work.
     */
    private void _onSwipeRefresh(final SwipeRefreshLayout mSwipeRefreshLayout) {
        swipeRefreshLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                startRefreshing(mSwipeRefreshLayout);
                onSwipeRefresh(mSwipeRefreshLayout);
                endRefreshing(mSwipeRefreshLayout);
            }
        }, 100);
    }

    protected void endRefreshing(SwipeRefreshLayout mSwipeRefreshLayout) {
        swipeRefreshLayout().setRefreshing(false);
        if (eventListener != null)
            eventListener.onViewRefresh(false, recyclerView, adapter, mSwipeRefreshLayout);
    }

    protected void startRefreshing(SwipeRefreshLayout mSwipeRefreshLayout) {
        if (eventListener != null)
            eventListener.onViewRefresh(true, recyclerView, adapter, mSwipeRefreshLayout);
    }

    public SwipeRefreshLayout swipeRefreshLayout() {
        return (SwipeRefreshLayout) mainView.findViewById(R.id.fragment_refresh_container);
    }

    public ViewGroup emptyView() {
        return (ViewGroup) mainView.findViewById(R.id.empty_view);
    }

    /**
     * Works before or after the view exists. onCreateView passes the stored listener to the
     * adapter, and an adapter that is already attached gets the new listener at once.
     */
    public RecycleViewFragment setEventListener(RecycleViewAdapter.RecycleViewEventListener eventListener) {
        this.eventListener = eventListener;
        if (recyclerView != null && recyclerView.getAdapter() != null) {
            ((RecycleViewAdapter) recyclerView.getAdapter()).setEventListener(eventListener);
        }
        return this;
    }

    public RecycleViewFragment setScrollListener(RecyclerView.OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
        return this;
    }

    /**
     * Takes effect at the next onCreateView, when enableSwipeRefresh() reads the flag.
     */
    public RecycleViewFragment enableSwipeRefresh(boolean enabled) {
        this.swipeRefresh = enabled;
        return this;
    }

    protected RecycleViewAdapter.RecycleViewEventListener eventListener() {
        return eventListener;
    }

    /**
     * Does nothing until an adapter has been created, so it never builds one early.
     */
    public void reload() {
        if (adapter != null) {
            getAdapter().reload();
            getAdapter().notifyDataSetChanged();
        }
    }

    public EndlessRecyclerOnScrollListener endlessRecyclerListener() {
        return endlessRecyclerOnScrollListener;
    }

    public RecycleViewAdapter adapter() {
        return adapter;
    }

    public RecyclerView recyclerView() {
        return recyclerView;
    }
}
