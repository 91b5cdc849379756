/*
 * Builds a wizard for paying a facility, in which a branch page chooses typical or regular
 * payment. Both branches lead to a facility page and a source account page, and the regular branch
 * adds start and end date pages. Intent extras for the payment type and the source facility preset
 * the branch and the facility, and setupWizard moves the pager past the pages already answered. On
 * completion only the typical branch sends a payment request. The activity closes once that
 * request is reported as sent.
 */
package com.talvetia.mbank.forms.wizard;

import android.content.Context;

import com.talvetia.mbank.R;
import com.talvetia.mbank.adapters.WizardPagerAdapter;
import com.talvetia.mbank.event.Actions;
import com.talvetia.mbank.event.PacketSentEvent;
import com.talvetia.mbank.realm.dao.AccountsDao;
import com.talvetia.mbank.realm.dao.FacilityDao;
import com.talvetia.mbank.realm.dao.ParameterDao;
import com.talvetia.mbank.realm.model.AccountModel;
import com.talvetia.mbank.realm.model.FacilityModel;
import com.talvetia.mbank.views.wizard.model.CalendarPage;
import com.talvetia.mbank.views.wizard.model.ChoicePageHint;
import com.talvetia.messages.model.FacilityPaymentRequest;
import com.brirador.util.TextUtil;
import com.tech.freak.wizardpager.model.AbstractWizardModel;
import com.tech.freak.wizardpager.model.BranchPage;
import com.tech.freak.wizardpager.model.Page;
import com.tech.freak.wizardpager.model.PageList;

import java.util.ArrayList;
import java.util.List;

public class FacilityPaymentWizardActivity extends WizardActivity {
	
	public static final String ARG_PAYMENT_TYPE = "ARG_PAYMENT_TYPE";
	
	public static final String ARG_SOURCE_FACILITY = "ARG_SOURCE_FACILITY";
	
	/**
	 * Facility number from the intent, or -1 when absent; it presets the facility page and decides
	 * how far setupWizard skips.
	 */
	long sourceFacility;
	
	/**
	 * Payment type from the intent, or -1 when absent; 1 presets the typical branch and any other
	 * positive value presets the regular one.
	 */
	int type;
	
	@Override
	public WizardPagerAdapter getPagerAdapter() {
		return new WizardPagerAdapter(getSupportFragmentManager());
	}

	@Override
	public AbstractWizardModel getWizardModel() {
		// Both extras are read before the model is created, because its page list reads type and
		// sourceFacility to preset values.
		type = getIntent().getIntExtra(ARG_PAYMENT_TYPE, -1);
		sourceFacility = getIntent().getLongExtra(ARG_SOURCE_FACILITY, -1);
		return new FacilityPaymentWizardModel(this);
	}
	
	/**
	 * With type 2 and no facility, the pager jumps to index 1, the facility page; with a facility,
	 * it jumps to index 2, the account page. A facility with type -1 presets the regular branch
	 * but moves nothing.
	 */
	@Override
	protected void setupWizard() {
		super.setupWizard();
		// Skip the pages whose values were preselected from the intent
		if (type > 0)
			pager().setCurrentItem(sourceFacility == -1 ? 1 : 2, true);
	}
	
	@Override
	protected void doComplete() {
		// The sequence starts with the branch page, followed by the chosen branch's pages in
		// addBranch order, so index 1 is the facility and index 2 is the account.
		List<Page> pages = onGetModel().getCurrentPageSequence();
		String t = getPageData(pages.get(0));
		if (t.equalsIgnoreCase(getString(R.string.typicalPayment)))
			doTypicalPayment(getPageData(pages.get(1)), getPageData(pages.get(2)));
	}
	
	private void doTypicalPayment(final String number, final String account) {
		// The facility choice is a plain number string, so parseLong reads it directly; the
		// account choice is formatted, so numbersOf keeps only its digits.
		request(Actions.FACILITY_PAYMENT_REQUEST).message(new FacilityPaymentRequest.Builder().approval(false).number(Long.parseLong(number)).account(TextUtil.numbersOf(account)).build()).send();
	}
	
	@Override
	public void sendComplete(PacketSentEvent event) {
		super.sendComplete(event);
		// Successful sends of other actions leave the wizard open; only the payment request closes
		// it.
		if (event.isSuccess() && event.getSourcePacket().header.action == Actions.FACILITY_PAYMENT_REQUEST.value())
			finish();
	}
	
	/**
	 * An inner class, so onNewRootPageList can read the activity's type and sourceFacility.
	 */
	public class FacilityPaymentWizardModel extends AbstractWizardModel {
		public FacilityPaymentWizardModel(Context context) {
			super(context);
		}

		@Override
		protected PageList onNewRootPageList() {

			AccountsDao accountsDao = new AccountsDao(mContext);
			FacilityDao facilityDao = new FacilityDao(mContext);

			List<String> choices = new ArrayList<>();
			List<String> hints = new ArrayList<>();
			List<String> fchoices = new ArrayList<>();
			List<String> fhints = new ArrayList<>();

			getResources().getStringArray(R.array.account_name);
			
			List<AccountModel> accounts = accountsDao.loadAccounts();
			for (AccountModel model : accounts) {
				// Accounts that fail isCanTake are skipped for both lists, so each hint stays at
				// the same index as its choice.
				if (!model.isCanTake())
					continue;
				choices.add(TextUtil.formatAsKosar(model.getNumber()));
				hints.add(ParameterDao.titleFor(model, mContext));
			}
			
			List<FacilityModel> facilities = facilityDao.loadAll();
			for (FacilityModel model : facilities) {
				// Choices are String.valueOf of the number, the same form setValue uses below, so
				// a passed facility matches its entry.
				fchoices.add(String.valueOf(model.getNumber()));
				fhints.add(model.getTitle());
			}

			Page fromAccount = new ChoicePageHint(this, getString(R.string.fromAccount))
					.setChoices(choices.toArray(new String[choices.size()]))
					.setHints(hints.toArray(new String[hints.size()]))
					.setRequired(true);
			
			Page facility = new ChoicePageHint(this, getString(R.string.facility))
					.setChoices(fchoices.toArray(new String[fchoices.size()]))
					.setHints(fhints.toArray(new String[fhints.size()]))
					.setRequired(true);
			if (sourceFacility > -1)
				((ChoicePageHint) facility).setValue(String.valueOf(sourceFacility));
			
			// The date pages appear only in the regular branch; the facility and account page
			// objects are shared by both branches.
			Page startDate = new CalendarPage(this, getString(R.string.start_date), getString(R.string.message_facility_start_date))
					.setRequired(true);
			Page endDate = new CalendarPage(this, getString(R.string.end_date), getString(R.string.message_facility_end_date))
					.setRequired(true);
			
			// The branch is preset when a facility or a payment type was passed. type 1 selects typical payment
			// and any other value regular payment.
			Page paymentTypePage = new BranchPage(FacilityPaymentWizardActivity.this, getString(R.string.paymentType))
					.addBranch(getString(R.string.typicalPayment),
							facility, fromAccount).addBranch(getString(R.string.regularPayment),
									facility, fromAccount, startDate, endDate)
					.setValue(sourceFacility == -1 && type <= 0 ? "" : getString(type == 1 ? R.string.typicalPayment : R.string.regularPayment));

			// The root list holds only the branch page, and the branch supplies the remaining
			// pages.
			return new PageList(paymentTypePage);
		}

		private String getString(int resId) {
			return FacilityPaymentWizardActivity.this.getString(resId);
		}
	}
}
