/*
 * Wizard page model whose input comes from AutocompleteFragment: it hands hint, image and
 * description to the fragment and lists the chosen text for review. It is complete only when any
 * validator passes and SIMPLE_DATA_KEY holds non-blank text. INDEX_DATA_KEY holds whatever the
 * fragment stored beside the text, a list position or an Entry value.
 */
package com.talvetia.mbank.views.wizard.model;

import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.tech.freak.wizardpager.model.ModelCallbacks;
import com.tech.freak.wizardpager.model.ReviewItem;

import java.util.ArrayList;

public class AutocompletePage extends AppWizardPage {
    public static final String INDEX_DATA_KEY = "INDEX_DATA_KEY";
    /**
     * -1 means no image; the fragment applies the image only for values above -1.
     */
    protected int image = -1;
    protected String hint;
    protected String description;

    public AutocompletePage(ModelCallbacks callbacks, String title) {
        super(callbacks, title);
    }

    public AutocompletePage(ModelCallbacks callbacks, String title, String hint) {
        super(callbacks, title);
        this.hint = hint;
    }

    public AutocompletePage(ModelCallbacks callbacks, String title, String hint, int imageResId) {
        super(callbacks, title);
        this.hint = hint;
        this.image = imageResId;
    }

    public AutocompletePage setDescription(String description) {
        this.description = description;
        return this;
    }

    @Override
    public Fragment createFragment() {
        return AutocompleteFragment.create(getKey(), hint, image).setDescription(description);
    }

    @Override
    public void getReviewItems(ArrayList<ReviewItem> dest) {
        String str = mData.getString(SIMPLE_DATA_KEY);

        // Nothing is added for review until some text has been chosen.
        if (str != null && !str.isEmpty())
            dest.add(new ReviewItem(getTitle(), str, getKey()));

    }

    @Override
    public boolean isCompleted() {
        if (super.isCompleted()) {
            CharSequence cs = mData.getString(SIMPLE_DATA_KEY);

            // Whitespace-only text such as "  " passes the first check but fails the trimmed one.
            return !TextUtils.isEmpty(cs) && !TextUtils.isEmpty(cs.toString().trim());
        }

        return false;
    }

    public AutocompletePage setValue(String value) {
        mData.putString(SIMPLE_DATA_KEY, value);
        return this;
    }

    @Override
    public String getValue() {
        return super.getValue();
    }

    public String getDataKey() {
        return mData.getString(INDEX_DATA_KEY);
    }

    public int getSelectedIndex() {
        try {
            // A missing entry or a non-numeric Entry value such as "abc" makes parseInt throw
            // NumberFormatException, and the method returns -1.
            return Integer.parseInt(mData.getString(INDEX_DATA_KEY));
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
