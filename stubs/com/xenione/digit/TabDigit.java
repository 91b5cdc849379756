// Stand-in for com.xenione.digit.TabDigit (the TabDigit flip-clock library, not served by any
// registry): a tab that shows one character of its reel (0 to 9 unless setChars gives another) and
// flips, split-flap style, to the reel's next character on start().
package com.xenione.digit;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class TabDigit extends View {

    private static final long FLIP_MILLIS = 400;

    private char[] chars = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9'};
    private int index;
    private int previous;
    /** Progress of the running flip, 0 to 1; 1 when no flip runs. */
    private float flip = 1f;
    private ValueAnimator animator;

    private final Paint tabPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF tab = new RectF();
    private final int padding;

    public TabDigit(Context context) {
        this(context, null);
    }

    public TabDigit(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        padding = (int) (8 * density);
        tabPaint.setColor(Color.DKGRAY);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(32 * getResources().getDisplayMetrics().scaledDensity);
        setContentDescription(String.valueOf(chars[index]));
    }

    public void setChars(char[] chars) {
        cancelFlip();
        this.chars = chars;
        index = 0;
        requestLayout();
        shown();
    }

    /** Shows the reel's character at this index at once. */
    public void setChar(int index) {
        cancelFlip();
        this.index = index % chars.length;
        shown();
    }

    /** Flips to the reel's next character, after the last back to the first. */
    public void start() {
        cancelFlip();
        previous = index;
        index = (index + 1) % chars.length;
        setContentDescription(String.valueOf(chars[index]));
        flip = 0f;
        animator = ValueAnimator.ofFloat(0f, 1f).setDuration(FLIP_MILLIS);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                flip = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    /** Stops any flip and goes back to the reel's first character. */
    public void reset() {
        cancelFlip();
        index = 0;
        shown();
    }

    /** Redraws, and tells accessibility services the character now shown. */
    private void shown() {
        setContentDescription(String.valueOf(chars[index]));
        invalidate();
    }

    private void cancelFlip() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        flip = 1f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float w = 0;
        for (char c : chars) {
            w = Math.max(w, textPaint.measureText(String.valueOf(c)));
        }
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        int width = (int) Math.ceil(w) + 2 * padding + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(fm.descent - fm.ascent) + 2 * padding + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        char now = chars[index];
        if (flip >= 1f) {
            drawHalf(canvas, now, true, 1f);
            drawHalf(canvas, now, false, 1f);
            return;
        }
        char before = chars[previous];
        // Behind the moving flap: the new character's top and the old character's bottom.
        drawHalf(canvas, now, true, 1f);
        drawHalf(canvas, before, false, 1f);
        // The flap: the old top folding down to the middle, then the new bottom unfolding.
        if (flip < 0.5f) {
            drawHalf(canvas, before, true, 1f - 2f * flip);
        } else {
            drawHalf(canvas, now, false, 2f * flip - 1f);
        }
    }

    /** Draws the top or bottom half of a character's tab, squeezed toward the middle by scale. */
    private void drawHalf(Canvas canvas, char c, boolean top, float scale) {
        float mid = getHeight() / 2f;
        canvas.save();
        canvas.clipRect(0, top ? 0 : mid, getWidth(), top ? mid : getHeight());
        canvas.scale(1f, scale, getWidth() / 2f, mid);
        tab.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        canvas.drawRoundRect(tab, padding / 2f, padding / 2f, tabPaint);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        canvas.drawText(String.valueOf(c), getWidth() / 2f, mid - (fm.ascent + fm.descent) / 2f, textPaint);
        canvas.restore();
    }
}
