// Stand-in for com.makeramen.dragsortadapter.DragSortAdapter (the DragSortAdapter library, not
// served by any registry): a RecyclerView adapter whose rows are reordered by dragging. A holder's
// startDrag() starts a platform drag of its row; while the drag passes over another row the
// adapter's move(from, to) reorders the data and the list shows the move; near the list's top or
// bottom edge the list scrolls.
package com.makeramen.dragsortadapter;

import android.graphics.Point;
import android.support.v7.widget.RecyclerView;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;

public abstract class DragSortAdapter<VH extends DragSortAdapter.ViewHolder> extends RecyclerView.Adapter<VH> {

    private final RecyclerView recyclerView;
    private long draggingId = RecyclerView.NO_ID;
    private float touchX, touchY;

    public DragSortAdapter(final RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        setHasStableIds(true);
        recyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                touchX = e.getX();
                touchY = e.getY();
                return false;
            }
        });
        recyclerView.setOnDragListener(new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                if (event.getLocalState() != DragSortAdapter.this) {
                    return false;
                }
                switch (event.getAction()) {
                    case DragEvent.ACTION_DRAG_LOCATION:
                        dragTo(event.getX(), event.getY());
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        endDrag();
                        break;
                }
                return true;
            }
        });
    }

    /** Where the row with this stable id is now. */
    public abstract int getPositionForId(long id);

    /** Moves the item at fromPosition to toPosition in the data; true when it moved. */
    public abstract boolean move(int fromPosition, int toPosition);

    private void dragTo(float x, float y) {
        int edge = recyclerView.getHeight() / 8;
        if (y < edge) {
            recyclerView.scrollBy(0, -edge / 4);
        } else if (y > recyclerView.getHeight() - edge) {
            recyclerView.scrollBy(0, edge / 4);
        }
        View under = recyclerView.findChildViewUnder(x, y);
        if (under == null) {
            return;
        }
        int to = recyclerView.getChildAdapterPosition(under);
        int from = getPositionForId(draggingId);
        if (to != RecyclerView.NO_POSITION && from != to && move(from, to)) {
            notifyItemMoved(from, to);
        }
    }

    @Override
    public void onViewRecycled(VH holder) {
        holder.itemView.setVisibility(View.VISIBLE);
    }

    private void endDrag() {
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForItemId(draggingId);
        if (holder != null) {
            holder.itemView.setVisibility(View.VISIBLE);
        }
        draggingId = RecyclerView.NO_ID;
    }

    public static abstract class ViewHolder extends RecyclerView.ViewHolder {

        private final DragSortAdapter<?> adapter;

        public ViewHolder(DragSortAdapter<?> adapter, View itemView) {
            super(itemView);
            this.adapter = adapter;
        }

        /** Starts dragging this row; the row stays hidden, its shadow follows the finger. */
        public final void startDrag() {
            Point touch = new Point((int) adapter.touchX - itemView.getLeft(), (int) adapter.touchY - itemView.getTop());
            adapter.draggingId = getItemId();
            if (itemView.startDragAndDrop(null, getShadowBuilder(itemView, touch), adapter, 0)) {
                itemView.setVisibility(View.INVISIBLE);
            } else {
                adapter.draggingId = RecyclerView.NO_ID;
            }
        }

        public View.DragShadowBuilder getShadowBuilder(View itemView, Point touchPoint) {
            return new DragSortShadowBuilder(itemView, touchPoint);
        }
    }
}
