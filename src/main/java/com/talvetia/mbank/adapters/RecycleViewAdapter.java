/*
 * Base for the app's list adapters: keeps the context and one optional event listener, and gives
 * subclasses onItemViewClick to forward card clicks to it. getItemAt returns null and reload does
 * nothing unless a subclass overrides them. RecycleViewEventListener lists the callbacks an
 * adapter can send for clicks, edit mode, removal and refresh.
 */
package com.talvetia.mbank.adapters;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Provides basic functionality of recycler view adapters
 */
public abstract class RecycleViewAdapter<VH extends RecyclerView.ViewHolder>
    extends RecyclerView.Adapter<VH>{

    public RecycleViewAdapter(Context context) {
        this.context = context;
    }

    /**
     * When no listener is set the click is dropped.
     */
    protected void onItemViewClick(View view, int position) {
        if (eventListener != null) {
            eventListener.onItemViewClicked(view, position, RecycleViewAdapter.this);
        }
    }

    /**
     * Default for adapters without an item list; subclasses override it to return their item.
     */
    public Object getItemAt(int position) {
        return null;
    }

    public void reload() {
        // do nothing
    }

    public void setEventListener(RecycleViewEventListener eventListener) {
        this.eventListener = eventListener;
    }
    /**
     * View type ids for subclasses that mix a header row with item rows.
     */
    protected static final int VIEW_TYPE_HEADER = 0;
    protected static final int VIEW_TYPE_ITEM = 1;


    protected Context context;
    /**
     * Null until setEventListener is called, so dispatching code checks for null first.
     */
    RecycleViewEventListener eventListener;

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder (View view) {
            super(view);
        }
    }

    public static class PlaceHolder extends RecyclerView.ViewHolder {
        public PlaceHolder (View view) {
            super(view);
        }
    }

    public interface RecycleViewEventListener {
        void onItemViewClicked(View view, int position, RecyclerView.Adapter adapter);
        void onItemSubViewClicked(View view, int position, RecyclerView.Adapter adapter, int subViewIndex);
        void onEditMode(boolean editing, RecyclerView.Adapter adapter);
        void onItemRemoved(int position, Object item, RecyclerView.Adapter adapter);
        void onViewRefresh(boolean isLastPage, RecyclerView recyclerView, RecyclerView.Adapter adapter,
                           SwipeRefreshLayout swipeRefreshLayout);
    }
}
