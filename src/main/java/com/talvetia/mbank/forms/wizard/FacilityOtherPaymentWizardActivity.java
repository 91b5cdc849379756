/*
 * Runs a three-page wizard for a facility payment: choose a source account, enter a facility
 * number, then review the amount. The Next button is replaced so that leaving the second page
 * first sends a silent facility-info request and shows a progress dialog. The Otto-subscribed
 * onFacilityData stores the response in message, fills the amount fragment and advances the pager.
 * loadFacilityData reapplies that stored response whenever the third page is selected. doComplete
 * pays the pay amount plus the fine from the stored response, and a successful send of that
 * payment closes the activity.
 */
package com.talvetia.mbank.forms.wizard;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.talvetia.mbank.R;
import com.talvetia.mbank.adapters.WizardPagerAdapter;
import com.talvetia.mbank.event.Actions;
import com.talvetia.mbank.event.Events;
import com.talvetia.mbank.event.PacketSentEvent;
import com.talvetia.mbank.realm.dao.AccountsDao;
import com.talvetia.mbank.realm.dao.ParameterDao;
import com.talvetia.mbank.realm.model.AccountModel;
import com.talvetia.mbank.realm.model.AccountType;
import com.talvetia.mbank.views.wizard.model.ChoicePageHint;
import com.talvetia.mbank.views.wizard.model.CounterpartPage;
import com.talvetia.mbank.views.wizard.model.FacilityAmountFragment;
import com.talvetia.mbank.views.wizard.model.FacilityAmountPage;
import com.talvetia.messages.model.FacilityPaymentRequest;
import com.talvetia.messages.model.FacilityPaymentResponse;
import com.brirador.util.TextUtil;
import com.squareup.otto.Subscribe;
import com.tech.freak.wizardpager.model.AbstractWizardModel;
import com.tech.freak.wizardpager.model.Page;
import com.tech.freak.wizardpager.model.PageList;

import java.util.ArrayList;
import java.util.List;

public class FacilityOtherPaymentWizardActivity extends WizardActivity {
    /**
     * Both fields are assigned in onNewRootPageList and read by the activity's request and
     * completion code.
     */
    CounterpartPage facilityNumber;
    FacilityAmountPage amountPage;

    @Override
    public WizardPagerAdapter getPagerAdapter() {
        return new WizardPagerAdapter(getSupportFragmentManager());
    }

    @Override
    public AbstractWizardModel getWizardModel() {
        return new FacilityOtherWizardModel(this);
    }

    @Override
    protected void setupWizard() {
        super.setupWizard();
        /*for second step we need to retrieve facility data */
        mNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A pager index equal to the page-sequence size is the step past the last model
                // page, so Next completes the payment there.
                if (mPager.getCurrentItem() == mCurrentPageSequence.size()) {
                    FacilityOtherPaymentWizardActivity.this.doComplete();
                } else if (mPager.getCurrentItem() == 1 && allowNextStep(currentPage())) { //requesting extra information
                    requestFacilityData();
                } else if (allowNextStep(currentPage())) {
                    mPager.setCurrentItem(mPager.getCurrentItem() + 1);
                }
            }
        });

        /*on data retrieve needed information is shown */
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Index 2 is the amount page; the stored response is applied again each time it is
                // selected, and nothing happens before the first response.
                if (mPager.getCurrentItem() == 2) { //facility data retrieved?
                    loadFacilityData();
                }
            }
        });
    }

    @Override
    public void onError(Events.ServerError error) {
        // Dismissing the dialog first means a failed silent lookup doesn't leave the progress
        // dialog showing.
        dismissSendDialog();
        super.onError(error);
    }

    private void requestFacilityData() {
        // The lookup sends approval false with account "0", whereas the payment in doComplete
        // sends approval true with the chosen account.
        String fNumber = TextUtil.numbersOf(getPageValue(facilityNumber));
        request(Actions.FACILITY_INFO_REQUEST)
                .message(new FacilityPaymentRequest.Builder()
                        .approval(false)
                        .number(Long.parseLong(fNumber))
                        .account("0")
                        .build())
                .sendSilently();
        // The dialog is dismissed by onFacilityData on a response or by onError on failure.
        showSendDialog(getString(R.string.message_preparing));
    }

    @Subscribe
    public void onFacilityData(Events.FacilityData data) {
        dismissSendDialog();
        List<Fragment> list = getSupportFragmentManager().getFragments();
        for (Fragment f : list) {
            if (f instanceof FacilityAmountFragment) {
                // The response is stored only when a FacilityAmountFragment is found, so without
                // one the message keeps its earlier value.
                this.message = (FacilityPaymentResponse) data.getMessage();
                FacilityAmountFragment fragment = ((FacilityAmountFragment) f);
                // The total shown is fine plus pay amount: a pay amount of 50000 with a fine of
                // 2000 shows 52000.
                fragment.setData(message.owner, message.title,
                        TextUtil.formatAsPrice(message.payAmount.intValue()),
                        TextUtil.formatAsPrice(message.fineAmount.intValue()),
                        TextUtil.formatAsPrice(message.fineAmount.intValue() + message.payAmount.intValue()));
                break;
            }
        }
        // The pager advances after any response, whether or not a fragment was filled.
        mPager.setCurrentItem(mPager.getCurrentItem() + 1);
    }

    /**
     * Holds the latest info response; it is shared by loadFacilityData and doComplete.
     */
    FacilityPaymentResponse message;

    public void loadFacilityData() {
        if (message == null) {
            return;
        }
        List<Fragment> list = getSupportFragmentManager().getFragments();
        for (Fragment f : list) {
            if (f instanceof FacilityAmountFragment) {
                FacilityAmountFragment fragment = ((FacilityAmountFragment) f);
                fragment.setData(message.owner, message.title,
                        TextUtil.formatAsPrice(message.payAmount.intValue()),
                        TextUtil.formatAsPrice(message.fineAmount.intValue()),
                        TextUtil.formatAsPrice(message.fineAmount.intValue() + message.payAmount.intValue()));
                break;
            }
        }
    }

    @Override
    protected void doComplete() {
        // The source account is the first page in the current sequence (the account page), reduced
        // to digits.
        String sourceAccount = TextUtil.numbersOf(getPageData(onGetModel().getCurrentPageSequence().get(0)));
        String fNumber = TextUtil.numbersOf(getPageValue(facilityNumber));
        System.out.println();

        request(Actions.FACILITY_OTHER_REQUEST)
                .message(new FacilityPaymentRequest.Builder()
                        .approval(true)
                        .number(Long.parseLong(fNumber))
                        .account(sourceAccount)
                        .amount(message.payAmount.intValue() + message.fineAmount.intValue())
                        .build())
                .send();
    }

    @Override
    public void sendComplete(PacketSentEvent event) {
        super.sendComplete(event);
        Integer action = event.getSourcePacket().header.action;
        // Only a successful payment closes the activity; a successful info lookup keeps it open.
        if (event.isSuccess() && action == Actions.FACILITY_OTHER_REQUEST.value()) {
            this.finish();
        }
    }

    public class FacilityOtherWizardModel extends AbstractWizardModel {

        public FacilityOtherWizardModel(Context context) {
            super(context);
        }

        @Override
        protected PageList onNewRootPageList() {
            AccountsDao accountsDao = new AccountsDao(mContext);
            getResources().getStringArray(R.array.account_name);

            List<String> accountNumbers = new ArrayList<>();
            List<String> accountHints = new ArrayList<>();
            List<AccountModel> accountModels = accountsDao.loadAccounts();
            for (AccountModel account : accountModels) {
                // Only accounts whose isCanTake is true are offered as a source.
                if (!account.isCanTake()) {
                    continue;
                }
                accountNumbers.add(TextUtil.formatAsKosar(account.getNumber()));
                accountHints.add(ParameterDao.titleFor(account, mContext));
            }

            Page accountPage = new ChoicePageHint(this, getString(R.string.fromAccount))
                    .setChoices(accountNumbers.toArray(new String[accountNumbers.size()]))
                    .setHints(accountHints.toArray(new String[accountHints.size()]))
                    .setRequired(true);
            // The facility-number page is typed as FACILITY and must be filled before Next sends
            // the lookup.
            facilityNumber = (CounterpartPage) new CounterpartPage(this, getString(R.string.facility_number))
                    .setType(AccountType.FACILITY)
                    .setIcon(R.drawable.ic_money)
                    .setContext(mContext)
                    .setRequired(true);
            amountPage = (FacilityAmountPage) new FacilityAmountPage(this, getString(R.string.payable_amount), "",
                    R.drawable.ic_money).setContext(mContext)
                    .setRequired(true);
            // The setupWizard listeners depend on this order: index 1 triggers the lookup and
            // index 2 shows the amounts.
            return new PageList(accountPage, facilityNumber, amountPage);
        }
    }
}
