// Stand-in for com.github.florent37.materialtextfield.MaterialTextField of the fork the app was built
// with (not served): a label over an image and the EditText child given in the layout (a plain
// EditText when the layout gives none), whose hint is the label unless code sets one; the hint then
// follows the label. Reduced, only the label shows; expanded, the field shows for typing. A click
// toggles it when allowed, focuses the text when allowed, and is passed on to the user's click
// listener. The expand listener hears of each expansion; its callers open a date picker on one, so a
// reduction, which opens nothing, is not told.
package com.github.florent37.materialtextfield;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MaterialTextField extends LinearLayout {
    private static final float LABEL_REDUCED_SP = 18;
    private static final float LABEL_EXPANDED_SP = 12;

    private final TextView label;
    private final ImageView image;
    private final TextView clearButton;
    private final LinearLayout row;
    private EditText editText;
    private boolean expanded = false;
    private boolean allowToggleOnClick = true;
    private boolean allowTextOnClick = true;
    private boolean clearAllowed = false;
    private OnClickListener userClickListener;
    private OnExpandListener expandListener;

    public MaterialTextField(Context context) {
        this(context, null);
    }

    public MaterialTextField(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // the text's hint says what the label says, so a label that code sets shows there too
        label = new TextView(context) {
            @Override
            public void setText(CharSequence text, BufferType type) {
                super.setText(text, type);
                if (editText != null)
                    editText.setHint(text);
            }
        };
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, LABEL_REDUCED_SP);
        image = new ImageView(context);
        clearButton = new TextView(context);
        clearButton.setText("\u00d7");
        clearButton.setGravity(Gravity.CENTER);
        clearButton.setVisibility(GONE);
        row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.addView(image, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        row.addView(clearButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        row.setVisibility(GONE);
        super.addView(label, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        super.addView(row, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        OnClickListener click = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (allowToggleOnClick)
                    toggle();
                if (allowTextOnClick && expanded)
                    editText.requestFocus();
                if (userClickListener != null)
                    userClickListener.onClick(MaterialTextField.this);
            }
        };
        setOnClickListener(click);
        label.setOnClickListener(click);
        clearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setText("");
            }
        });
        if (attrs == null)
            setEditText(new EditText(context));
    }

    /**
     * The layout's EditText child moves into the field's row, before the clear button; its hint
     * is the label until code sets one.
     */
    @Override
    public void addView(View child, int index, android.view.ViewGroup.LayoutParams params) {
        if (child instanceof EditText && editText == null)
            setEditText((EditText) child);
        else
            super.addView(child, index, params);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (editText == null)
            setEditText(new EditText(getContext()));
    }

    private void setEditText(EditText child) {
        editText = child;
        label.setText(child.getHint());
        row.addView(child, 1, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        child.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                performClick();
            }
        });
    }

    public TextView getLabel() {
        return label;
    }

    public ImageView getImage() {
        return image;
    }

    public EditText getEditText() {
        return editText;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void expand() {
        if (expanded)
            return;
        expanded = true;
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, LABEL_EXPANDED_SP);
        row.setVisibility(VISIBLE);
        clearButton.setVisibility(clearAllowed ? VISIBLE : GONE);
        if (expandListener != null)
            expandListener.expand(true);
    }

    public void reduce() {
        if (!expanded)
            return;
        expanded = false;
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, LABEL_REDUCED_SP);
        row.setVisibility(GONE);
        editText.clearFocus();
    }

    public void toggle() {
        if (expanded)
            reduce();
        else
            expand();
    }

    public void setAllowToggleOnClick(boolean allow) {
        allowToggleOnClick = allow;
    }

    public void setAllowTextOnClick(boolean allow) {
        allowTextOnClick = allow;
    }

    public void setUserClickListener(OnClickListener listener) {
        userClickListener = listener;
    }

    /** Shows a button that empties the text while the field is expanded. */
    public void allowClearButton(boolean allow) {
        clearAllowed = allow;
        clearButton.setVisibility(allow && expanded ? VISIBLE : GONE);
    }

    /** Shows the error on the text. */
    public void setError(CharSequence error) {
        editText.setError(error);
    }

    public void setExpandListener(OnExpandListener listener) {
        expandListener = listener;
    }

    public interface OnExpandListener {
        void expand(boolean expanded);
    }
}
