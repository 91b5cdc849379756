package com.talvetia.mbank.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

/**
 * The word of an image-only button: a text beside the sibling that android:labelFor names, shown,
 * moved and scaled as that button is, so it shows only while its button does (code shows, hides
 * and animates the buttons, never their words).
 */
public class FabLabel extends TextView implements ViewTreeObserver.OnPreDrawListener {
    /** The labelled button, looked up once the label and its siblings are in a window. */
    private View button;

    public FabLabel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        button = ((View) getParent()).findViewById(getLabelFor());
        getViewTreeObserver().addOnPreDrawListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnPreDrawListener(this);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onPreDraw() {
        if (button == null)
            return true;
        // Only a change is set: setting a value redraws, even an unchanged NaN (a button that
        // was never laid out), which would redraw on every frame.
        if (Float.compare(getTranslationX(), button.getTranslationX()) != 0)
            setTranslationX(button.getTranslationX());
        if (Float.compare(getTranslationY(), button.getTranslationY()) != 0)
            setTranslationY(button.getTranslationY());
        if (Float.compare(getScaleX(), button.getScaleX()) != 0)
            setScaleX(button.getScaleX());
        if (Float.compare(getScaleY(), button.getScaleY()) != 0)
            setScaleY(button.getScaleY());
        if (getVisibility() != button.getVisibility())
            setVisibility(button.getVisibility());
        return true;
    }
}
