// Stand-in for com.tech.freak.wizardpager.model.ReviewItem of the WizardPager fork (not served):
// one row of a wizard's review, naming the page it came from.
package com.tech.freak.wizardpager.model;

public class ReviewItem {
    private final String mTitle;
    private final String mDisplayValue;
    private final String mPageKey;

    public ReviewItem(String title, String displayValue, String pageKey) {
        mTitle = title;
        mDisplayValue = displayValue;
        mPageKey = pageKey;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getDisplayValue() {
        return mDisplayValue;
    }

    public String getPageKey() {
        return mPageKey;
    }
}
