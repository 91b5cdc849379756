/*
 * Drives device activation over four required pages: terms, customer number, password and
 * verification code. Reaching the code page, or tapping resend, posts Verify on the bus, which
 * sends a request with code 0. Next on the code page posts Activate, which sends the typed or
 * received code and waits. The reply arrives as Activated: the returned key opens the encrypted
 * storage, the push id and name are saved, the exchange key is cleared and the lock screen opens.
 * A server error puts the stored code back to 0.
 */
package com.talvetia.mbank.forms.wizard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.talvetia.mbank.MBankApplication;
import com.talvetia.mbank.R;
import com.talvetia.mbank.adapters.WizardPagerAdapter;
import com.talvetia.mbank.event.Actions;
import com.talvetia.mbank.event.Events;
import com.talvetia.mbank.event.SendEvent;
import com.talvetia.mbank.forms.LockActivity;
import com.talvetia.mbank.provider.BusProvider;
import com.talvetia.mbank.realm.RealmHelper;
import com.talvetia.mbank.realm.dao.UserDataDao;
import com.talvetia.mbank.realm.model.UserDataModel;
import com.talvetia.mbank.service.EnhancedPushService;
import com.talvetia.mbank.service.MessageReceiver;
import com.talvetia.mbank.service.VerificationSMSReceiver;
import com.talvetia.mbank.views.wizard.model.EulaPage;
import com.talvetia.mbank.views.wizard.model.MaterialNumberPage;
import com.talvetia.mbank.views.wizard.model.VerificationCodeFragment;
import com.talvetia.mbank.views.wizard.model.VerificationCodePage;
import com.talvetia.messages.model.VerificationRequest;
import com.talvetia.messages.model.VerificationResponse;
import com.squareup.otto.Subscribe;
import com.tech.freak.wizardpager.model.AbstractWizardModel;
import com.tech.freak.wizardpager.model.Page;
import com.tech.freak.wizardpager.model.PageList;

/**
 * First run: the user accepts the terms and gives the customer number and password; the bank
 * sends a verification code by SMS (read from the SMS or typed), and with it the device is
 * activated. The password is the exchange key until the first login.
 */
public class ActivationWizardActivity extends WizardActivity {

	/**
	 * Set in onNewRootPageList when the model builds its pages; setupWizard and the handlers below
	 * read them.
	 */
	EulaPage eulaPage;
	MaterialNumberPage customerPage;
	MaterialNumberPage passwordPage;
	VerificationCodePage codePage;

	@Override
	public WizardPagerAdapter getPagerAdapter() {
		return new WizardPagerAdapter(getSupportFragmentManager());
	}

	@Override
	public AbstractWizardModel getWizardModel() {
		return new ActivationWizardModel(this);
	}

	@Override
	protected void setupWizard() {
		super.setupWizard();
		// reaching the code page asks the bank for a code
		mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Compared by page object, so the request goes out each time the pager settles on
				// the code page, including on a return to it.
				if (currentPage() == codePage)
					BusProvider.getInstance().post(new Events.Verify());
			}
		});
		codePage.setResendListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BusProvider.getInstance().post(new Events.Verify());
			}
		});
		// the code page is the last: Next there activates, with no review step
		mNextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The second test covers the position past the last page, where currentPage is
				// null.
				if (currentPage() == codePage || mPager.getCurrentItem() == mCurrentPageSequence.size()) {
					// Completion of the code page decides here rather than allowNextStep, so an
					// empty required code never activates.
					if (codePage.isCompleted())
						doComplete();
				} else if (allowNextStep(currentPage())) {
					mPager.setCurrentItem(mPager.getCurrentItem() + 1);
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		IntentFilter filter = new IntentFilter(VerificationSMSReceiver.ACTION_VCODE_RECEIVE);
		// from Android 13 a receiver of the app's own broadcasts says it takes no others
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
			registerReceiver(codeReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		else
			registerReceiver(codeReceiver, filter);
	}

	@Override
	protected void onPause() {
		// Paired with the registration in onResume, so codes are taken only while the activity is
		// in front.
		unregisterReceiver(codeReceiver);
		super.onPause();
	}

	@Override
	protected void doComplete() {
		BusProvider.getInstance().post(new Events.Activate());
	}

	@Subscribe
	public void verify(Events.Verify verify) {
		// 0 marks a request for a code rather than an activation.
		send(0);
	}

	@Subscribe
	public void activate(Events.Activate activate) {
		// Posted only by doComplete once the code page is completed; its text is parsed as the
		// numeric code.
		send(Integer.parseInt(getPageData(codePage)));
	}

	/**
	 * Sends the verification request: with code 0 it asks for a code, with a code it activates.
	 * The device's record holds the code, which PacketSenderService encrypts with.
	 */
	private void send(int code) {
		String customerNumber = getPageData(customerPage);
		String password = getPageData(passwordPage);

		UserDataDao dao = new UserDataDao(this);
		UserDataModel model = dao.loadFirst();
		if (model == null)
			model = new UserDataModel();
		model.setCustomerNumber(customerNumber);
		// The user id starts as the customer number; activated replaces it with the push id from
		// the reply.
		model.setUserId(customerNumber);
		model.setVerificationCode(code);
		model.setConnectionType(SendEvent.PacketType.GPRS.value());
		// Cleared before the insert so this record replaces any stored ones.
		dao.clearAll();
		dao.insert(model);
		// The typed password serves as the exchange key for these requests until activated clears
		// it.
		MBankApplication.putExchangeKey(password);

		VerificationRequest request = new VerificationRequest.Builder()
				.customerNumber(customerNumber)
				.password(password)
				.vCode(code == 0 ? null : code)
				.osVersion(Build.VERSION.SDK_INT)
				.build();
		// Asking for a code is sent without waiting; the activation uses sendAndWait, and
		// activated dismisses the wait dialog when the reply comes.
		if (code == 0)
			request(Actions.VERIFICATION).message(request).send();
		else
			request(Actions.VERIFICATION).message(request).sendAndWait();
	}

	@Subscribe
	public void activated(Events.Activated activated) {
		dismissWaitDialog();
		VerificationResponse response = (VerificationResponse) activated.getMessage();

		RealmHelper.instance(this).createStorage(response.key);

		UserDataDao dao = new UserDataDao(this);
		// Reads the record that send stored before the activation request.
		UserDataModel model = dao.loadFirst();
		model.setUserId(response.pushId);
		model.setFullName(response.customerName);
		dao.clearAll();
		dao.insert(model);
		MBankApplication.putExchangeKey(null);
		startService(EnhancedPushService.startIntent(this));

		Intent intent = new Intent(this, LockActivity.class);
		// The flags start the lock screen in a new task and clear anything above an existing
		// instance of it; finish then closes the wizard.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		finish();
	}

	@Override
	public void onError(Events.ServerError error) {
		// a refused code leaves the device not activated
		UserDataDao dao = new UserDataDao(this);
		UserDataModel model = dao.loadFirst();
		// Only a record that holds a code is rewritten; one with code 0, as after a request for a
		// code, is left as it is.
		if (model != null && model.getVerificationCode() != 0) {
			model.setVerificationCode(0);
			dao.clearAll();
			dao.insert(model);
		}
		super.onError(error);
	}

	private final BroadcastReceiver codeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String code = intent.getStringExtra(MessageReceiver.ARG_CONTENT_DATA);
			// Stored as the page's data and the page notified, so completion and the Next button
			// follow; any code fragment on screen shows the text too.
			codePage.getData().putString(Page.SIMPLE_DATA_KEY, code);
			codePage.notifyDataChanged();
			for (Fragment fragment : getSupportFragmentManager().getFragments())
				if (fragment instanceof VerificationCodeFragment)
					((VerificationCodeFragment) fragment).setText(code);
		}
	};

	public class ActivationWizardModel extends AbstractWizardModel {
		public ActivationWizardModel(Context context) {
			super(context);
		}

		@Override
		protected PageList onNewRootPageList() {
			// The casts keep each page's own type through the chained setters, and every page is
			// required, so Next cannot pass one until it is completed.
			eulaPage = (EulaPage) new EulaPage(this, getString(R.string.eula))
					.setDescription(getString(R.string.activation_eula))
					.setConfirmText(getString(R.string.i_agree))
					.setRequired(true);
			customerPage = (MaterialNumberPage) new MaterialNumberPage(this, getString(R.string.customerNo))
					.setRequired(true);
			passwordPage = (MaterialNumberPage) new MaterialNumberPage(this, getString(R.string.password))
					.setRequired(true);
			passwordPage.isPassword(true);
			codePage = (VerificationCodePage) new VerificationCodePage(this, getString(R.string.verification_code))
					.setRequired(true);
			// This order is the pager's order, and the code page is last, as setupWizard's Next
			// handler expects.
			return new PageList(eulaPage, customerPage, passwordPage, codePage);
		}
	}
}
