/*
 * Asks whether a one-time password is for a card or for the internet bank. The card branch adds a
 * page of active cards and a page choosing the first or second card password. The model stores its
 * pages in the activity's fields so that doComplete can read their answers. doComplete sends an
 * OTP request whose type and target depend on the branch, and the activity finishes once that
 * request is reported as sent.
 */
package com.talvetia.mbank.forms.wizard;

import android.content.Context;

import com.talvetia.mbank.R;
import com.talvetia.mbank.adapters.WizardPagerAdapter;
import com.talvetia.mbank.event.Actions;
import com.talvetia.mbank.event.PacketSentEvent;
import com.talvetia.mbank.realm.dao.CardDao;
import com.talvetia.mbank.realm.dao.UserDataDao;
import com.talvetia.mbank.realm.model.CardModel;
import com.talvetia.messages.model.OtpRequest;
import com.brirador.util.TextUtil;
import com.tech.freak.wizardpager.model.AbstractWizardModel;
import com.tech.freak.wizardpager.model.BranchPage;
import com.tech.freak.wizardpager.model.PageList;
import com.tech.freak.wizardpager.model.SingleFixedChoicePage;

import java.util.ArrayList;
import java.util.List;

public class GenerateOtpWizardActivity extends WizardActivity {
	
	@Override
	public WizardPagerAdapter getPagerAdapter() {
		return new WizardPagerAdapter(getSupportFragmentManager());
	}

	@Override
	public AbstractWizardModel getWizardModel() {
		return new OtpWizardModel(this);
	}

	@Override
	protected void doComplete() {
		boolean isInternetBank = getPageData(mainPage).equalsIgnoreCase(getString(R.string.internet_bank));
		// 3: internet bank, 1: first card password, 2: second card password
		int type = isInternetBank ? 3 : 1;
		// The stored user's id is the internet bank target; the card branch overwrites it below.
		String target = new UserDataDao(this).loadFirst().getUserId();
		if (!isInternetBank) {
			// For example, choosing the second password on a card gives type 2 and a target of
			// that card's digits only.
			type = getPageData(passTypePage).equalsIgnoreCase(getString(R.string.pass1)) ?
					1 : 2;
			target = TextUtil.numbersOf(getPageData(cardsPage));
		}
		request(Actions.OTP_REQUEST).message(new OtpRequest.Builder().type(type).target(target).build()).send();
	}
	
	@Override
	public void sendComplete(PacketSentEvent event) {
		super.sendComplete(event);
		// Only a successful OTP request finishes the activity.
		if (event.isSuccess() && event.getSourcePacket().header.action == Actions.OTP_REQUEST.value())
			finish();
	}
	
	/**
	 * These fields are assigned by onNewRootPageList and stay null until the model builds its
	 * pages.
	 */
	SingleFixedChoicePage cardsPage;
	SingleFixedChoicePage passTypePage;
	BranchPage mainPage;
	
	public class OtpWizardModel extends AbstractWizardModel {
		public OtpWizardModel(Context context) {
			super(context);
		}

		@Override
		protected PageList onNewRootPageList() {

			CardDao cardDao = new CardDao(mContext);

			List<String> cards = new ArrayList<>();

			List<CardModel> models = cardDao.loadActiveCards();
			for (CardModel model : models) {
				// Cards are shown formatted; doComplete strips them back to digits with numbersOf.
				cards.add(TextUtil.formatAsCard(model.getCardNumber()));
			}

			cardsPage = (SingleFixedChoicePage) new SingleFixedChoicePage(this, getString(R.string.for_card))
					.setChoices(cards.toArray(new String[cards.size()]))
					.setRequired(true);
			
			passTypePage = (SingleFixedChoicePage) new SingleFixedChoicePage(this, getString(R.string.pass_type))
					.setChoices(getString(R.string.pass1), getString(R.string.pass2))
					.setRequired(true);
			
			// The cast restores the BranchPage type, since addBranch is called on it next.
			mainPage = (BranchPage) new BranchPage(this, getString(R.string.pass_for)).setRequired(true);
			mainPage
					.addBranch(getString(R.string.card), cardsPage, passTypePage)
					.addBranch(getString(R.string.internet_bank));

			return new PageList(mainPage);
		}
	}
}
