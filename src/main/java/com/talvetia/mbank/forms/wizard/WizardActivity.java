package com.talvetia.mbank.forms.wizard;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.talvetia.mbank.R;
import com.talvetia.mbank.adapters.WizardPagerAdapter;
import com.talvetia.mbank.forms.BaseActivity;
import com.talvetia.mbank.views.wizard.model.AppWizardPage;
import com.tech.freak.wizardpager.model.AbstractWizardModel;
import com.tech.freak.wizardpager.model.ModelCallbacks;
import com.tech.freak.wizardpager.model.Page;
import com.tech.freak.wizardpager.ui.PageFragmentCallbacks;

import java.util.List;

/**
 * Base of the wizards: the model's pages in a pager, Previous and Next below it. Next moves on
 * only from a completed page; on the review step after the last page it calls doComplete.
 */
public abstract class WizardActivity extends BaseActivity implements PageFragmentCallbacks, ModelCallbacks {

	protected ViewPager mPager;
	protected WizardPagerAdapter mPagerAdapter;
	protected Button mNextButton;
	protected Button mPrevButton;
	protected List<Page> mCurrentPageSequence;
	protected boolean mEditingAfterReview;
	private AbstractWizardModel mWizardModel;

	public abstract WizardPagerAdapter getPagerAdapter();

	public abstract AbstractWizardModel getWizardModel();

	protected abstract void doComplete();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wizard);
		activeBack();

		mWizardModel = getWizardModel();
		mWizardModel.registerListener(this);
		mPager = (ViewPager) findViewById(R.id.pager);
		mNextButton = (Button) findViewById(R.id.next_button);
		mPrevButton = (Button) findViewById(R.id.prev_button);
		mPagerAdapter = getPagerAdapter();
		mPager.setAdapter(mPagerAdapter);
		onPageTreeChanged();
		setupWizard();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mWizardModel.unregisterListener(this);
	}

	protected void setupWizard() {
		mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				updateBottomBar();
			}
		});
		mNextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mPager.getCurrentItem() == mCurrentPageSequence.size()) {
					doComplete();
				} else if (allowNextStep(currentPage())) {
					mPager.setCurrentItem(mEditingAfterReview ? mCurrentPageSequence.size() : mPager.getCurrentItem() + 1);
					mEditingAfterReview = false;
				}
			}
		});
		mPrevButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPager.setCurrentItem(mPager.getCurrentItem() - 1);
			}
		});
	}

	protected void updateBottomBar() {
		int position = mPager.getCurrentItem();
		if (position == mCurrentPageSequence.size()) {
			mNextButton.setText(R.string.accept);
			mNextButton.setEnabled(true);
		} else {
			mNextButton.setText(mEditingAfterReview ? R.string.review : R.string.next);
			mNextButton.setEnabled(position != mPagerAdapter.getCutOffPage());
		}
		mPrevButton.setVisibility(position <= 0 ? View.INVISIBLE : View.VISIBLE);
	}

	/**
	 * A page may be left when it is complete or not required.
	 */
	protected boolean allowNextStep(Page page) {
		return page == null || page.isCompleted() || !page.isRequired();
	}

	protected Page currentPage() {
		int position = mPager.getCurrentItem();
		return position < mCurrentPageSequence.size() ? mCurrentPageSequence.get(position) : null;
	}

	public ViewPager pager() {
		return mPager;
	}

	public AbstractWizardModel onGetModel() {
		return mWizardModel;
	}

	/**
	 * The text a page holds under its simple data key, or "" when it holds none.
	 */
	public String getPageData(Page page) {
		String data = page.getData().getString(Page.SIMPLE_DATA_KEY);
		return data == null ? "" : data;
	}

	/**
	 * The value a page gives for the request, which may differ from the text it shows.
	 */
	public String getPageValue(AppWizardPage page) {
		return page.getValue();
	}

	@Override
	public void onPageTreeChanged() {
		mCurrentPageSequence = mWizardModel.getCurrentPageSequence();
		mPagerAdapter.setPages(mCurrentPageSequence, cutOffPage());
		updateBottomBar();
	}

	@Override
	public void onPageDataChanged(Page page) {
		if (cutOffPage() != mPagerAdapter.getCutOffPage())
			mPagerAdapter.setPages(mCurrentPageSequence, cutOffPage());
		updateBottomBar();
	}

	/**
	 * The first required page not completed, or the review step when there is none.
	 */
	private int cutOffPage() {
		for (int i = 0; i < mCurrentPageSequence.size(); i++) {
			Page page = mCurrentPageSequence.get(i);
			if (page.isRequired() && !page.isCompleted())
				return i;
		}
		return mCurrentPageSequence.size();
	}

	@Override
	public Page onGetPage(String key) {
		return mWizardModel.findByKey(key);
	}

	@Override
	public Page onGetCurrentPage() {
		return currentPage();
	}
}
