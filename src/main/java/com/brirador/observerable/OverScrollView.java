package com.brirador.observerable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * A ScrollView that can be pulled past its top or bottom edge. The content follows the finger at
 * half its speed and the listener hears the pull distance (positive when pulled down past the
 * top, negative when pulled up past the bottom) on every move and once more on release. Unless
 * the listener takes the release (returns true), the content springs back.
 */
public class OverScrollView extends ScrollView {

    public interface OverScrollListener {
        boolean onOverScroll(int scrollY, boolean endofScroll);
    }

    private OverScrollListener listener;
    private float lastY;
    private float pull;
    private boolean pulling;

    public OverScrollView(Context context) {
        super(context);
    }

    public OverScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OverScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOverScrollListener(OverScrollListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            lastY = ev.getY();
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = getChildCount() > 0 ? getChildAt(0) : null;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                pull = 0;
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE: {
                float dy = ev.getY() - lastY;
                lastY = ev.getY();
                boolean atTop = !canScrollVertically(-1), atBottom = !canScrollVertically(1);
                if (pulling || (atTop && dy > 0) || (atBottom && dy < 0)) {
                    float next = pull + dy / 2;
                    // A pull that crosses back over the edge ends; ordinary scrolling resumes.
                    if (pull != 0 && Math.signum(next) != Math.signum(pull)) next = 0;
                    pull = next;
                    pulling = pull != 0;
                    if (content != null) content.setTranslationY(pull);
                    if (listener != null) listener.onOverScroll((int) pull, false);
                    if (pulling) return true;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling) {
                    pulling = false;
                    boolean taken = listener != null && listener.onOverScroll((int) pull, true);
                    pull = 0;
                    if (!taken && content != null) content.animate().translationY(0).setDuration(200);
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }
}
