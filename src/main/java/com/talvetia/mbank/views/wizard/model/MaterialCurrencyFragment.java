/*
 * Numeric wizard page whose input uses a CurrencyWatcher in place of the base fragment's plain
 * watcher.
 */
package com.talvetia.mbank.views.wizard.model;

import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.widget.EditText;

import com.tech.freak.wizardpager.model.Page;

/**
 * a currency text wizard page with formatted numeric input
 */
public class MaterialCurrencyFragment extends MaterialNumberFragment {
    /**
     * No PASSWORD argument is put here, so the base onCreateView reads false and the input is not
     * hidden.
     */
    public static MaterialCurrencyFragment create(String key, String hint, int image) {
        Bundle args = new Bundle();
        args.putString(ARG_KEY, key);
        args.putString("HINT", hint);
        args.putInt("IMAGE", image);

        MaterialCurrencyFragment fragment = new MaterialCurrencyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Runs at the end of the base onViewCreated, after the plain watcher has been added to the
     * field and kept in the watcher field, so it can be removed here and replaced.
     */
    @Override
    protected void setInputType(final EditText editText) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else {
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        }

        editText.removeTextChangedListener(watcher);
        editText.addTextChangedListener(new CurrencyWatcher(editText) {
            @Override
            public void afterTextChanged(Editable editable) {
                // Stores the displayed text and, like the base watcher, notifies the wizard.
                mPage.getData().putString(Page.SIMPLE_DATA_KEY, editText.getText().toString());
                mPage.notifyDataChanged();
            }
        });
    }
}
