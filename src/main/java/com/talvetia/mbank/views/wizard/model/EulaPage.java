/*
 * Wizard page for an acceptance step. It passes its description and confirm text to EulaFragment
 * and counts as complete only once that fragment has stored "true" in its data.
 */
package com.talvetia.mbank.views.wizard.model;

import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.tech.freak.wizardpager.model.ModelCallbacks;
import com.tech.freak.wizardpager.model.Page;
import com.tech.freak.wizardpager.model.ReviewItem;

import java.util.ArrayList;

public class EulaPage extends AppWizardPage {

    protected CharSequence description;
    protected String confirmText;

    public EulaPage(ModelCallbacks callbacks, String title) {
        super(callbacks, title);
    }

    public EulaPage setDescription(CharSequence desc){
       description = desc;
        return this;
    }

    public EulaPage setConfirmText(String text){
        confirmText = text;
        return this;
    }

    @Override
    public Fragment createFragment(){
        return EulaFragment.create(getKey(), description, confirmText);
    }

    @Override
    public boolean isCompleted() {
        // The comparison ignores case, matching the string the fragment writes. A missing or
        // "false" value keeps the step incomplete.
        return !TextUtils.isEmpty(mData.getString(Page.SIMPLE_DATA_KEY)) && mData.getString(Page.SIMPLE_DATA_KEY).equalsIgnoreCase("true");
    }

    /**
     * This page adds no review rows.
     */
    @Override
    public void getReviewItems(ArrayList<ReviewItem> dest) {

    }

}
