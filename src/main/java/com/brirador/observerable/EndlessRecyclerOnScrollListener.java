package com.brirador.observerable;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

/**
 * Asks for the next page when the list is scrolled down to within a few items of its end. Pages
 * count from 1 (the first, already shown); a new page is asked for only after the last one has
 * arrived, that is after the item count grew.
 */
public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {

    private static final int THRESHOLD = 5;

    private final RecyclerView.LayoutManager layoutManager;
    private int previousTotal = 0;
    private boolean loading = true;
    private int currentPage = 1;

    public EndlessRecyclerOnScrollListener(RecyclerView.LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int visible = recyclerView.getChildCount();
        int total = layoutManager.getItemCount();
        int first = firstVisible();
        if (loading && total > previousTotal) {
            loading = false;
            previousTotal = total;
        }
        if (!loading && dy > 0 && total - visible <= first + THRESHOLD) {
            currentPage++;
            loading = true;
            onLoadMore(currentPage);
        }
    }

    private int firstVisible() {
        if (layoutManager instanceof LinearLayoutManager)
            return ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            int first = Integer.MAX_VALUE;
            for (int p : ((StaggeredGridLayoutManager) layoutManager).findFirstVisibleItemPositions(null))
                if (p >= 0) first = Math.min(first, p);
            return first == Integer.MAX_VALUE ? 0 : first;
        }
        return 0;
    }

    /**
     * Starts over from page 1, as after the list was reloaded.
     */
    public void reset() {
        previousTotal = 0;
        loading = true;
        currentPage = 1;
    }

    public abstract void onLoadMore(int current_page);
}
