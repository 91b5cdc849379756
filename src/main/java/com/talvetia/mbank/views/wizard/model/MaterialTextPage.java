/*
 * Base page model for single-line text: it holds the hint, image and description passed to
 * MaterialTextFragment and reads the text that fragment stores under Page.SIMPLE_DATA_KEY.
 */
package com.talvetia.mbank.views.wizard.model;

import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.tech.freak.wizardpager.model.ModelCallbacks;
import com.tech.freak.wizardpager.model.Page;
import com.tech.freak.wizardpager.model.ReviewItem;

import java.util.ArrayList;

/**
 * this is a basic page that is used in wizard, or any page to input one line of text in to a view
 * and load a preset value into it or not, based on the stored value
 */

public class MaterialTextPage extends AppWizardPage {
    /**
     * -1 means no image; the fragment applies only values above -1.
     */
    protected int image = -1;
    protected String hint;
    protected String description;

    /**
     * Protected so that subclasses can build pages without a hint.
     */
    protected MaterialTextPage(ModelCallbacks callbacks, String title) {
        super(callbacks, title);
    }

    public MaterialTextPage(ModelCallbacks callbacks, String title, String hint) {
        super(callbacks, title);
        this.hint = hint;
    }

    public MaterialTextPage(ModelCallbacks callbacks, String title, String hint, int image) {
        super(callbacks, title);
        this.hint = hint;
        this.image = image;
    }

    public MaterialTextPage setDescription(String description) {
        this.description = description;
        return this;
    }

    @Override
    public Fragment createFragment() {
        return MaterialTextFragment.create(getKey(), hint, image).setDescription(description);
    }

    @Override
    public void getReviewItems(ArrayList<ReviewItem> dest) {
        String value = mData.getString(Page.SIMPLE_DATA_KEY);
        // Empty or missing text adds no review row.
        if (value == null || value.isEmpty()) {
            return;
        }
        dest.add(new ReviewItem(getTitle(), value, getKey()));
    }

    @Override
    public boolean isCompleted() {
        // The parent's check must pass before the text is looked at.
        boolean complete = super.isCompleted();
        if (!complete) {
            return false;
        }
        String value = mData.getString(Page.SIMPLE_DATA_KEY);
        // Whitespace-only text counts as empty: "   " trims to "" and the page stays incomplete.
        if (TextUtils.isEmpty(value) || TextUtils.isEmpty(value.trim())) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Presets the text the fragment shows when its view is built.
     */
    public MaterialTextPage setValue(String value) {
        mData.putString(Page.SIMPLE_DATA_KEY, value);
        return this;
    }


}
