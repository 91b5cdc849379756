// Stand-in for org.zakariya.stickyheaders.SectioningAdapter (the StickyHeaders library, not served
// by any registry): a RecyclerView adapter over sections. Each section lays out as its header,
// the header's ghost (a placeholder that keeps the header's place in the list while
// StickyHeaderLayoutManager pins the header itself), its items and its footer; subclasses say how
// many sections and items there are and create and bind each kind of holder.
package org.zakariya.stickyheaders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class SectioningAdapter extends RecyclerView.Adapter<SectioningAdapter.ViewHolder> {

    static final int TYPE_HEADER = 0;
    static final int TYPE_GHOST_HEADER = 1;
    static final int TYPE_ITEM = 2;
    static final int TYPE_FOOTER = 3;

    /** Per adapter position: its kind, section and index within the section; null when stale. */
    private int[][] index;

    public SectioningAdapter() {
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                index = null;
            }
        });
    }

    public int getNumberOfSections() {
        return 0;
    }

    public int getNumberOfItemsInSection(int sectionIndex) {
        return 0;
    }

    public boolean doesSectionHaveHeader(int sectionIndex) {
        return false;
    }

    public boolean doesSectionHaveFooter(int sectionIndex) {
        return false;
    }

    public ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int itemType) {
        return null;
    }

    public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerType) {
        return null;
    }

    public FooterViewHolder onCreateFooterViewHolder(ViewGroup parent, int footerType) {
        return null;
    }

    public GhostHeaderViewHolder onCreateGhostHeaderViewHolder(ViewGroup parent) {
        View ghost = new View(parent.getContext());
        ghost.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new GhostHeaderViewHolder(ghost);
    }

    public void onBindItemViewHolder(ItemViewHolder viewHolder, int sectionIndex, int itemIndex, int itemType) {
    }

    public void onBindHeaderViewHolder(HeaderViewHolder viewHolder, int sectionIndex, int headerType) {
    }

    public void onBindFooterViewHolder(FooterViewHolder viewHolder, int sectionIndex, int footerType) {
    }

    /** Call after any change to the sections or their items. */
    public void notifyAllSectionsDataSetChanged() {
        notifyDataSetChanged();
    }

    int[][] index() {
        if (index == null) {
            int count = 0, sections = getNumberOfSections();
            for (int s = 0; s < sections; s++) {
                count += getNumberOfItemsInSection(s) + (doesSectionHaveHeader(s) ? 2 : 0) + (doesSectionHaveFooter(s) ? 1 : 0);
            }
            int[][] rows = new int[count][];
            int p = 0;
            for (int s = 0; s < sections; s++) {
                if (doesSectionHaveHeader(s)) {
                    rows[p++] = new int[]{TYPE_HEADER, s, 0};
                    rows[p++] = new int[]{TYPE_GHOST_HEADER, s, 0};
                }
                for (int i = 0, n = getNumberOfItemsInSection(s); i < n; i++) {
                    rows[p++] = new int[]{TYPE_ITEM, s, i};
                }
                if (doesSectionHaveFooter(s)) {
                    rows[p++] = new int[]{TYPE_FOOTER, s, 0};
                }
            }
            index = rows;
        }
        return index;
    }

    @Override
    public int getItemCount() {
        return index().length;
    }

    @Override
    public int getItemViewType(int position) {
        return index()[position][0];
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every header, item and footer gets user type 0 here. The library asks
        // getSectionHeaderUserType, getSectionItemUserType and getSectionFooterUserType, folds
        // their values into the view type, and passes them on to the create and bind methods.
        switch (viewType) {
            case TYPE_HEADER:
                return onCreateHeaderViewHolder(parent, 0);
            case TYPE_GHOST_HEADER:
                return onCreateGhostHeaderViewHolder(parent);
            case TYPE_FOOTER:
                return onCreateFooterViewHolder(parent, 0);
            default:
                return onCreateItemViewHolder(parent, 0);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        int[] row = index()[position];
        switch (row[0]) {
            case TYPE_HEADER:
                onBindHeaderViewHolder((HeaderViewHolder) holder, row[1], 0);
                break;
            case TYPE_GHOST_HEADER:
                break;
            case TYPE_FOOTER:
                onBindFooterViewHolder((FooterViewHolder) holder, row[1], 0);
                break;
            default:
                onBindItemViewHolder((ItemViewHolder) holder, row[1], row[2], 0);
        }
    }

    /**
     * These holders carry no section or position. In the library, the adapter stores both on each
     * holder as it binds it, and the holder reports them through its getters.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class ItemViewHolder extends ViewHolder {
        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class HeaderViewHolder extends ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class GhostHeaderViewHolder extends ViewHolder {
        public GhostHeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class FooterViewHolder extends ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }
}
