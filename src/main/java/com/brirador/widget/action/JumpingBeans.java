/*
 * Replaces a TextView's text with a spannable copy ending in three dots, each dot under its own
 * span. One repeating ValueAnimator per dot sets that span's baseline shift on every frame and
 * invalidates the TextView, so the dot is drawn again at its new height. The instance keeps the
 * text from before build and the animators, so stopJumping can cancel them and put that text back.
 */
package com.brirador.widget.action;

import android.animation.ValueAnimator;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Appends three dots to a TextView's text that hop one after another until stopJumping, which puts
 * the original text back.
 */
public final class JumpingBeans {

    private static final int LOOP_MS = 1200;

    private final TextView textView;
    /**
     * Text as it was at build time; stopJumping restores it and replaces anything set in between.
     */
    private final CharSequence original;
    private final List<ValueAnimator> animators = new ArrayList<>();

    private JumpingBeans(TextView textView, CharSequence original) {
        this.textView = textView;
        this.original = original;
    }

    public static Builder with(TextView textView) {
        return new Builder(textView);
    }

    public void stopJumping() {
        for (ValueAnimator animator : animators) animator.cancel();
        // Cleared, so a second call only resets the text.
        animators.clear();
        textView.setText(original);
    }

    public static final class Builder {
        private final TextView textView;
        private boolean dots;

        Builder(TextView textView) {
            this.textView = textView;
        }

        public Builder appendJumpingDots() {
            dots = true;
            return this;
        }

        public JumpingBeans build() {
            CharSequence original = textView.getText();
            JumpingBeans beans = new JumpingBeans(textView, original);
            // Without appendJumpingDots nothing changes, but stopJumping still sets the captured
            // text again.
            if (dots) {
                SpannableStringBuilder text = new SpannableStringBuilder(original);
                int start = text.length();
                text.append("...");
                for (int i = 0; i < 3; i++) {
                    final HopSpan span = new HopSpan();
                    text.setSpan(span, start + i, start + i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // Keyframes are evenly spaced: the dot rises in the first 400 ms, falls in the
                    // next 400 and rests for the last 400.
                    ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f, 0f, 0f);
                    animator.setDuration(LOOP_MS);
                    // Delays of 0, 200 and 400 ms stagger the dots; the delay applies only before
                    // the first run, and equal durations keep the stagger through repeats.
                    animator.setStartDelay(i * LOOP_MS / 6);
                    animator.setRepeatCount(ValueAnimator.INFINITE);
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            // The peak hop is a quarter of the text size: 40-pixel text rises 10
                            // pixels.
                            span.shift = (int) ((Float) animation.getAnimatedValue() * textView.getTextSize() / 4);
                            textView.invalidate();
                        }
                    });
                    beans.animators.add(animator);
                }
                textView.setText(text);
                // The animations start once the spans are in the shown text.
                for (ValueAnimator animator : beans.animators) animator.start();
            }
            return beans;
        }
    }

    /** Raises one character by shift pixels. */
    static final class HopSpan extends MetricAffectingSpan {
        int shift;

        @Override
        public void updateMeasureState(TextPaint tp) {
            // Applied when measuring and when drawing, so the raised dot is laid out and painted
            // at the same height.
            tp.baselineShift += shift;
        }

        @Override
        public void updateDrawState(TextPaint tp) {
            tp.baselineShift += shift;
        }
    }
}
