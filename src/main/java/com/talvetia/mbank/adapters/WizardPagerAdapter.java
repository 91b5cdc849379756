package com.talvetia.mbank.adapters;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tech.freak.wizardpager.model.Page;
import com.tech.freak.wizardpager.model.ReviewItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of a wizard, one fragment each, and after the last page a review of what was entered.
 * Pages after the cut-off page (the first required page not yet completed) are not shown.
 */
public class WizardPagerAdapter extends FragmentStatePagerAdapter {

	private List<Page> pages = new ArrayList<>();
	private int cutOffPage;
	private Object primaryItem;

	public WizardPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	public void setPages(List<Page> pages, int cutOffPage) {
		this.pages = pages;
		this.cutOffPage = cutOffPage;
		notifyDataSetChanged();
	}

	public int getCutOffPage() {
		return cutOffPage;
	}

	@Override
	public Fragment getItem(int position) {
		if (position >= pages.size()) {
			ReviewFragment review = new ReviewFragment();
			review.pages = pages;
			return review;
		}
		return pages.get(position).createFragment();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Object item = super.instantiateItem(container, position);
		if (item instanceof ReviewFragment)
			((ReviewFragment) item).pages = pages;
		return item;
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
		primaryItem = object;
	}

	/**
	 * The page shown keeps its fragment; the others are made again, as the pages may have changed.
	 */
	@Override
	public int getItemPosition(Object object) {
		return object == primaryItem ? POSITION_UNCHANGED : POSITION_NONE;
	}

	@Override
	public int getCount() {
		return Math.min(cutOffPage + 1, pages.size() + 1);
	}

	/**
	 * Lists the review items of every page, one line each; read again each time it comes into
	 * view, as a page may have changed since (the pager makes it beside the last page).
	 */
	public static class ReviewFragment extends Fragment {
		List<Page> pages = new ArrayList<>();
		TextView text;

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			text = new TextView(getActivity());
			show();
			return text;
		}

		@Override
		public void setUserVisibleHint(boolean isVisibleToUser) {
			super.setUserVisibleHint(isVisibleToUser);
			if (isVisibleToUser && text != null)
				show();
		}

		void show() {
			ArrayList<ReviewItem> items = new ArrayList<>();
			for (Page page : pages)
				page.getReviewItems(items);
			StringBuilder sb = new StringBuilder();
			for (ReviewItem item : items)
				sb.append(item.getTitle()).append(" : ").append(item.getDisplayValue() == null ? "" : item.getDisplayValue()).append("\n");
			text.setText(sb.toString().trim());
		}
	}
}
