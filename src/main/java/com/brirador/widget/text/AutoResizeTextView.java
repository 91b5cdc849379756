package com.brirador.widget.text;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A one-line text view that shrinks its text size until the text fits its width, never below half
 * of the size it was given.
 */
public class AutoResizeTextView extends TextView {

    private float maxSize;
    private final Paint measure = new Paint();

    public AutoResizeTextView(Context context) {
        super(context);
        maxSize = getTextSize();
    }

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxSize = getTextSize();
    }

    public AutoResizeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        maxSize = getTextSize();
    }

    /**
     * Fits the current text to the current width; before the first layout it waits for one.
     */
    public void reAdjust() {
        int width = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        if (width <= 0) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (getWidth() > 0) reAdjust();
                }
            });
            return;
        }
        String text = getText().toString();
        measure.set(getPaint());
        float size = maxSize;
        measure.setTextSize(size);
        while (size > maxSize / 2 && measure.measureText(text) > width) {
            size -= 1f;
            measure.setTextSize(size);
        }
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw) reAdjust();
    }
}
