/*
 * Collects a receiving account and an amount, then passes them to NfcSenderActivity instead of
 * sending a request. updateBottomBar relabels the next button as a receive action when the pager
 * sits one past the last model page. doComplete puts the answers and the window size into extras,
 * starts the sender and finishes this activity shortly afterwards.
 */
package com.talvetia.mbank.forms.wizard;

import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.View;

import com.talvetia.mbank.R;
import com.talvetia.mbank.adapters.WizardPagerAdapter;
import com.talvetia.mbank.realm.dao.AccountsDao;
import com.talvetia.mbank.realm.dao.ParameterDao;
import com.talvetia.mbank.realm.model.AccountModel;
import com.talvetia.mbank.views.wizard.model.ChoicePageHint;
import com.talvetia.mbank.views.wizard.model.MaterialCurrencyPage;
import com.talvetia.nfc.beam.NfcSenderActivity;
import com.brirador.util.TextUtil;
import com.tech.freak.wizardpager.model.AbstractWizardModel;
import com.tech.freak.wizardpager.model.Page;
import com.tech.freak.wizardpager.model.PageList;

import java.util.ArrayList;
import java.util.List;

public class NfcWizardActivity extends WizardActivity {

	@Override
	public WizardPagerAdapter getPagerAdapter() {
		return new WizardPagerAdapter(getSupportFragmentManager());
	}

	@Override
	public AbstractWizardModel getWizardModel() {
		return new NfcWizardModel(this);
	}

	@Override
	protected void updateBottomBar() {
		int position = mPager.getCurrentItem();
		// An index equal to the page count is the position after the last model page, where the
		// button completes the wizard.
		if (position == mCurrentPageSequence.size()) {
			mNextButton.setText(R.string.receive);
			mNextButton.setBackgroundResource(R.drawable.accept_background);
			mNextButton.setTextAppearance(this, R.style.TextAppearanceFinish);
			mNextButton.setTypeface(blackFace());
		} else {
			// The label shows review instead of next when the user came back from that final
			// position to edit a page.
			mNextButton.setText(mEditingAfterReview ? R.string.review : R.string.next);
			mNextButton.setBackgroundResource(R.drawable.action_background_cash);
			TypedValue v = new TypedValue();
			// Resolves the theme's large text appearance, undoing the finish style that the other
			// branch may have set.
			getTheme().resolveAttribute(android.R.attr.textAppearanceLarge, v, true);
			mNextButton.setTextAppearance(this, v.resourceId);
			// Next is disabled on the adapter's cut-off page.
			mNextButton.setEnabled(position != mPagerAdapter.getCutOffPage());
			mNextButton.setTypeface(blackFace());
		}

		// The back button is hidden on the first page but keeps its layout space.
		mPrevButton.setVisibility(position <= 0 ? View.INVISIBLE : View.VISIBLE);
	}

	@Override
	protected void doComplete() {
		Intent i = new Intent(this, NfcSenderActivity.class);
		i.putExtra("ARG_ACCOUNT", getPageData(accountPage));
		i.putExtra("ARG_AMOUNT", getPageData(pricePage));
		// The decor view's width and height are passed as the point named by the reveal extra.
		i.putExtra("REVEAL_START_LOCATION", new int[] {getWindow().getDecorView().getWidth(), getWindow().getDecorView().getHeight()});
		startActivityAfter(i, 10);
		// Finishes this activity 200 ms later rather than at once, leaving the sender activity in
		// front.
		handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				finish();
			}
		}, 200);
	}
	
	/**
	 * Both pages are assigned by onNewRootPageList and read in doComplete.
	 */
	ChoicePageHint accountPage;
	Page pricePage;

	public class NfcWizardModel extends AbstractWizardModel {
		public NfcWizardModel(Context context) {
			super(context);
		}

		@Override
		protected PageList onNewRootPageList() {

			AccountsDao accountsDao = new AccountsDao(mContext);

			List<String> choices = new ArrayList<>();
			List<String> hints = new ArrayList<>();

			List<AccountModel> accounts = accountsDao.loadAccounts();
			getResources().getStringArray(R.array.account_name);
			
			// Unlike the facility payment wizard, this lists every account with no isCanTake
			// filter.
			for (AccountModel model : accounts) {
				choices.add(TextUtil.formatAsKosar(model.getNumber()));
				hints.add(ParameterDao.titleFor(model, mContext));
			}

			accountPage = (ChoicePageHint) new ChoicePageHint(this, getString(R.string.receiver_account))
					.setChoices(choices.toArray(new String[choices.size()]))
					.setHints(hints.toArray(new String[hints.size()]))
					.setRequired(true);
			pricePage = new MaterialCurrencyPage(this, getString(R.string.price), "...", R.drawable.ic_money)
					.setContext(mContext).setRequired(true);

			// Two fixed pages with no branching.
			return new PageList(accountPage, pricePage);
		}
	}
}
