/*
 * Paints a circle of one colour that grows from a point until it covers the whole view, or shrinks
 * back into that point. Both directions go through one ValueAnimator that writes the radius each
 * frame and invalidates, and onDraw draws the circle from the shared centre, radius and paint.
 * Each new call cancels the running animation first. A hide that runs to its end sets the view's
 * background to the given colour, so that colour stays once the circle is gone.
 */
package com.brirador.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.brirador.widgets.R;

/**
 * Fills itself with a colour spreading as a circle from a point (reveal), or draws the circle
 * shrinking back into the point (hide). After hide the view shows the given colour.
 */
public class CircularRevealView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Centre and current radius of the circle, written by animate and its update listener and read
     * by onDraw.
     */
    private float centerX, centerY, radius;
    private Animator animator;

    public CircularRevealView(Context context) {
        super(context);
    }

    public CircularRevealView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircularRevealView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void reveal(int x, int y, int color, Animator.AnimatorListener listener) {
        setVisibility(View.VISIBLE);
        // Clears a background left by an earlier hide, so only the growing circle shows.
        setBackgroundColor(0);
        animate(x, y, color, 0f, farthestCorner(x, y),
                getResources().getInteger(R.integer.rcv_animationDurationReveal), listener, null);
    }

    public void hide(int x, int y, int color, Animator.AnimatorListener listener) {
        // The circle shrinks in the colour it has now, normally the one the last reveal painted;
        // the color argument becomes the background only at the end.
        int from = paint.getColor();
        setBackgroundColor(0);
        animate(x, y, from, farthestCorner(x, y), 0f,
                getResources().getInteger(R.integer.rcv_animationDurationHide), listener, color);
    }

    private void animate(int x, int y, int color, float fromRadius, float toRadius, long duration,
                         Animator.AnimatorListener listener, final Integer endColor) {
        // Cancelling the old animation fires its cancel and end callbacks, including any caller's
        // listener, before the new one begins.
        if (animator != null) animator.cancel();
        centerX = x;
        centerY = y;
        paint.setColor(color);
        ValueAnimator anim = ValueAnimator.ofFloat(fromRadius, toRadius);
        anim.setDuration(duration);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                radius = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        if (endColor != null) {
            anim.addListener(new AnimatorListenerAdapter() {
                // Set on cancel, so a hide cut short by a newer reveal or hide does not overwrite
                // the newer call's background.
                private boolean cancelled;

                @Override
                public void onAnimationCancel(Animator animation) {
                    cancelled = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (!cancelled) setBackgroundColor(endColor);
                }
            });
        }
        if (listener != null) anim.addListener(listener);
        animator = anim;
        anim.start();
    }

    private float farthestCorner(int x, int y) {
        // Radius that reaches the corner farthest from (x, y): in a 100 by 200 view touched at
        // (30, 50), dx = 70 and dy = 150, giving about 165.5.
        float dx = Math.max(x, getWidth() - x), dy = Math.max(y, getHeight() - y);
        return (float) Math.hypot(dx, dy);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // At radius zero, as after a finished hide, no circle is drawn and only the background
        // shows.
        if (radius > 0) canvas.drawCircle(centerX, centerY, radius, paint);
    }
}
