/*
 * Wizard step whose single value is a date string under the "_" key, entered through a
 * CalendarFragment built with this page's key and optional hint. The step is complete once that
 * string is non-empty, and the review shows it under the page title.
 */
package com.talvetia.mbank.views.wizard.model;

import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.tech.freak.wizardpager.model.ModelCallbacks;
import com.tech.freak.wizardpager.model.ReviewItem;

import java.util.ArrayList;

public class CalendarPage extends AppWizardPage {
    String hint;

    public CalendarPage(ModelCallbacks callbacks, String title) {
        super(callbacks, title);
    }

    public CalendarPage(ModelCallbacks callbacks, String title, String hint) {
        super(callbacks, title);
        this.hint = hint;
    }

    @Override
    public Fragment createFragment() {
        return CalendarFragment.create(getKey(), hint);
    }

    @Override
    public boolean isCompleted() {
        return !TextUtils.isEmpty(mData.getString("_"));
    }

    @Override
    public void getReviewItems(ArrayList<ReviewItem> dest) {
        dest.add(new ReviewItem(getTitle(), mData.getString("_"), getKey()));
    }

    /**
     * Presets the date text and returns the page so calls can be chained.
     */
    public CalendarPage setValue(String calendar) {
        mData.putString("_", calendar);
        return this;
    }
}
