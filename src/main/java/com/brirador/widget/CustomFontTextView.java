/*
 * Extends TextView so that a font named in a layout attribute, given as plain text or as a string
 * resource reference, is loaded from the app's assets and used as the typeface. The two
 * constructors that take attributes run init, except in the layout editor's preview. The
 * one-argument constructor sets no font.
 */
package com.brirador.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import com.brirador.widgets.R;

public class CustomFontTextView extends TextView {


    public CustomFontTextView(Context context) {
        super(context);
    }

    public CustomFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            init(context, attrs);
        }
    }

    public CustomFontTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!isInEditMode()) {
            init(context, attrs);
        }
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CustomFontTextView, 0, 0);


        try {
            CharSequence fontText = array.getText(R.styleable.CustomFontTextView_fontName);
            String fontName = fontText != null ? fontText.toString() : null;
            // Text that starts with "@" is treated as a reference and replaced by that resource's
            // string when the resource id is found. Otherwise the raw text is kept.
            if (fontName != null && fontName.startsWith("@")) {
                int fontResId = array.getResourceId(R.styleable.CustomFontTextView_fontName, 0);
                if (fontResId != 0) {
                    fontName = context.getString(fontResId);
                }
            }
            if (fontName != null && !fontName.equals("")) {
                try {
                    // For example, a fontName of "Sans" loads fonts/Sans.ttf. If loading fails,
                    // the error is logged and the default typeface stays.
                    setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/" + fontName + ".ttf"));
                } catch (Exception e) {
                    Log.e("CustomFontTextView", e.getMessage());
                }
            }
        } finally {
            // Recycling in finally returns the TypedArray even when reading an attribute throws.
            array.recycle();
        }
    }

}
