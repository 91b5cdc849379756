/*
 * A floating action button that implements AnimatedFab, so a sheet controller can show it at an
 * offset and hide it with scale animations. show first starts a property animation toward the
 * given translation. Only if the button was not visible does it also scale the button from 0 to 1
 * about its pivot moved by that offset. hide scales the button down about its current translated
 * pivot and leaves it INVISIBLE. The translation and both scale animations share one duration and
 * the interpolator loaded from msf_interpolator.
 */
package com.brirador.widget;

import android.content.Context;
import android.support.design.widget.FloatingActionButton;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;

import com.gordonwong.materialsheetfab.AnimatedFab;
import com.brirador.widgets.R;

public class Fab extends FloatingActionButton implements AnimatedFab {

    /**
     * Duration in milliseconds, used by the translation and by both scale animations.
     */
    private static final int FAB_ANIM_DURATION = 200;

    public Fab(Context context) {
        super(context);
    }

    public Fab(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Fab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void show() {
        // A zero offset moves the button back to its untranslated position.
        show(0, 0);
    }

    @Override
    public void show(float translationX, float translationY) {
        // The translation starts before the visibility check, so a button that is already visible
        // still slides to the new offset.
        setTranslation(translationX, translationY);

        if (getVisibility() != View.VISIBLE) {
            Animation scaleAnim;
            // The pivot is taken at the target position. For example, a pivot of (28,28) with an
            // offset of (0,-100) gives (28,-72).
            float pivotX = getPivotX() + translationX;
            float pivotY = getPivotY() + translationY;

            // The check uses OR, so a zero in either coordinate falls back to scaling about the
            // center.
            if ((pivotX == 0) || (pivotY == 0)) {
                // Use default if pivot hasn't been set yet (as it would lead to pivot points of
                // (0,0) which looks bad)
                scaleAnim = new ScaleAnimation(0, 1, 0, 1,
                        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            } else {
                scaleAnim = new ScaleAnimation(0, 1, 0, 1, pivotX, pivotY);
            }

            scaleAnim.setDuration(FAB_ANIM_DURATION);
            scaleAnim.setInterpolator(getInterpolator());
            startAnimation(scaleAnim);
        }

        // Visibility is set on every call. For a button that is already visible, only the
        // translation changes.
        setVisibility(View.VISIBLE);
    }

    @Override
    public void hide() {
        if (getVisibility() == View.VISIBLE) {
            float pivotX = getPivotX() + getTranslationX();
            float pivotY = getPivotY() + getTranslationY();

            Animation scaleAnim = new ScaleAnimation(1, 0, 1, 0, pivotX, pivotY);
            scaleAnim.setDuration(FAB_ANIM_DURATION);
            scaleAnim.setInterpolator(getInterpolator());
            startAnimation(scaleAnim);
        }

        // INVISIBLE keeps the button's layout space. The scale-down was started before this line,
        // while the view was still visible.
        setVisibility(View.INVISIBLE);
    }

    private void setTranslation(float x, float y) {
        animate().setInterpolator(getInterpolator())
                .setDuration(FAB_ANIM_DURATION)
                .translationX(x).translationY(y);
    }

    private Interpolator getInterpolator() {
       // The interpolator is loaded again on every call, each time from the same resource.
       return AnimationUtils.loadInterpolator(getContext(), R.interpolator.msf_interpolator);
    }

}
