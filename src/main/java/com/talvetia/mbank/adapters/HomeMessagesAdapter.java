/*
 * Lists notifications from NotificationDao as colored cards, with paging, text filtering and a
 * multi-select edit mode. Each card's title, color and icon come from arrays indexed by the
 * notification type: titles and colors from resources, icons from ICONS, so a type must be a valid
 * index into all three. A long click enters edit mode and selects the card; while in edit mode
 * plain clicks toggle selection, otherwise they go to the event listener. loadMore appends pages,
 * reload starts over, and filter replaces the list with matching rows and blocks loadMore until
 * reload.
 */
package com.talvetia.mbank.adapters;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvetia.mbank.R;
import com.talvetia.mbank.realm.dao.NotificationDao;
import com.talvetia.mbank.realm.model.NotificationModel;
import com.brirador.util.DateUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;

/**
 * Adapter for the recycler view of messages.
 */
public class HomeMessagesAdapter extends RecycleViewAdapter<HomeMessagesAdapter.ViewHolder> {

    // Hold references to views so costly findViewById calls need not to be made
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView titleTextView;
        public TextView noteTextView;
        /**
         * Holds the info text and image, hidden together when the info text is empty.
         */
        public LinearLayout infoLayout;
        public TextView infoTextView;
        public ImageView infoImageView;

        public ViewHolder(View itemView) {
            super(itemView);

            titleTextView = (TextView) itemView.findViewById(R.id.note_title);
            noteTextView = (TextView) itemView.findViewById(R.id.note_text);
            infoLayout = (LinearLayout) itemView.findViewById(R.id.note_info_layout);
            infoTextView = (TextView) itemView.findViewById(R.id.note_info);
            infoImageView = (ImageView) itemView.findViewById(R.id.note_info_image);
        }
    }

    // icon per notification type, indexed by type
    private final static int[] ICONS = new int[] {
            R.drawable.ic_noti_logo,
            R.drawable.ic_noti_cash,
            R.drawable.ic_noti_transfer,
            R.drawable.ic_noti_transfer,
            R.drawable.ic_noti_loan,
            R.drawable.ic_noti_transaction,
            R.drawable.ic_noti_transaction,
            R.drawable.ic_noti_charge,
            R.drawable.ic_noti_bill,
            R.drawable.ic_noti_transfer,
            R.drawable.ic_noti_cash,
            R.drawable.ic_noti_logo,
            R.drawable.ic_noti_logo,
            R.drawable.ic_noti_logo,
            R.drawable.ic_noti_logo,
            R.drawable.ic_noti_logo,
            R.drawable.ic_noti_logo,
            R.drawable.ic_noti_transaction,
            R.drawable.ic_noti_transaction,
            R.drawable.ic_noti_transaction,
            R.drawable.ic_noti_logo,
            R.drawable.ic_noti_logo,
            R.drawable.ic_noti_loan,
            R.drawable.ic_noti_logo,
            R.drawable.ic_noti_logo,
            R.drawable.ic_noti_logo,
            R.drawable.ic_noti_logo
    };

    /**
     * Loaded notifications in display order; replaced by reload and filter, extended by loadMore.
     */
    private List<NotificationModel> items = new ArrayList<>();
    /**
     * Type names from R.array.notification_types, indexed by type and also scanned by filter.
     */
    String[] titles;
    int[] colors;

    /**
     * Loads the first count rows and records the uid of the last one in lastId; with an empty
     * result lastId keeps its default of 0.
     */
    public HomeMessagesAdapter(Context context, int count) {
        super(context);
        dao = new NotificationDao(context);
        items = dao.loadPage(0, count, true);
        if (items.size() > 0)
            lastId = items.get(items.size() - 1).getUid();

        colors = context.getResources().getIntArray(R.array.note_colors);
        titles = context.getResources().getStringArray(R.array.notification_types);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_list_item_message, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        Random random = new Random();
        final NotificationModel noteModel = items.get(position);

        // retrieve text from note item
        final String title = titleOf(noteModel.getType());
        final String content = noteModel.getContent();
        // The notification time goes through DateUtil.georgian2Persian and then toDateString; the
        // result is also stored on the model with setInfo.
        final String info = DateUtil.toDateString(
                DateUtil.georgian2Persian(noteModel.getTime()), 2);
        noteModel.setInfo(info);
        // ICONS has 27 entries, so a type outside 0 to 26 throws ArrayIndexOutOfBoundsException
        // here.
        final int icon = ICONS[noteModel.getType()];
        final int color = colorOf(noteModel.getType());

        // display information on view
        holder.titleTextView.setText(title);
        holder.noteTextView.setText(content);
        holder.infoTextView.setText(info);
        holder.infoImageView.setImageResource(icon);

        // hide empty views
        holder.titleTextView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        holder.noteTextView.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
        holder.infoLayout.setVisibility(TextUtils.isEmpty(info) ? View.GONE : View.VISIBLE);

        // modify padding of content; add space if an above view is visible
        int pT = holder.titleTextView.getVisibility() == View.VISIBLE ? holder.itemView.getContext()
                .getResources().getDimensionPixelSize(R.dimen.note_content_spacing) : 0;
        holder.noteTextView.setPadding(holder.noteTextView.getPaddingLeft(), pT
                , holder.noteTextView.getPaddingRight(), holder.noteTextView.getPaddingBottom());

        // The selection color amber_800 overrides the type color; both branches set a color
        // because a recycled holder may still show the color of the card it was last bound to.
        if (selectedItems.contains(noteModel))
            ((CardView) holder.itemView).setCardBackgroundColor(
                    context.getResources().getColor(R.color.amber_800));
        else
            ((CardView) holder.itemView).setCardBackgroundColor(color);

        // set listeners to the card item view
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In edit mode a click only toggles selection and recolors this card directly,
                // without a rebind. Outside edit mode the position is found with indexOf at click
                // time, so it stays correct after insertAt or removeItem shift rows.
                if (editMode) {
                    if (selectedItems.contains(noteModel)) {
                        selectedItems.remove(noteModel);
                        ((CardView) holder.itemView).setCardBackgroundColor(color);
                    }
                    else {
                        selectedItems.add(noteModel);
                        ((CardView) holder.itemView).setCardBackgroundColor(
                                context.getResources().getColor(R.color.amber_800));
                    }
                }
                else
                    onItemViewClick(view, items.indexOf(noteModel));
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Edit mode is entered, and the listener told, only when a listener is set and
                // edit mode is off; the card is selected either way, so with no listener it is
                // selected while editMode stays false.
                if (eventListener != null && !editMode) {
                    editMode = true;
                    eventListener.onEditMode(true, HomeMessagesAdapter.this);
                }
                selectedItems.add(noteModel);
                ((CardView) holder.itemView).setCardBackgroundColor(
                        context.getResources().getColor(R.color.amber_800));
                // Returning true consumes the long press, so the click listener does not also fire
                // for it.
                return true;
            }
        });
    }

    /**
     * Returns the live set rather than a copy, so changes made by the caller alter the adapter's
     * selection.
     */
    public HashSet<NotificationModel> getSelectedItems() {
        return selectedItems;
    }

    /**
     * Leaves edit mode and rebinds every row so selected cards return to their type colors.
     */
    public void clearSelection() {
        editMode = false;
        selectedItems.clear();
        notifyDataSetChanged();
    }

    /**
     * Selects only the items loaded so far; the rebind paints them with the selection color.
     */
    public void selectAll() {
        selectedItems.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Removes the given item and notifies the adapter.
     * @param itemAt : item to be removed
     */
    public void removeItem(NotificationModel itemAt) {
        // indexOf gives -1 for an item not in the list, which is ignored.
        int position = items.indexOf(itemAt);
        if (position >= 0) {
            items.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Inserts an item at the given index and notifies the adapter.
     * @param position : index of item
     * @param item : item to be inserted
     */
    public void insertAt(int position, NotificationModel item) {
        // position must lie between 0 and the current size, or List.add throws
        // IndexOutOfBoundsException.
        items.add(position, item);
        notifyItemInserted(position);
    }

    public String titleOf(int index) {
        return titles[index];
    }

    public int colorOf(int index) {
        return colors[index];
    }

    /**
     * Appends the next 20 rows, using the current item count as the offset, and updates lastId;
     * the adapter is not notified here. While filtering, the list size would not match an offset
     * into the unfiltered pages, hence the early return.
     */
    public void loadMore(int count) {
        if (dataFiltering) return; // prevent from loading new data when filter is active
        items.addAll(dao.loadPage(items.size(), 20, true));
        if (items.size() > 0)
            lastId = items.get(items.size() - 1).getUid();
    }

    public void reload() {
        dataFiltering = false;
        // Clears the filter and reloads the first 30 rows; edit mode and selection are left as
        // they are.
        items = dao.loadPage(0, 30, true);
        if (items.size() > 0)
            lastId = items.get(items.size() - 1).getUid();
    }

    public void filter(String query) {
        dataFiltering = true;
        if (query == null) query = "";
        List<Integer> result = new ArrayList<>();
        // Collects every type whose title matches the query either way, ignoring case: query
        // "loan" matches a title "Loan payment" because the title contains it, and "loan payment
        // due" matches it because the query contains the title. A null query becomes empty, which
        // every title contains, so all types pass.
        for (int i=0; i<titles.length; i++) {
            String ttl = titleOf(i).toUpperCase();
            if (ttl.contains(query.toUpperCase()) || query.toUpperCase().contains(ttl))
                result.add(i);
        }
        // The DAO gets both the query and the matching type indexes; dataFiltering stays true
        // until reload.
        items = dao.filter(query, result.toArray(new Integer[result.size()]));
    }

    public boolean isFiltered() {
        return dataFiltering;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Provides item given the index without creating and binding a view.
     * @param position index of item
     * @return item at given index
     */
    @Override
    public NotificationModel getItemAt(int position) {
        return items.get(position);
    }

    NotificationDao dao;
    boolean dataFiltering = false;

    boolean editMode = false;
    /**
     * Uid of the last loaded item, updated after each load.
     */
    long lastId;
    /**
     * Items picked in edit mode; kept across reload and filter.
     */
    private HashSet<NotificationModel> selectedItems = new HashSet<>();

}
