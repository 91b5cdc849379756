// Stand-in for com.wooplr.spotlight.SpotlightView (Spotlight, not served): a one-time highlight of
// a view. It masks the screen but for a ring around the target, shows a heading and a text, and
// goes on a tap (or back, if allowed), telling the listener. Each usage id shows once until
// PreferencesManager.resetAll.
package com.wooplr.spotlight;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wooplr.spotlight.prefs.PreferencesManager;
import com.wooplr.spotlight.utils.SpotlightListener;

public class SpotlightView extends FrameLayout {
    private final SpotlightConfig config;
    private final View target;
    private final String usageId;
    private final SpotlightListener listener;
    private final LinearLayout texts;
    private final Paint erase = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF hole = new RectF();
    private float sweep = 0;
    private boolean dismissing = false;

    private SpotlightView(Activity activity, Builder builder) {
        super(activity);
        config = builder.config;
        target = builder.target;
        usageId = builder.usageId;
        listener = builder.listener;
        setWillNotDraw(false);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        setFocusable(true);
        setFocusableInTouchMode(true);
        erase.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        ring.setStyle(Paint.Style.STROKE);
        ring.setStrokeWidth(4);
        ring.setColor(config.getLineAndArcColor());

        texts = new LinearLayout(activity);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.addView(text(activity, builder.heading, config.getHeadingTvColor(), config.getHeadingTvSize(), builder.typeface));
        texts.addView(text(activity, builder.subHeading, config.getSubHeadingTvColor(), config.getSubHeadingTvSize(), builder.typeface));
        texts.setAlpha(0);
        addView(texts, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private static TextView text(Activity activity, String text, int color, int size, Typeface typeface) {
        TextView view = new TextView(activity);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        if (typeface != null)
            view.setTypeface(typeface);
        return view;
    }

    /** The ring sits on the target; the texts go below it, or above it when it is low on the screen. */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int[] at = new int[2], self = new int[2];
        target.getLocationInWindow(at);
        getLocationInWindow(self);
        float cx = at[0] - self[0] + target.getWidth() / 2f;
        float cy = at[1] - self[1] + target.getHeight() / 2f;
        float radius = Math.max(target.getWidth(), target.getHeight()) / 2f + 16;
        hole.set(cx - radius, cy - radius, cx + radius, cy + radius);
        texts.setY(cy < getHeight() / 2f ? hole.bottom + 16 : hole.top - 16 - texts.getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(config.getMaskColor());
        canvas.drawOval(hole, erase);
        // The stub draws only the ring, sweeping it over the line-animation duration. Spotlight's
        // own view also draws a line from the ring to the texts.
        canvas.drawArc(hole, -90, sweep, false, ring);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (config.isPerformClick() && hole.contains(event.getX(), event.getY()))
                target.performClick();
            // Any tap ends the spotlight here. In Spotlight's own view, a dismissOnTouch setting
            // decides whether a tap outside the target dismisses it.
            dismiss();
        }
        return true;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && config.isDismissOnBackpress()) {
            if (event.getAction() == KeyEvent.ACTION_UP)
                dismiss();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    private void appear() {
        setAlpha(0);
        animate().alpha(1).setDuration(config.getIntroAnimationDuration()).withEndAction(new Runnable() {
            @Override
            public void run() {
                ValueAnimator arc = ValueAnimator.ofFloat(0, 360).setDuration(config.getLineAnimationDuration());
                arc.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        sweep = (float) animation.getAnimatedValue();
                        invalidate();
                    }
                });
                arc.start();
                texts.animate().alpha(1).setDuration(config.getFadingTextDuration());
            }
        });
        requestFocus();
    }

    private void dismiss() {
        if (dismissing)
            return;
        dismissing = true;
        animate().alpha(0).setDuration(config.getFadingTextDuration()).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                ((ViewGroup) getParent()).removeView(SpotlightView.this);
                if (listener != null)
                    listener.onUserClicked(usageId);
            }
        });
    }

    public static class Builder {
        private final Activity activity;
        private SpotlightConfig config = new SpotlightConfig();
        private View target;
        private String heading = "";
        private String subHeading = "";
        private Typeface typeface;
        private String usageId;
        private SpotlightListener listener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setConfiguration(SpotlightConfig config) {
            this.config = config;
            return this;
        }

        public Builder target(View target) {
            this.target = target;
            return this;
        }

        public Builder headingTvText(String text) {
            heading = text;
            return this;
        }

        public Builder subHeadingTvText(String text) {
            subHeading = text;
            return this;
        }

        public Builder setTypeface(Typeface typeface) {
            this.typeface = typeface;
            return this;
        }

        public Builder usageId(String usageId) {
            this.usageId = usageId;
            return this;
        }

        public Builder setListener(SpotlightListener listener) {
            this.listener = listener;
            return this;
        }

        /** Shows the spotlight over the activity, unless this usage id has been shown before; returns it, or null. */
        public SpotlightView show() {
            PreferencesManager preferences = new PreferencesManager(activity);
            if (preferences.isDisplayed(usageId))
                return null;
            preferences.setDisplayed(usageId);
            SpotlightView view = new SpotlightView(activity, this);
            ((ViewGroup) activity.getWindow().getDecorView()).addView(view,
                    new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            view.appear();
            return view;
        }
    }
}
