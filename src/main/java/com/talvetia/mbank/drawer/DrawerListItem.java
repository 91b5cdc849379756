package com.talvetia.mbank.drawer;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

/**
 * One row of the side drawer. A title or icon given as a resource id is resolved when it is read,
 * so getTitle and getIcon throw Resources.NotFoundException for an id that does not exist.
 */
public class DrawerListItem {

    private Context mContext;
    private int mTitleRes;
    private int mIconRes;
    private String mTitle;
    private Drawable mIcon;
    private boolean mUseTitleResource;
    private boolean mUseIconResource;

    public void setTitle(Context context, int titleRes) {
        mContext = context;
        mTitleRes = titleRes;
        mTitle = null;
        mUseTitleResource = true;
    }

    public void setTitle(String title) {
        mTitle = title;
        mUseTitleResource = true;
    }

    public void setIcon(Context context, int iconRes) {
        mContext = context;
        mIconRes = iconRes;
        mIcon = null;
        mUseIconResource = true;
    }

    public void setIcon(Drawable icon) {
        mIcon = icon;
        mUseIconResource = true;
    }

    public String getTitle() {
        return mTitle != null ? mTitle : mContext.getString(mTitleRes);
    }

    public Drawable getIcon() {
        return mIcon != null ? mIcon : ContextCompat.getDrawable(mContext, mIconRes);
    }

    /**
     * True once a title has been set, as a resource or as text.
     */
    public boolean useTitleResource() {
        return mUseTitleResource;
    }

    /**
     * True once an icon has been set, as a resource or as a drawable.
     */
    public boolean useIconResource() {
        return mUseIconResource;
    }
}
