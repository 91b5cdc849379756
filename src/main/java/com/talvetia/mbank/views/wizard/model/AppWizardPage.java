/*
 * Base wizard page that adds an Android Context, string access to the page's data Bundle and an
 * optional validator. When a validator is set, isCompleted returns its verdict instead of the
 * library default, so subclasses that call super.isCompleted() pass through the validator first.
 */
package com.talvetia.mbank.views.wizard.model;

import android.content.Context;

import com.tech.freak.wizardpager.model.ModelCallbacks;
import com.tech.freak.wizardpager.model.Page;

public abstract class AppWizardPage extends Page {
    Context context;
    PageValidator validator;

    protected AppWizardPage(ModelCallbacks callbacks, String title) {
        super(callbacks, title);
    }

    public Page setContext(Context context) {
        this.context = context;
        return this;
    }

    public String getValue() {
        // Reads the entry stored under the key "_"; subclasses such as AutocompletePage store
        // their main value under other keys.
        return getValue("_");
    }

    public String getValue(String key) {
        return getData().getString(key);
    }

    public void setKeyValue(String key, String value) {
        getData().putString(key, value);
    }

    public Context getContext() {
        return context;
    }

    public AppWizardPage setValidator(PageValidator validator) {
        this.validator = validator;
        return this;
    }

    @Override
    public boolean isCompleted() {
        if (validator != null)
            return validator.validate(this);

        return super.isCompleted();
    }

    public interface PageValidator {
        boolean validate(AppWizardPage page);
    }
}
