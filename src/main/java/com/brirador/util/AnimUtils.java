package com.brirador.util;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

/**
 * Entry and exit animations of floating buttons. The listener may be null.
 */
public class AnimUtils {

    static final int DURATION = 300;

    public enum Style {
        /** grows from nothing in place */
        Pop,
        /** flies in from below the parent's bottom edge */
        Shoot
    }

    public static void animateIn(View view, Style style, Animator.AnimatorListener listener) {
        if (style == Style.Pop)
            popIn(view, listener);
        else
            shootIn(view, listener);
    }

    public static void popIn(View view, Animator.AnimatorListener listener) {
        view.setVisibility(View.VISIBLE);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(view, "scaleX", 0f, 1f),
                ObjectAnimator.ofFloat(view, "scaleY", 0f, 1f));
        start(set, new DecelerateInterpolator(), listener);
    }

    /**
     * Shrinks the view to nothing; it is left invisible.
     */
    public static void popOut(final View view, Animator.AnimatorListener listener) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(view, "scaleX", 1f, 0f),
                ObjectAnimator.ofFloat(view, "scaleY", 1f, 0f));
        hideAtEnd(set, view);
        start(set, new AccelerateInterpolator(), listener);
    }

    public static void shootIn(View view, Animator.AnimatorListener listener) {
        view.setVisibility(View.VISIBLE);
        start(ObjectAnimator.ofFloat(view, "translationY", distanceOut(view), 0f), new DecelerateInterpolator(), listener);
    }

    /**
     * Moves the view below the parent's bottom edge; it is left invisible.
     */
    public static void shootOut(View view, Animator.AnimatorListener listener) {
        Animator animator = ObjectAnimator.ofFloat(view, "translationY", 0f, distanceOut(view));
        hideAtEnd(animator, view);
        start(animator, new AccelerateInterpolator(), listener);
    }

    /** From the view's top to below its parent's bottom (or its own height without a parent). */
    private static float distanceOut(View view) {
        int bottom = view.getParent() instanceof ViewGroup ? ((ViewGroup) view.getParent()).getHeight() : view.getBottom();
        return Math.max(bottom - view.getTop(), view.getHeight());
    }

    private static void hideAtEnd(Animator animator, final View view) {
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.INVISIBLE);
            }
        });
    }

    private static void start(Animator animator, android.view.animation.Interpolator interpolator, Animator.AnimatorListener listener) {
        animator.setDuration(DURATION);
        animator.setInterpolator(interpolator);
        if (listener != null) animator.addListener(listener);
        animator.start();
    }
}
