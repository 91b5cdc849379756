// Stand-in for com.tech.freak.wizardpager.model.Page of the WizardPager fork the app was built with
// (not served): one step of a wizard, with its data, title, key and required flag.
package com.tech.freak.wizardpager.model;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public abstract class Page {
    /** The key a page keeps its one value under. */
    public static final String SIMPLE_DATA_KEY = "_";

    protected ModelCallbacks mCallbacks;
    protected Bundle mData = new Bundle();
    protected String mTitle;
    protected boolean mRequired = false;
    /** The title until the model gives the page a key unique in its tree. */
    private String mKey;

    protected Page(ModelCallbacks callbacks, String title) {
        mCallbacks = callbacks;
        mTitle = title;
        mKey = title;
    }

    public Bundle getData() {
        return mData;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getKey() {
        return mKey;
    }

    void setKey(String key) {
        mKey = key;
    }

    public boolean isRequired() {
        return mRequired;
    }

    public Page setRequired(boolean required) {
        mRequired = required;
        return this;
    }

    public abstract Fragment createFragment();

    public abstract void getReviewItems(ArrayList<ReviewItem> dest);

    /** A page with nothing to check is complete; pages that hold a value override this. */
    public boolean isCompleted() {
        return true;
    }

    public void notifyDataChanged() {
        mCallbacks.onPageDataChanged(this);
    }

    /** Adds the pages the current values lead through: a plain page is just itself. */
    void flattenCurrentPageSequence(List<Page> dest) {
        dest.add(this);
    }

    /** Adds this page and every page under it, whatever the values. */
    void collectPages(List<Page> dest) {
        dest.add(this);
    }
}
