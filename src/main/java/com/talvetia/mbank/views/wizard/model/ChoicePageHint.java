/*
 * Single-choice wizard step in which each option can carry a hint. The choices and hints are two
 * lists matched by index, and the chosen text is kept under the "_" key. ChoiceFragmentHint is
 * created with the page key to present them. The step is complete once a choice is stored, and the
 * review shows it under the page title.
 */
package com.talvetia.mbank.views.wizard.model;

import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.tech.freak.wizardpager.model.ModelCallbacks;
import com.tech.freak.wizardpager.model.ReviewItem;

import java.util.ArrayList;
import java.util.Arrays;

public class ChoicePageHint extends AppWizardPage {
    protected ArrayList<String> mChoices = new ArrayList<>();
    protected ArrayList<String> mhints = new ArrayList<>();


    public ChoicePageHint(ModelCallbacks callbacks, String title) {
        super(callbacks, title);
    }

    public String getOptionAt(int position) {
        return mChoices.get(position);
    }

    public int getOptionCount() {
        return mChoices.size();
    }

    /**
     * Reads the hint list on its own, so it throws IndexOutOfBoundsException when fewer hints than
     * choices were set.
     */
    public String getHintAt(int i) {
        return mhints.get(i);
    }

    @Override
    public Fragment createFragment() {
        return ChoiceFragmentHint.create(getKey());

    }

    @Override
    public void getReviewItems(ArrayList<ReviewItem> dest) {
        dest.add(new ReviewItem(getTitle(), mData.getString("_"), getKey()));
    }

    @Override
    public boolean isCompleted() {
        return !TextUtils.isEmpty(mData.getString("_"));
    }

    public ChoicePageHint setChoices(String... choices) {
        mChoices.clear();
        mChoices.addAll(Arrays.asList(choices));
        return this;
    }

    public ChoicePageHint setHints(String... hints) {
        mhints.clear();
        mhints.addAll(Arrays.asList(hints));
        return this;
    }

    public ChoicePageHint setValue(String value) {
        mData.putString("_", value);
        return this;
    }
}
