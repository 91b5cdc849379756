/*
 * Amount step that also shows a facility's details as receipt rows. onCreateView sets up the
 * inherited input field with its hint, icon and stored value and looks up the five rows. setData
 * later fills those rows and copies the owner, title and payable amount into the page data, so it
 * needs the view to exist first. FacilityAmountPage reads those three stored keys back for its
 * review rows.
 */
package com.talvetia.mbank.views.wizard.model;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvetia.mbank.R;
import com.talvetia.mbank.views.receipt.ReceiptRow;
import com.github.florent37.materialtextfield.MaterialTextField;
import com.brirador.util.IndigoUtil;
import com.tech.freak.wizardpager.model.Page;

public class FacilityAmountFragment extends MaterialCurrencyFragment {
	/**
	 * Page data keys read back by FacilityAmountPage.getReviewItems.
	 */
	public static final String DATA_OWNER = "DATA_OWNER";
	public static final String DATA_TITLE = "DATA_TITLE";
	public static final String DATA_PAY = "DATA_PAY";

	ReceiptRow facOwner;
	ReceiptRow facTitle;
	ReceiptRow facAmount;
	ReceiptRow facFine;
	ReceiptRow facPayable;

	public FacilityAmountFragment() {
	}

	public static FacilityAmountFragment create(String key, String hint, int image) {
		Bundle args = new Bundle();
		args.putString("key", key);
		args.putString("HINT", hint);
		args.putInt("IMAGE", image);
		// Always false here, and onCreateView reads it back into isPass.
		args.putBoolean("PASSWORD", false);

		FacilityAmountFragment fragment = new FacilityAmountFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		String hint = getArguments().getString("HINT");
		// A missing IMAGE argument reads as -1, and only ids of zero or more are applied.
		int image = getArguments().getInt("IMAGE", -1);
		isPass = getArguments().getBoolean("PASSWORD", false);

		View rootView = inflater.inflate(R.layout.fragment_page_fac_amount, container, false);
		((TextView) rootView.findViewById(android.R.id.title)).setText(mPage.getTitle());

		textInput = (MaterialTextField) rootView.findViewById(R.id.data_field);
		textInput.getLabel().setTypeface(IndigoUtil.yekanFace(getActivity()));
		if (hint != null) {
			textInput.getLabel().setText(hint);
		}
		if (image > -1) {
			textInput.getImage().setImageResource(image);
		}
		textInput.setAllowToggleOnClick(false);
		textInput.getEditText().setGravity(Gravity.CENTER);
		textInput.getEditText().setTypeface(IndigoUtil.yekanFace(getActivity()));
		// Restores the amount previously stored under the simple data key.
		textInput.getEditText().setText(mPage.getData().getString(Page.SIMPLE_DATA_KEY));

		// The description view is made visible only when a description was set. Otherwise it keeps
		// the visibility it has in the layout.
		if (description != null) {
			TextView descriptionView = (TextView) rootView.findViewById(R.id.description_field);
			descriptionView.setText(description);
			descriptionView.setVisibility(View.VISIBLE);
		}

		facOwner = (ReceiptRow) rootView.findViewById(R.id.row_facility_owner);
		facTitle = (ReceiptRow) rootView.findViewById(R.id.row_facility_type);
		facAmount = (ReceiptRow) rootView.findViewById(R.id.row_facility_amount);
		facFine = (ReceiptRow) rootView.findViewById(R.id.row_facility_fine);
		facPayable = (ReceiptRow) rootView.findViewById(R.id.row_facility_sum_amount);

		return rootView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	/**
	 * All five values are shown in the rows, but only the owner, title and payable amount go into
	 * page data, so amount and fine never reach the review.
	 */
	public void setData(String owner, String title, String amount, String fine, String payable) {
		facOwner.setValue(owner);
		facTitle.setValue(title);
		facAmount.setValue(amount);
		facFine.setValue(fine);
		facPayable.setValue(payable);

		mPage.getData().putString(DATA_OWNER, owner);
		mPage.getData().putString(DATA_TITLE, title);
		mPage.getData().putString(DATA_PAY, payable);
	}
}
