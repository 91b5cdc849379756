/*
 * Fills the drawer rows from DrawerListItem objects and keeps a ViewHolder in each row view's tag
 * so that recycled rows skip the view lookups. Each row's title and icon are reset before the item
 * is applied. A recycled row therefore never shows what its previous item left behind. A title or
 * icon whose resource id cannot be found leaves that part blank instead of failing the list.
 */
package com.talvetia.mbank.drawer;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvetia.mbank.R;

import java.util.List;

/**
 * Upper list of the side drawer: section headers (bold, no icon) and their items.
 */
public class NavigationDrawerAdapter extends ArrayAdapter<DrawerListItem> {
    private int mLayoutResourceId;

    public NavigationDrawerAdapter(Context context, int layoutResourceId, List<DrawerListItem> objects) {
        super(context, layoutResourceId, objects);
        mLayoutResourceId = layoutResourceId;
    }

    @Override
    public long getItemId(int position) {
        // The row's id is its position, so an item's id changes whenever the list's order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A row is inflated and its views are looked up only when the list offers no recycled view
        // to reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(mLayoutResourceId, parent, false);

            viewHolder = new ViewHolder();
            viewHolder.title = (TextView) convertView.findViewById(R.id.navigation_drawer_row_title);
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.navigation_drawer_row_icon);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        DrawerListItem item = getItem(position);
        boolean header = item instanceof DrawerListItemHeader;

        viewHolder.title.setTypeface(null, header ? Typeface.BOLD : Typeface.NORMAL);
        // The title is cleared first because a recycled row still holds the text of the item it
        // showed before.
        viewHolder.title.setText("");
        if (item.useTitleResource()) {
            // getTitle resolves a resource id at the moment it is read and throws
            // NotFoundException for an id that does not exist; the row then shows an empty title.
            try {
                viewHolder.title.setText(item.getTitle());
            } catch (Resources.NotFoundException e) {
                viewHolder.title.setText("");
            }
        }

        // The icon starts hidden and becomes visible only after getIcon succeeds, so headers and
        // failed lookups show no leftover image.
        viewHolder.icon.setVisibility(View.GONE);
        if (!header && item.useIconResource()) {
            try {
                viewHolder.icon.setImageDrawable(item.getIcon());
                viewHolder.icon.setVisibility(View.VISIBLE);
            } catch (Resources.NotFoundException e) {
                viewHolder.icon.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    private class ViewHolder {
        private TextView title;
        private ImageView icon;
    }
}
