/*
 * Shows a description and a check control the user taps to accept it, and stores the choice as the
 * string "true" or "false" under the page's simple data key. The page comes from the callbacks
 * stored in onAttach, so onAttach must run before onCreate. onCreateView reads the saved string
 * back, so the check state survives re-creation of the view.
 */
package com.talvetia.mbank.views.wizard.model;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.talvetia.mbank.R;
import com.tech.freak.wizardpager.model.Page;
import com.tech.freak.wizardpager.ui.PageFragmentCallbacks;

public class EulaFragment extends Fragment {
	protected static final String ARG_KEY = "key";

	protected Page mPage;
	protected CheckedTextView check;

	private String mKey;
	private PageFragmentCallbacks mCallbacks;

	/**
	 * The description is stored as a CharSequence so that styled text is kept in the arguments.
	 */
	public static EulaFragment create(String key, CharSequence desc, String confirmText) {
		Bundle args = new Bundle();
		args.putString(ARG_KEY, key);
		args.putCharSequence("DESCRIPTION", desc);
		args.putString("MESSAGE", confirmText);

		EulaFragment fragment = new EulaFragment();
		fragment.setArguments(args);
		return fragment;
	}

	public EulaFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle args = getArguments();
		mKey = args.getString(ARG_KEY);
		mPage = mCallbacks.onGetPage(mKey);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		CharSequence desc = getArguments().getCharSequence("DESCRIPTION");
		String confirm = getArguments().getString("MESSAGE");

		View rootView = inflater.inflate(R.layout.fragment_page_eula, container, false);
		((TextView) rootView.findViewById(android.R.id.title)).setText(mPage.getTitle());

		TextView textView = (TextView) rootView.findViewById(R.id.description_field);
		check = (CheckedTextView) rootView.findViewById(R.id.btn_accept);

		textView.setText(desc);
		check.setText(confirm);

		// Only "true", in any letter case, restores the checked state. A missing or other value
		// leaves the view's default.
		if("true".equalsIgnoreCase(mPage.getData().getString(Page.SIMPLE_DATA_KEY))){
			check.setChecked(true);
		}

		return rootView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		if (!(activity instanceof PageFragmentCallbacks)) {
			throw new ClassCastException("Activity must implement PageFragmentCallbacks");
		}

		mCallbacks = (PageFragmentCallbacks) activity;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mCallbacks = null;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// The click handler toggles the state itself, then records it as text and notifies the
		// page.
		check.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				check.setChecked(!check.isChecked());
				mPage.getData().putString(Page.SIMPLE_DATA_KEY, check.isChecked() ? "true" : "false");
				mPage.notifyDataChanged();
			}
		});
	}
}
