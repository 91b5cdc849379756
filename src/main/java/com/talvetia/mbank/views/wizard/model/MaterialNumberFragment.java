/*
 * Numeric text page: it switches the input to number entry, hides the text when the PASSWORD
 * argument is set, and applies an optional mask pattern through the base class hooks.
 */
package com.talvetia.mbank.views.wizard.model;

import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

import com.brirador.widget.mask.MaskedEditText;

/**
 * numeric input page, optionally hidden as a password or masked by a pattern
 */

public class MaterialNumberFragment extends MaterialTextFragment {
    /**
     * Set through setPattern after create, not through the arguments bundle.
     */
    String pattern;

    public static MaterialNumberFragment create(String key, String hint, int image, boolean isPassword) {
        Bundle args = new Bundle();
        args.putString(ARG_KEY, key);
        args.putString("HINT", hint);
        args.putInt("IMAGE", image);
        args.putBoolean("PASSWORD", isPassword);

        MaterialNumberFragment fragment = new MaterialNumberFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Called from the base onViewCreated, after onCreateView has read isPass from the arguments.
     */
    @Override
    protected void setInputType(EditText editText) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else {
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        if (isPass) {
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }

    public MaterialNumberFragment setPattern(String pattern) {
        this.pattern = pattern;
        return this;
    }

    /**
     * Called before the stored value is put back into the field; a null pattern leaves the field
     * unmasked.
     */
    @Override
    protected void setInputMask(MaskedEditText editText) {
        if (pattern != null) {
            editText.enablePattern(pattern);
        }
    }

    /**
     * Usable only after onCreateView has assigned textInput.
     */
    public void setText(String txt) {
        this.textInput.getEditText().setText(txt);
    }

    /**
     * Returns an empty string when no pattern was set.
     */
    public String getPattern() {
        return pattern == null ? "" : pattern;
    }
}
