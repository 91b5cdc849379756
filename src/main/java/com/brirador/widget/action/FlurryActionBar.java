package com.brirador.widget.action;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirador.util.IndigoUtil;
import com.brirador.widgets.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Custom Action Bar
 * <p/>
 */
public class FlurryActionBar extends RelativeLayout {

    ActionBarListener barListener;
    /**
     * The set of on screen buttons
     */
    List<Button> buttons = new ArrayList<>();
    LayoutInflater inflater = LayoutInflater.from(getContext());
    /**
     * Internal listener to delegate click listeners
     * to external listeners.
     */
    private OnClickListener actionBtnListener = new OnClickListener() {
        // Clicks are dropped while no external listener is set.
        @Override
        public void onClick(View v) {
            if (barListener != null) {
                int id = v.getId();
                // The title reports the left action's id, so listeners handle a title tap like the
                // action button.
                if (id == R.id.title_text) {
                    id = R.id.action;
                }

                barListener.onClick(v, id);
            }

        }
    };

    @SuppressWarnings("unused")
    public FlurryActionBar(Context context) {
        super(context);
    }

    @SuppressWarnings("unused")
    public FlurryActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings("unused")
    public FlurryActionBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Add action to action bar
     *
     * @param action
     * @param id
     */
    public ActionView addAction(Action action, int id) {
        // Needs the inflated layout to contain buttonBar, otherwise addView below throws.
        ViewGroup bar = (ViewGroup) findViewById(R.id.buttonBar);
        //noinspection ResourceType
        ActionView button = (ActionView) inflater.inflate(
                R.layout.view_action_bar_action, bar, false);
        button.setId(id);
        button.setOnClickListener(actionBtnListener);
        button.setBackgroundResource(R.drawable.action_background_cash);

        // Index 0 puts each new action before those added earlier.
        bar.addView(button, 0);
        button.setAction(action, ActionView.ROTATE_CLOCKWISE);
        return button;
    }

    public ImageButton addButton(String contentDescription, int iconResId, int id) {
        ViewGroup bar = (ViewGroup) findViewById(R.id.buttonBar);
        //noinspection ResourceType
        ImageButton button = (ImageButton) inflater.inflate(
                R.layout.view_action_bar_button, bar, false);
        button.setId(id);
        button.setImageResource(iconResId);
        button.setOnClickListener(actionBtnListener);
        button.setBackgroundResource(R.drawable.action_background_cash);
        // Also inserted at index 0, so actions and buttons share one ordering.
        if (contentDescription.isEmpty()) {
            bar.addView(button, 0);
            return button;
        }
        // The word shows under the image, in the button's cell; a tap on it reaches the button.
        button.setContentDescription(contentDescription);
        FrameLayout cell = new FrameLayout(getContext());
        cell.addView(button);
        TextView word = new TextView(getContext());
        word.setText(contentDescription);
        word.setTextColor(Color.WHITE);
        word.setTextSize(10);
        cell.addView(word, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        bar.addView(cell, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return button;
    }

    public void setTitle(final CharSequence title, int delay) {
        // The delay is in milliseconds; the title is applied on the UI thread.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setTitle(title);
            }
        }, delay);
    }

    /**
     * Set the title for the action bar
     *
     * @param title The title to set
     */
    public void setTitle(CharSequence title) {
        getTitle().setText(title);
    }

    /**
     * The current background must be a ColorDrawable, or the cast throws.
     */
    public void setBackgroundWithTransition(int destColor) {

        //Use base animation on background.
        ObjectAnimator anim = ObjectAnimator.ofInt(this, "backgroundColor",
                ((ColorDrawable) getBackground()).getColor(),
                destColor).setDuration(1000);

        // ArgbEvaluator blends each channel separately; plain int interpolation would mix
        // channels.
        anim.setEvaluator(new ArgbEvaluator());
        anim.start();

        // Status bar color is animated with full alpha.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // Alpha is forced to 255, e.g. 0x80FF0000 becomes 0xFFFF0000.
            destColor = Color.argb(255, Color.red(destColor),
                    Color.green(destColor),
                    Color.blue(destColor));
            // Requires the context to be an Activity; status bar color needs API 21.
            ObjectAnimator animator = ObjectAnimator.ofInt(((Activity) getContext()).getWindow(), "statusBarColor",
                    ((Activity) getContext()).getWindow().getStatusBarColor(),
                    destColor).setDuration(2000);

            animator.setDuration(1000);
            animator.setEvaluator(new ArgbEvaluator());
            animator.start();
        }

    }

    public TextView getTitle() {
        return (TextView) findViewById(R.id.title_text);
    }

    /**
     * Turn on left side menu button
     */
    public void activeMenu() {
        // Posting defers the lookup to the UI thread after pending work, so the action view
        // exists.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                ActionView button = (ActionView) findViewById(R.id.action);
                button.setAction(new DrawerAction(), ActionView.ROTATE_CLOCKWISE);
            }
        }, 0);

    }

    /**
     * Turn on left side back button
     */
    public void activeBack() {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                ActionView button = (ActionView) findViewById(R.id.action);
                button.setAction(new BackAction(), ActionView.ROTATE_CLOCKWISE);
            }
        }, 0);
    }

    /**
     * Turn on left side close button
     */
    public void activeClose() {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                ActionView button = (ActionView) findViewById(R.id.action);
                button.setAction(new CloseAction(), ActionView.NO_ROTATION);
            }
        }, 0);
    }

    /**
     * Set external listener for action bar buttons click events.
     *
     * @param listener The button listener to use.
     */
    public void setButtonBarListener(ActionBarListener listener) {
        this.barListener = listener;
        // Only action_left is wired here; added actions and buttons get the same listener when
        // created.
        findViewById(R.id.action_left).setOnClickListener(actionBtnListener);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        IndigoUtil.validateApp(getContext());
    }

    public interface ActionBarListener {
        /**
         * Called when a button in the action bar is clicked.
         *
         * @param v  The view that was clicked
         * @param id The ID of the clicked button
         */
        void onClick(View v, int id);
    }
}
