// Stand-in for com.tech.freak.wizardpager.model.SingleFixedChoicePage of the WizardPager fork (not
// served): a page where one of a list of choices is picked. The chosen text is kept under
// SIMPLE_DATA_KEY and its position in the list under OPTION_DATA_KEY.
package com.tech.freak.wizardpager.model;

import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.tech.freak.wizardpager.ui.SingleChoiceFragment;

import java.util.ArrayList;
import java.util.Arrays;

public class SingleFixedChoicePage extends Page {
    public static final String OPTION_DATA_KEY = "option";
    protected ArrayList<String> mChoices = new ArrayList<>();

    public SingleFixedChoicePage(ModelCallbacks callbacks, String title) {
        super(callbacks, title);
    }

    @Override
    public Fragment createFragment() {
        return SingleChoiceFragment.create(getKey());
    }

    public String getOptionAt(int position) {
        return mChoices.get(position);
    }

    public int getOptionCount() {
        return mChoices.size();
    }

    @Override
    public void getReviewItems(ArrayList<ReviewItem> dest) {
        dest.add(new ReviewItem(getTitle(), mData.getString(SIMPLE_DATA_KEY), getKey()));
    }

    @Override
    public boolean isCompleted() {
        return !TextUtils.isEmpty(mData.getString(SIMPLE_DATA_KEY));
    }

    /** Replaces the choices; the chosen value stays as it was. */
    public SingleFixedChoicePage setChoices(String... choices) {
        mChoices.clear();
        mChoices.addAll(Arrays.asList(choices));
        return this;
    }

    /** Presets the choice (without notifying, as while the model is built); its option is its place in the list. */
    public SingleFixedChoicePage setValue(String value) {
        return setValue(value, String.valueOf(mChoices.indexOf(value)));
    }

    public SingleFixedChoicePage setValue(String value, String option) {
        mData.putString(SIMPLE_DATA_KEY, value);
        mData.putString(OPTION_DATA_KEY, option);
        return this;
    }

    /** The position of the chosen option, or -1 when none is chosen. */
    public int getSelectedOption() {
        try {
            return Integer.parseInt(mData.getString(OPTION_DATA_KEY));
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
