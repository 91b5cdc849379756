/*
 * Page model for the facility amount step. It builds a FacilityAmountFragment with its hint, icon,
 * pattern and description and always reports itself complete. Its review rows list the owner,
 * facility type and payable amount, read from the keys that the fragment's setData writes.
 */
package com.talvetia.mbank.views.wizard.model;

import android.support.v4.app.Fragment;

import com.talvetia.mbank.R;
import com.tech.freak.wizardpager.model.ModelCallbacks;
import com.tech.freak.wizardpager.model.ReviewItem;

import java.util.ArrayList;

public class FacilityAmountPage extends MaterialCurrencyPage {

	public FacilityAmountPage(ModelCallbacks callbacks, String title, String hint) {
		super(callbacks, title);
		this.hint = hint;
	}

	public FacilityAmountPage(ModelCallbacks callbacks, String title, String hint, int image) {
		super(callbacks, title);
		this.hint = hint;
		this.image = image;
	}

	public FacilityAmountPage(ModelCallbacks callbacks, String title) {
		super(callbacks, title);
	}

	/**
	 * Stores the mask for createFragment and returns this page for chaining.
	 */
	@Override
	public MaterialNumberPage setPattern(String mask) {
		this.pattern = mask;
		return this;
	}

	@Override
	public void isPassword(boolean isPassword) {
		this.isPassword = isPassword;
	}

	@Override
	public Fragment createFragment() {
		return FacilityAmountFragment.create(getKey(), hint, image).setPattern(pattern).setDescription(description);
	}

	@Override
	public boolean isCompleted() {
		// Completion does not depend on any entered value.
		return true;
	}

	@Override
	public void getReviewItems(ArrayList<ReviewItem> dest) {
		dest.add(new ReviewItem(context.getString(R.string.intTheName), getValue(FacilityAmountFragment.DATA_OWNER), getKey()));
		dest.add(new ReviewItem(context.getString(R.string.facility_type), getValue(FacilityAmountFragment.DATA_TITLE), getKey()));
		// The payable amount is followed by a space, the currency sign string and a trailing
		// space.
		dest.add(new ReviewItem(context.getString(R.string.payable_amount), getValue(FacilityAmountFragment.DATA_PAY) + " " + context.getString(R.string.rial_sign) + " ", getKey()));
	}
}
