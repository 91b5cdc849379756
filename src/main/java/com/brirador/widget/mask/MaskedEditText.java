package com.brirador.widget.mask;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;

import com.brirador.widgets.R;

/**
 * An edit text whose digits are laid into a mask as they are typed: each slot character ('#', or
 * the char_representation attribute) takes the next digit and every other mask character is
 * written as it stands. The text ends after the last filled slot, or, with mask_fill set, runs to
 * the end of the mask with the empty slots shown as that character. Without a mask the text is
 * left alone.
 */
public class MaskedEditText extends AppCompatEditText {

    private String mask;
    private char slot = '#';
    private String fill;
    private boolean formatting;

    private final TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (!formatting && mask != null) apply(s);
        }
    };

    public MaskedEditText(Context context) {
        super(context);
        addTextChangedListener(watcher);
    }

    public MaskedEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.support.v7.appcompat.R.attr.editTextStyle);
    }

    public MaskedEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addTextChangedListener(watcher);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaskedEditText);
        try {
            String representation = a.getString(R.styleable.MaskedEditText_char_representation);
            if (!TextUtils.isEmpty(representation)) slot = representation.charAt(0);
            fill = a.getString(R.styleable.MaskedEditText_mask_fill);
            if (TextUtils.isEmpty(fill)) fill = null;
            String xmlMask = a.getString(R.styleable.MaskedEditText_mask);
            if (!TextUtils.isEmpty(xmlMask)) setMask(xmlMask);
        } finally {
            a.recycle();
        }
    }

    /**
     * Sets the mask and lays the current text into it.
     */
    public void setMask(String mask) {
        this.mask = mask;
        if (getText() != null) apply(getText());
    }

    /**
     * Masks the input with the pattern, as setMask does; the number pages use it for codes and
     * phone numbers.
     */
    public void enablePattern(String pattern) {
        setMask(pattern);
    }

    private void apply(Editable s) {
        StringBuilder digits = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            boolean literal = i < mask.length() && mask.charAt(i) != slot && mask.charAt(i) == s.charAt(i);
            if (!literal && Character.isDigit(s.charAt(i))) digits.append(s.charAt(i));
        }
        StringBuilder out = new StringBuilder();
        int used = 0, end = 0;
        for (int i = 0; i < mask.length(); i++) {
            char c = mask.charAt(i);
            if (c != slot) {
                out.append(c);
            } else if (used < digits.length()) {
                out.append(digits.charAt(used++));
                end = out.length();
            } else if (fill != null) {
                out.append(fill);
            } else {
                break;
            }
        }
        String text = used == 0 ? "" : fill != null ? out.toString() : out.substring(0, end);
        if (!text.equals(s.toString())) {
            formatting = true;
            try {
                s.replace(0, s.length(), text);
            } finally {
                formatting = false;
            }
        }
        if (getSelectionEnd() != end && end <= length()) setSelection(end);
    }
}
