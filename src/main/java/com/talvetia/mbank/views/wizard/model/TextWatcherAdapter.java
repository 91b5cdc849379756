package com.talvetia.mbank.views.wizard.model;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * TextWatcher that does nothing, so a watcher overrides only the calls it needs.
 */
public class TextWatcherAdapter implements TextWatcher {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
