/*
 * A wizard page that collects a numeric verification code, adding an optional resend click handler
 * to the number page it extends. createFragment builds a VerificationCodeFragment from the page's
 * key, hint, image, pattern and description. The resend handler can be set before or after the
 * fragment exists, because the fragment's listener reads the field only when a click happens.
 */
package com.talvetia.mbank.views.wizard.model;

import android.support.v4.app.Fragment;
import android.view.View;

import com.tech.freak.wizardpager.model.ModelCallbacks;

public class VerificationCodePage extends MaterialNumberPage {

    /**
     * Null until setResendListener is called; a null value makes resend clicks do nothing.
     */
    View.OnClickListener resendListener;

    public VerificationCodePage(ModelCallbacks callbacks, String title, String hint) {
        super(callbacks, title);
        this.hint = hint;
    }

    public VerificationCodePage(ModelCallbacks callbacks, String title, String hint, int image) {
        super(callbacks, title);
        this.hint = hint;
        this.image = image;
    }

    /**
     * Sets neither hint nor image, so both keep whatever values the superclass gives them.
     */
    public VerificationCodePage(ModelCallbacks callbacks, String title) {
        super(callbacks, title);
    }

    @Override
    public MaterialNumberPage setPattern(String pattern) {
        this.pattern = pattern;
        return this;
    }

    @Override
    public void isPassword(boolean password) {
        this.isPassword = password;
    }

    public void setResendListener(View.OnClickListener listener) {
        resendListener = listener;
    }

    @Override
    public Fragment createFragment() {
        // The wrapper listener looks up resendListener at click time rather than capturing it
        // here, so replacing the listener later still reaches fragments that were already created.
        return VerificationCodeFragment.create(getKey(), hint, image, new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                if (resendListener != null) {
                    resendListener.onClick(v);
                }
            }
        }).setPattern(pattern).setDescription(description);
    }
}
