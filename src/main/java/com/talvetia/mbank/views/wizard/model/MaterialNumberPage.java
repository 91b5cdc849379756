/*
 * Page model that holds a mask pattern and a password flag until createFragment passes them, with
 * hint, image and description, to a new MaterialNumberFragment.
 */
package com.talvetia.mbank.views.wizard.model;

import android.support.v4.app.Fragment;

import com.tech.freak.wizardpager.model.ModelCallbacks;

public class MaterialNumberPage extends MaterialTextPage {

    String pattern;
    boolean isPassword = false;

    public MaterialNumberPage(ModelCallbacks callbacks, String title) {
        super(callbacks, title);
    }

    public MaterialNumberPage(ModelCallbacks callbacks, String title, String hint) {
        super(callbacks, title);
        this.hint = hint;
    }

    public MaterialNumberPage(ModelCallbacks callbacks, String title, String hint, int image) {
        super(callbacks, title);
        this.hint = hint;
        this.image = image;
    }

    public MaterialNumberPage setPattern(String pattern) {
        this.pattern = pattern;
        return this;
    }

    /**
     * Returns nothing, so unlike setPattern it cannot be chained; it must be called before the
     * fragment is created to have an effect.
     */
    public void isPassword(boolean isPass) {
        this.isPassword = isPass;
    }

    @Override
    public Fragment createFragment() {
        return MaterialNumberFragment.create(getKey(), hint, image, isPassword).setPattern(pattern).setDescription(description);
    }
}
