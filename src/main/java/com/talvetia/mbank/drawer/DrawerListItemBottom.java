/*
 * Entry for the bottom section of the navigation drawer. The constructor fills in the title and
 * icon for the two predefined ids, and any other value, CUSTOM included, leaves them for the
 * caller to set. It also carries a click listener, which stays null until set.
 */
package com.talvetia.mbank.drawer;

import android.content.Context;
import android.view.View;

import com.talvetia.mbank.R;

public class DrawerListItemBottom extends DrawerListItem {
    
    /**
     * CUSTOM matches no case in the constructor, so nothing is set.
     */
    public static final int CUSTOM = -1;
    public static final int SETTINGS = 0;
    public static final int HELP_AND_FEEDBACK = 1;

    private View.OnClickListener mOnClickListener;

    public DrawerListItemBottom(Context context, int definedItem) {
        super();
        switch (definedItem) {
            case SETTINGS:
            	setTitle(context, R.string.settings);
            	setIcon(context, R.drawable.ic_setting);
                break;
            case HELP_AND_FEEDBACK:
            	setTitle(context, R.string.help_and_feedback);
            	setIcon(context, R.drawable.ic_help);
                break;
        }
    }

    public View.OnClickListener getOnClickListener() {
        return mOnClickListener;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }
}
