// Stand-in for org.zakariya.stickyheaders.StickyHeaderLayoutManager (the StickyHeaders library,
// not served by any registry): lays a SectioningAdapter's rows out top to bottom and scrolls them.
// Each section's header is drawn over its ghost; the header of the section at the top stays
// pinned to the top edge until the next section's header pushes it up and away.
package org.zakariya.stickyheaders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class StickyHeaderLayoutManager extends RecyclerView.LayoutManager {

    private SectioningAdapter adapter;
    /** The first laid-out row other than a header, and its top edge. */
    private int anchorPosition;
    private int anchorTop;

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public void onAdapterChanged(RecyclerView.Adapter oldAdapter, RecyclerView.Adapter newAdapter) {
        removeAllViews();
        adapter = (SectioningAdapter) newAdapter;
        anchorPosition = 0;
        anchorTop = 0;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        adapter = (SectioningAdapter) view.getAdapter();
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (adapter == null || state.getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            return;
        }
        fill(recycler, 0);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (adapter == null || getChildCount() == 0) {
            return 0;
        }
        return fill(recycler, dy);
    }

    private int kind(int position) {
        return adapter.index()[position][0];
    }

    private int section(int position) {
        return adapter.index()[position][1];
    }

    private int nextRow(int position) {
        int count = adapter.getItemCount();
        for (int p = position + 1; p < count; p++) {
            if (kind(p) != SectioningAdapter.TYPE_HEADER) return p;
        }
        return -1;
    }

    private int previousRow(int position) {
        for (int p = position - 1; p >= 0; p--) {
            if (kind(p) != SectioningAdapter.TYPE_HEADER) return p;
        }
        return -1;
    }

    private View measured(RecyclerView.Recycler recycler, int position) {
        View view = recycler.getViewForPosition(position);
        measureChildWithMargins(view, 0, 0);
        return view;
    }

    /** Height of a row in the flow; a ghost is as tall as its section's header (one row before it). */
    private int height(RecyclerView.Recycler recycler, int position) {
        View view = measured(recycler, kind(position) == SectioningAdapter.TYPE_GHOST_HEADER ? position - 1 : position);
        int h = getDecoratedMeasuredHeight(view);
        recycler.recycleView(view);
        return h;
    }

    /**
     * Moves the anchor by a scroll of dy, kept within the content's ends, and lays the rows out
     * again; returns the scroll done.
     */
    private int fill(RecyclerView.Recycler recycler, int dy) {
        detachAndScrapAttachedViews(recycler);
        int count = adapter.getItemCount();
        int pos = Math.min(anchorPosition, count - 1);
        if (kind(pos) == SectioningAdapter.TYPE_HEADER) pos++;
        int top = anchorTop - dy;
        int clamp = 0;
        for (int pass = 0; pass < 2; pass++) {
            while (top > 0 && previousRow(pos) >= 0) {
                pos = previousRow(pos);
                top -= height(recycler, pos);
            }
            if (top > 0) {
                clamp += -top;
                top = 0;
            }
            int h;
            while (top + (h = height(recycler, pos)) <= 0 && nextRow(pos) >= 0) {
                top += h;
                pos = nextRow(pos);
            }
            if (pass == 1) break;
            // Past the end: move back down so the last row ends at the bottom edge.
            int bottom = top, p = pos;
            while (p >= 0 && bottom < getHeight() - getPaddingBottom()) {
                bottom += height(recycler, p);
                p = nextRow(p);
            }
            int gap = getHeight() - getPaddingBottom() - bottom;
            if (p >= 0 || gap <= 0) break;
            top += gap;
            clamp += gap;
        }
        anchorPosition = pos;
        anchorTop = top;
        layout(recycler);
        return dy - clamp;
    }

    private void layout(RecyclerView.Recycler recycler) {
        int left = getPaddingLeft();
        int y = anchorTop;
        List<int[]> sections = new ArrayList<>(); // section, ghost top or MIN_VALUE, bottom
        int p = anchorPosition;
        while (p >= 0 && y < getHeight() - getPaddingBottom()) {
            View view = measured(recycler, p);
            int h;
            if (kind(p) == SectioningAdapter.TYPE_GHOST_HEADER) {
                h = height(recycler, p);
            } else {
                h = getDecoratedMeasuredHeight(view);
            }
            addView(view);
            layoutDecorated(view, left, y, left + getDecoratedMeasuredWidth(view), y + h);
            int s = section(p);
            if (sections.isEmpty() || sections.get(sections.size() - 1)[0] != s) {
                sections.add(new int[]{s, Integer.MIN_VALUE, 0});
            }
            int[] last = sections.get(sections.size() - 1);
            if (kind(p) == SectioningAdapter.TYPE_GHOST_HEADER) last[1] = y;
            last[2] = y + h;
            y += h;
            p = nextRow(p);
        }
        // Headers go on top of the rows, each at its ghost, the top one pinned to the top edge.
        for (int[] s : sections) {
            if (!adapter.doesSectionHaveHeader(s[0])) continue;
            int headerPosition = headerPosition(s[0]);
            View header = measured(recycler, headerPosition);
            addView(header);
            int h = getDecoratedMeasuredHeight(header);
            int top = Math.min(Math.max(s[1], getPaddingTop()), s[2] - h);
            layoutDecorated(header, left, top, left + getDecoratedMeasuredWidth(header), top + h);
        }
        List<RecyclerView.ViewHolder> scrap = new ArrayList<>(recycler.getScrapList());
        for (RecyclerView.ViewHolder holder : scrap) {
            recycler.recycleView(holder.itemView);
        }
    }

    private int headerPosition(int section) {
        int[][] index = adapter.index();
        for (int p = 0; p < index.length; p++) {
            if (index[p][0] == SectioningAdapter.TYPE_HEADER && index[p][1] == section) return p;
        }
        return -1;
    }
}
