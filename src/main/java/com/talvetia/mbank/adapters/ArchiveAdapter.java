/*
 * Loads the first page of notifications through NotificationDao when constructed. loadMore adds
 * the next page after the rows already held, and reload goes back to the first page only. Each row
 * takes its title and card colour from resource arrays indexed by the notification's type, shows
 * the content and a Persian date made from its time, and hides any part that is empty.
 */
package com.talvetia.mbank.adapters;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvetia.mbank.R;
import com.talvetia.mbank.realm.dao.NotificationDao;
import com.talvetia.mbank.realm.model.NotificationModel;
import com.brirador.util.DateUtil;

import java.util.List;

/**
 * Archived notifications of the given types, newest first, a page at a time. The single type -1
 * stands for the plain messages: rows without a receipt, and type 16.
 */
public class ArchiveAdapter extends RecycleViewAdapter<ArchiveAdapter.ViewHolder> {

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView titleTextView;
        public TextView noteTextView;
        public LinearLayout infoLayout;
        public TextView infoTextView;

        public ViewHolder(View itemView) {
            super(itemView);

            titleTextView = (TextView) itemView.findViewById(R.id.note_title);
            noteTextView = (TextView) itemView.findViewById(R.id.note_text);
            infoLayout = (LinearLayout) itemView.findViewById(R.id.note_info_layout);
            infoTextView = (TextView) itemView.findViewById(R.id.note_info);
        }
    }

    /**
     * Rows per page; after two pages the list holds 40 and loadMore asks for rows from offset 40.
     */
    private static final int PAGE_SIZE = 20;

    private final NotificationDao dao;
    /**
     * The types given to the constructor; the single value -1 picks the plain messages.
     */
    private final int[] types;
    private List<NotificationModel> items;
    private final String[] titles;
    private final int[] colors;

    public ArchiveAdapter(Context context, int... types) {
        super(context);
        this.types = types;
        dao = new NotificationDao(context);
        items = load(0);
        // indexed by notification type, as in HomeMessagesAdapter
        colors = context.getResources().getIntArray(R.array.note_colors);
        titles = context.getResources().getStringArray(R.array.notification_types);
    }

    /**
     * A single -1 goes to loadNonReceipt; any other list, even one type, goes to loadReceipt with
     * every type given.
     */
    private List<NotificationModel> load(int offset) {
        if (types.length == 1 && types[0] == -1)
            return dao.loadNonReceipt(offset, PAGE_SIZE);
        return dao.loadReceipt(offset, PAGE_SIZE, types);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_list_item_archive, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final NotificationModel model = items.get(position);
        // The type is used as an index into the titles and colours arrays, so it must lie within
        // both arrays.
        String title = titleOf(model.getType());
        String content = model.getContent();
        String info = DateUtil.toDateString(DateUtil.georgian2Persian(model.getTime()), 2);

        holder.titleTextView.setText(title);
        holder.noteTextView.setText(content);
        holder.infoTextView.setText(info);
        // Empty title, content or date collapses its view with GONE, so no blank space is kept in
        // the card.
        holder.titleTextView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        holder.noteTextView.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
        holder.infoLayout.setVisibility(TextUtils.isEmpty(info) ? View.GONE : View.VISIBLE);
        ((CardView) holder.itemView).setCardBackgroundColor(colorOf(model.getType()));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Looks the model up in the list held at click time instead of using the bound
                // position.
                onItemViewClick(view, items.indexOf(model));
            }
        });
    }

    public String titleOf(int index) {
        return titles[index];
    }

    public int colorOf(int index) {
        return colors[index];
    }

    /**
     * Appends the next page; the caller notifies the change.
     */
    public void loadMore() {
        // The offset is the count already held, so pages follow each other without gaps or repeats
        // while the stored rows stay the same.
        items.addAll(load(items.size()));
    }

    @Override
    public void reload() {
        // Starts again from offset 0; rows from earlier loadMore calls are dropped until loadMore
        // runs again.
        items = load(0);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public NotificationModel getItemAt(int position) {
        return items.get(position);
    }
}
