/*
 * Runs a five-step open-account wizard: state, city, branch, account type and an optional card,
 * with each step's choices fetched from the server. Pressing Next on steps 0 to 3 validates the
 * page, sends a silent request and shows a progress dialog. The matching @Subscribe handler then
 * stores the returned list in a field, fills the next page's fragment and advances the pager.
 * Selected option indices are later used to index those cached lists, so each list must come from
 * the same response that built its choices. Completion maps the selections back to codes and sends
 * the open-account request, and the activity closes once that request succeeds.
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
import com.talvetia.mbank.views.wizard.model.AutocompleteFragment;
import com.talvetia.mbank.views.wizard.model.AutocompletePage;
import com.talvetia.messages.model.AccountDto;
import com.talvetia.messages.model.AccountList;
import com.talvetia.messages.model.Branch;
import com.talvetia.messages.model.BranchList;
import com.talvetia.messages.model.BranchListRequest;
import com.talvetia.messages.model.CardTypeRequest;
import com.talvetia.messages.model.CityList;
import com.talvetia.messages.model.CityListRequest;
import com.talvetia.messages.model.OpenAccountRequest;
import com.squareup.otto.Subscribe;
import com.tech.freak.wizardpager.model.AbstractWizardModel;
import com.tech.freak.wizardpager.model.PageList;
import com.tech.freak.wizardpager.model.SingleFixedChoicePage;
import com.tech.freak.wizardpager.ui.SingleChoiceFragment;

import java.util.ArrayList;
import java.util.List;

public class OpenAccountWizardActivity extends WizardActivity {
    /**
     * Cached server responses. Their positions line up with the choices shown on the account,
     * card, branch and city pages, so a page's selected option index reads the matching entry
     * here.
     */
    List<AccountDto> accounts = new ArrayList<>();
    List<AccountDto> cards = new ArrayList<>();
    List<Branch> branches = new ArrayList<>();
    List<CityList.CityItem> cities = new ArrayList<>();

    /**
     * Assigned by OpenAccountWizardModel when the wizard builds its pages. The response handlers
     * compare fragments against these references by identity to find the right page.
     */
    SingleFixedChoicePage statePage;
    AutocompletePage cityPage;
    SingleFixedChoicePage branchPage;
    SingleFixedChoicePage accountPage;
    SingleFixedChoicePage cardPage;

    @Override
    protected void setupWizard() {
        super.setupWizard();
        // Replaces the base Next behaviour. On pages 0 to 3 the pager is not advanced here: a
        // request is sent and its response handler moves forward, so a page is only reached after
        // its data has arrived. For example, on the city page (position 1) with a valid entry,
        // loadBranches runs and onAvailableBranches later moves the pager to position 2.
        mNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A position equal to the page count lies past the last model page, so Next
                // submits the wizard instead of moving on.
                if (mPager.getCurrentItem() == mCurrentPageSequence.size()) {
                    doComplete();
                } else {
                    if (mPager.getCurrentItem() == 0 && allowNextStep(currentPage())) {
                        loadCities();
                        return;
                    }
                    if (mPager.getCurrentItem() == 1 && allowNextStep(currentPage())) {
                        loadBranches();
                        return;
                    }
                    if (mPager.getCurrentItem() == 2 && allowNextStep(currentPage())) {
                        loadAccounts();
                        return;
                    }
                    if (mPager.getCurrentItem() == 3 && allowNextStep(currentPage())) {
                        loadCards();
                        return;
                    }
                    // Reached when no earlier branch returned, meaning the position is 4 or later,
                    // or allowNextStep rejected the current page.
                    mPager.setCurrentItem(mPager.getCurrentItem() + 1);
                }
            }
        });

        // Each time a page is selected, its fragment's choices are reloaded from the cached list,
        // so it shows the last received data even when the user moves back and forth without a new
        // request.
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                switch (mPager.getCurrentItem()) {
                    case 1:
                        loadCitiesData();
                        break;
                    case 2:
                        loadBranchData();
                        break;
                    case 3:
                        loadAccountData();
                        break;
                    case 4:
                        loadCardData();
                        break;
                    // Positions 4 and 5 both refill the card list.
                    case 5:
                        loadCardData();
                        break;
                }
            }
        });
    }

    @Override
    public void onError(Events.ServerError error) {
        // The progress dialog is closed first so that a failed silent request does not leave it on
        // screen while the base class handles the error.
        dismissSendDialog();
        super.onError(error);
    }

    private void loadAccounts() {
        // This request carries no message body; the response arrives in onAvailableAccounts.
        request(Actions.AVAILABLE_ACCOUNT_REQUEST).sendSilently();
        showSendDialog(getString(R.string.message_preparing));
    }

    private void loadCards() {
        // The chosen account's type is sent as the card group, so the card list depends on the
        // account picked on page 3.
        int accountType = accounts.get(accountPage.getSelectedOption()).type;

        CardTypeRequest request = new CardTypeRequest.Builder()
                .group(String.valueOf(accountType))
                .build();

        request(Actions.AVAILABLE_CARDS_REQUEST).message(request).sendSilently();
        showSendDialog(getString(R.string.message_preparing));
    }

    @Subscribe
    public void onAvailableAccounts(Events.AvailableAccount event) {
        dismissSendDialog();

        // Several SingleChoiceFragment instances can be attached at once; the page reference picks
        // the one for the account step. The accounts field is only replaced when that fragment is
        // found.
        List<Fragment> pages = getSupportFragmentManager().getFragments();
        for (Fragment fragment : pages) {
            if (fragment instanceof SingleChoiceFragment && ((SingleChoiceFragment) fragment).page() == accountPage) {
                SingleChoiceFragment singleChoiceFragment = (SingleChoiceFragment) fragment;
                List<String> choices = new ArrayList<>();
                accounts = ((AccountList) event.getMessage()).accounts;
                for (AccountDto item : accounts) {
                    choices.add(item.title);
                }

                singleChoiceFragment.setChoices(choices);
                break;
            }
        }

        // The pager advances whether or not the fragment was found.
        mPager.setCurrentItem(mPager.getCurrentItem() + 1);
    }

    @Subscribe
    public void onAvailableCards(Events.AvailableCard event) {
        dismissSendDialog();

        // Example: from the account page at position 3, an empty card list moves the pager to
        // position 5 instead of 4, leaving the optional card page with an empty value.
        boolean addCard = true;

        List<Fragment> pages = getSupportFragmentManager().getFragments();
        for (Fragment fragment : pages) {
            if (fragment instanceof SingleChoiceFragment && ((SingleChoiceFragment) fragment).page() == cardPage) {
                SingleChoiceFragment singleChoiceFragment = (SingleChoiceFragment) fragment;
                List<String> choices = new ArrayList<>();
                cards = ((AccountList) event.getMessage()).accounts;
                if (cards.size() <= 0) {
                    // No cards for this account type: clear the card page and skip past it
                    addCard = false;
                    cardPage.setValue("", "");
                } else {
                    for (AccountDto item : cards) {
                        choices.add(item.title);
                    }

                    singleChoiceFragment.setChoices(choices);
                }
                break;
            }
        }

        mPager.setCurrentItem(mPager.getCurrentItem() + (addCard ? 1 : 2));
    }

    private void loadCities() {
        // states_codes is read at the same index as the option chosen from the states array, so
        // the two arrays must stay in the same order. For example, option 2 sends states_codes[2]
        // as a string.
        int state = getResources().getIntArray(R.array.states_codes)[statePage.getSelectedOption()];

        CityListRequest request = new CityListRequest.Builder()
                .state(String.valueOf(state))
                .build();

        request(Actions.AVAILABLE_CITY_REQUEST).message(request).sendSilently();
        showSendDialog(getString(R.string.message_preparing));
    }

    private void loadBranches() {
        int state = getResources().getIntArray(R.array.states_codes)[statePage.getSelectedOption()];
        cityPage.getValue();
        // The city is sent as the data key of the chosen autocomplete entry, which
        // onAvailableCities sets to the city code rather than its name.
        String city = cityPage.getDataKey();

        BranchListRequest request = new BranchListRequest.Builder()
                .state(String.valueOf(state))
                .city(city)
                .build();

        request(Actions.AVAILABLE_BRANCH_REQUEST).message(request).sendSilently();
        showSendDialog(getString(R.string.message_preparing));
    }

    @Subscribe
    public void onAvailableCities(Events.AvailableCity event) {
        dismissSendDialog();

        List<Fragment> pages = getSupportFragmentManager().getFragments();
        for (Fragment fragment : pages) {
            // Only the first AutocompleteFragment is filled, with no page check; the wizard model
            // has one AutocompletePage.
            if (fragment instanceof AutocompleteFragment) {
                AutocompleteFragment autocompleteFragment = (AutocompleteFragment) fragment;
                List<AutocompleteFragment.Entry> choices = new ArrayList<>();
                cities = ((CityList) event.getMessage()).cities;
                for (CityList.CityItem item : cities) {
                    // Each entry pairs the displayed name with the code that loadBranches later
                    // reads back through getDataKey.
                    choices.add(new AutocompleteFragment.Entry(item.name, item.code));
                }

                autocompleteFragment.setData(choices.toArray(new AutocompleteFragment.Entry[choices.size()]));
                break;
            }
        }

        mPager.setCurrentItem(mPager.getCurrentItem() + 1);
    }

    @Subscribe
    public void onAvailableBranches(Events.AvailableBranch event) {
        dismissSendDialog();

        List<Fragment> pages = getSupportFragmentManager().getFragments();
        for (Fragment fragment : pages) {
            if (fragment instanceof SingleChoiceFragment && ((SingleChoiceFragment) fragment).page() == branchPage) {
                SingleChoiceFragment singleChoiceFragment = (SingleChoiceFragment) fragment;
                List<String> choices = new ArrayList<>();
                // The branches list backs both the displayed names and the branch code that
                // doComplete looks up by selected index.
                branches = ((BranchList) event.getMessage()).branches;
                for (Branch item : branches) {
                    choices.add(item.name);
                }

                singleChoiceFragment.setChoices(choices);
                break;
            }
        }

        mPager.setCurrentItem(mPager.getCurrentItem() + 1);
    }

    @Override
    public WizardPagerAdapter getPagerAdapter() {
        // A fresh adapter over the support fragment manager; the handlers locate page fragments
        // through the same manager.
        return new WizardPagerAdapter(getSupportFragmentManager());
    }

    @Override
    public AbstractWizardModel getWizardModel() {
        return new OpenAccountWizardModel(this);
    }

    @Override
    protected void doComplete() {
        // Selected option indices are mapped through the cached lists to server codes. These
        // lookups rely on the lists still matching the choices that were shown.
        int branch = branches.get(branchPage.getSelectedOption()).code;
        int accountType = accounts.get(accountPage.getSelectedOption()).type;
        int card = cardPage.getSelectedOption();
        int cardType;
        // A card index of -1 from the optional card page selects the fixed card type 9 instead of
        // a lookup in cards.
        if (card == -1) {
            cardType = 9;
        } else {
            cardType = cards.get(card).type;
        }
        // The display texts of the chosen entries are sent alongside the codes.
        String branchTxt = getPageData(branchPage);
        String accountTxt = getPageData(accountPage);
        String cardTxt = getPageData(cardPage);

        // Sent with send() rather than sendSilently(); sendComplete watches for this action.
        request(Actions.OPEN_ACCOUNT_REQUEST).message(new OpenAccountRequest.Builder()
                .branchCode(String.valueOf(branch))
                .accountType(accountType)
                .branchName(branchTxt)
                .accountTitle(accountTxt)
                .cardType(cardType)
                .cardTitle(cardTxt)
                .build()).send();
    }

    @Override
    public void sendComplete(PacketSentEvent event) {
        // Other packets that complete, including the silent list requests, are ignored here. Only
        // a successful open-account request reaches the base handler and closes the activity.
        Integer type = event.getSourcePacket().header.action;
        if (event.isSuccess() && type == Actions.OPEN_ACCOUNT_REQUEST.value()) {
            super.sendComplete(event);
            finish();
        }
    }

    private void loadCardData() {
        // Unlike onAvailableCards, this sends nothing and does not advance the pager; it only
        // copies the cached cards list into the card page's fragment.
        List<Fragment> pages = getSupportFragmentManager().getFragments();
        for (Fragment fragment : pages) {
            if (fragment instanceof SingleChoiceFragment) {
                SingleChoiceFragment singleChoiceFragment = (SingleChoiceFragment) fragment;
                if (singleChoiceFragment.page() != cardPage) {
                    continue;
                }
                List<String> choices = new ArrayList<>();
                for (AccountDto item : cards) {
                    choices.add(item.title);
                }

                singleChoiceFragment.setChoices(choices);
                break;
            }
        }
    }

    private void loadAccountData() {
        // Copies the cached accounts into the account page's fragment without a server round trip.
        List<Fragment> pages = getSupportFragmentManager().getFragments();
        for (Fragment fragment : pages) {
            if (fragment instanceof SingleChoiceFragment) {
                SingleChoiceFragment singleChoiceFragment = (SingleChoiceFragment) fragment;
                if (singleChoiceFragment.page() != accountPage) {
                    continue;
                }
                List<String> choices = new ArrayList<>();
                for (AccountDto item : accounts) {
                    choices.add(item.title);
                }

                singleChoiceFragment.setChoices(choices);
                break;
            }
        }
    }

    private void loadCitiesData() {
        // Rebuilds the autocomplete entries from the cached cities; with an empty cache the
        // fragment receives an empty array.
        List<Fragment> pages = getSupportFragmentManager().getFragments();
        for (Fragment fragment : pages) {
            if (fragment instanceof AutocompleteFragment) {
                List<AutocompleteFragment.Entry> choices = new ArrayList<>();
                for (CityList.CityItem item : cities) {
                    choices.add(new AutocompleteFragment.Entry(item.name, item.code));
                }

                ((AutocompleteFragment) fragment).setData(choices.toArray(new AutocompleteFragment.Entry[choices.size()]));
                break;
            }
        }
    }

    private void loadBranchData() {
        // Copies the cached branch names into the branch page's fragment, keeping index order so
        // doComplete's lookup still matches.
        List<Fragment> pages = getSupportFragmentManager().getFragments();
        for (Fragment fragment : pages) {
            if (fragment instanceof SingleChoiceFragment) {
                SingleChoiceFragment singleChoiceFragment = (SingleChoiceFragment) fragment;
                if (singleChoiceFragment.page() != branchPage) {
                    continue;
                }
                List<String> choices = new ArrayList<>();
                for (Branch item : branches) {
                    choices.add(item.name);
                }

                singleChoiceFragment.setChoices(choices);
                break;
            }
        }
    }

    class OpenAccountWizardModel extends AbstractWizardModel {
        public OpenAccountWizardModel(Context context) {
            super(context);
        }

        @Override
        protected PageList onNewRootPageList() {
            // Pages are stored in the outer fields so the activity can read selections and match
            // fragments. Their order in the PageList fixes the positions 0 to 4 that setupWizard
            // hard-codes.
            statePage = (SingleFixedChoicePage) new SingleFixedChoicePage(this, getString(R.string.state))
                    .setChoices(mContext.getResources().getStringArray(R.array.states))
                    .setRequired(true);
            cityPage = new AutocompletePage(this, getString(R.string.city), getString(R.string.city), R.drawable.ic_action_pin_drop);
            cityPage.setRequired(true);
            // The branch, account and card pages start with the states array as their choices; the
            // response handlers replace these before each page is reached.
            branchPage = (SingleFixedChoicePage) new SingleFixedChoicePage(this, getString(R.string.branch))
                    .setChoices(mContext.getResources().getStringArray(R.array.states))
                    .setRequired(true);
            accountPage = (SingleFixedChoicePage) new SingleFixedChoicePage(this, getString(R.string.accountType))
                    .setChoices(mContext.getResources().getStringArray(R.array.states))
                    .setRequired(true);
            cardPage = (SingleFixedChoicePage) new SingleFixedChoicePage(this, getString(R.string.cardType))
                    .setChoices(mContext.getResources().getStringArray(R.array.states))
                    .setRequired(false);


            return new PageList(
                    statePage,
                    cityPage,
                    branchPage,
                    accountPage,
                    cardPage
            );
        }
    }
}
