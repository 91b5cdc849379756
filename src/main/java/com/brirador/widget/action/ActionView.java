/*
 * Keeps the three lines now on screen in one twelve-float array, four values per line, and draws
 * them scaled to the largest square that fits inside the padding. setAction cancels any running
 * morph. The first time, it copies the new action's lines in at once. Later, it animates each
 * value from what is shown to the target, and can turn the canvas half a circle back to upright.
 * onDraw joins lines into strokes by the action's segments only when the view is at rest; during a
 * morph every line is drawn alone.
 */
package com.brirador.widget.action;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.brirador.widgets.R;

/**
 * Draws an Action's three lines and morphs from one action to the next. Attributes: av_color (line
 * colour, white by default) and av_action (the first action: 1 drawer, 2 back, 3 close, 4 accept).
 */
public class ActionView extends View {

    /** Second argument of setAction: morph in place, or turn half a circle while morphing. */
    public static final int NO_ROTATION = 0, ROTATE_CLOCKWISE = 1, ROTATE_COUNTER_CLOCKWISE = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Shown coordinates as fractions of the square's side, overwritten on every animation frame.
     */
    private final float[] lines = new float[12];
    private final Path path = new Path();
    private Action action;
    private float degrees;
    private long duration;
    private ValueAnimator animator;

    public ActionView(Context context) {
        this(context, null);
    }

    public ActionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ActionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        // Read once here; setAnimationDuration changes it for morphs started after that call.
        duration = getResources().getInteger(R.integer.av_animationDuration);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ActionView, defStyle, 0);
        try {
            paint.setColor(a.getColor(R.styleable.ActionView_av_color, Color.WHITE));
            // A missing or unknown av_action (0 here) gives null, and the view draws nothing until
            // setAction is called.
            Action first = actionOf(a.getInt(R.styleable.ActionView_av_action, 0));
            if (first != null) setAction(first, NO_ROTATION);
        } finally {
            a.recycle();
        }
    }

    private static Action actionOf(int code) {
        switch (code) {
            case 1: return new DrawerAction();
            case 2: return new BackAction();
            case 3: return new CloseAction();
            case 4: return new AcceptAction();
            default: return null;
        }
    }

    public Action getAction() {
        return action;
    }

    public int getColor() {
        return paint.getColor();
    }

    public void setAnimationDuration(long duration) {
        this.duration = duration;
    }

    /**
     * Shows the action; the first one appears at once, later ones morph from what is shown.
     */
    public void setAction(Action next, int rotation) {
        if (animator != null) animator.cancel();
        final float[] to = next.getLineData();
        boolean first = action == null;
        action = next;
        if (first) {
            System.arraycopy(to, 0, lines, 0, lines.length);
            invalidate();
            return;
        }
        // Starting from a copy of what is shown, not from the old action's data, lets a morph that
        // interrupts another carry on from the halfway shape.
        final float[] from = lines.clone();
        // degrees runs from turn down to 0: clockwise starts at -180 and rises, which
        // canvas.rotate turns clockwise, ending upright.
        final float turn = rotation == ROTATE_CLOCKWISE ? -180f : rotation == ROTATE_COUNTER_CLOCKWISE ? 180f : 0f;
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.setInterpolator(BakedBezierInterpolator.getInstance());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (Float) animation.getAnimatedValue();
                for (int i = 0; i < lines.length; i++) lines[i] = from[i] + (to[i] - from[i]) * f;
                degrees = turn * (1 - f);
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (action == null) return;
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float size = Math.min(w, h);
        if (size <= 0) return;
        // The stroke scales with the icon: a 48-pixel square gives 4-pixel lines.
        paint.setStrokeWidth(size / 12f);
        // Centres the square: with 60 by 48 inside the padding, size is 48 and left is the left
        // padding plus 6.
        float left = getPaddingLeft() + (w - size) / 2, top = getPaddingTop() + (h - size) / 2;
        canvas.save();
        canvas.rotate(degrees, left + size / 2, top + size / 2);
        boolean[] drawn = new boolean[3];
        // Segments are joined only at rest, because during a morph the line ends may not meet.
        if (degrees == 0 && (animator == null || !animator.isRunning())) {
            for (LineSegment segment : action.getLineSegments()) {
                path.reset();
                for (int k = 0; k < segment.starts.length; k++) {
                    int s = segment.starts[k];
                    if (k == 0) {
                        // The first row is traced backward, end to start, so its start point joins
                        // the start of the next row, which is then traced forward.
                        path.moveTo(left + lines[s + 2] * size, top + lines[s + 3] * size);
                    }
                    path.lineTo(left + lines[s] * size, top + lines[s + 1] * size);
                    if (k > 0) path.lineTo(left + lines[s + 2] * size, top + lines[s + 3] * size);
                    // starts holds offsets into lineData, so dividing by 4 gives the line's index.
                    drawn[s / 4] = true;
                }
                canvas.drawPath(path, paint);
            }
        }
        // Lines in no segment are drawn as single strokes, and so are all three during a morph.
        for (int i = 0; i < 3; i++) {
            if (drawn[i]) continue;
            int s = i * 4;
            canvas.drawLine(left + lines[s] * size, top + lines[s + 1] * size,
                    left + lines[s + 2] * size, top + lines[s + 3] * size, paint);
        }
        canvas.restore();
    }
}
