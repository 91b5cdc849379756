/*
 * Runs a wizard for buying a mobile charge with a bank card, then sends the purchase as a charge
 * request. getWizardModel reads the source number from the intent and marks it as a card when it
 * starts with the card prefix. The inner model then builds the page tree and, for a card,
 * preselects it and prefills the card-data page. While the user moves through the pages,
 * onPageDataChanged refills the card data from the stored card and swaps the price choices for the
 * chosen operator. On completion the charge-type page picks a top-up or a regular request, and a
 * successful send of either closes the activity.
 */
package com.talvetia.mbank.forms.wizard;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import com.talvetia.mbank.R;
import com.talvetia.mbank.adapters.WizardPagerAdapter;
import com.talvetia.mbank.event.Actions;
import com.talvetia.mbank.event.PacketSentEvent;
import com.talvetia.mbank.realm.dao.AccountsDao;
import com.talvetia.mbank.realm.dao.CardDao;
import com.talvetia.mbank.realm.dao.ParameterDao;
import com.talvetia.mbank.realm.model.AccountModel;
import com.talvetia.mbank.realm.model.CardModel;
import com.talvetia.mbank.views.wizard.model.CardDataFragment;
import com.talvetia.mbank.views.wizard.model.CardDataPage;
import com.talvetia.mbank.views.wizard.model.ChoicePageHint;
import com.talvetia.mbank.views.wizard.model.ContactPickerPage;
import com.talvetia.messages.model.ChargeBuyRequest;
import com.brirador.util.TextUtil;
import com.tech.freak.wizardpager.model.AbstractWizardModel;
import com.tech.freak.wizardpager.model.BranchPage;
import com.tech.freak.wizardpager.model.Page;
import com.tech.freak.wizardpager.model.PageList;
import com.tech.freak.wizardpager.model.SingleFixedChoicePage;
import com.tech.freak.wizardpager.ui.SingleChoiceFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChargeWizardActivity extends WizardActivity {
    /**
     * Intent extra key for the source number; a value that begins with the card_prefix string is
     * treated as a card.
     */
    public static final String ARG_CHARGE_SOURCE_ACCOUNT = "ARG_CHARGE_SOURCE_ACCOUNT";

    /**
     * Page references are assigned in onNewRootPageList and then read by the activity's handlers,
     * so they stay null until the model is built.
     */
    ContactPickerPage contactPage;
    BranchPage chargeType, topupPage;
    Page operatorPage, pricePage, cardPage;
    CardDataPage cardInfoPage;
    /**
     * Raw number from the intent, possibly null; it is used both to preselect a page and to skip
     * the card page.
     */
    String sourceAccount;
    /**
     * Set only in getWizardModel, before the model is built, so the page list and setupWizard both
     * see its final value.
     */
    boolean isCard = false;

    @Override
    public WizardPagerAdapter getPagerAdapter() {
        return new WizardPagerAdapter(getSupportFragmentManager());
    }

    @Override
    public AbstractWizardModel getWizardModel() {
        // This must run before ChargeWizardModel is constructed, because its root page list reads
        // sourceAccount and isCard.
        sourceAccount = getIntent().getStringExtra(ARG_CHARGE_SOURCE_ACCOUNT);
        // A null or non-card value leaves isCard false.
        if (sourceAccount != null && sourceAccount.startsWith(getString(R.string.card_prefix))) {
            isCard = true;
        }
        return new ChargeWizardModel(this);
    }

    @Override
    protected void setupWizard() {
        super.setupWizard();
        // The root page list starts with the card page (index 0), so a card passed in the intent
        // skips straight to the page after it.
        if (sourceAccount != null && isCard) {
            pager().setCurrentItem(1);
        }
        setupOtpShowcase();
    }

    /**
     * Whenever the selected page is the card-data page, each attached CardDataFragment runs its
     * showcase. The page is taken from onGetCurrentPage, so the position argument is not used.
     */
    private void setupOtpShowcase() {
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (onGetCurrentPage() instanceof CardDataPage) {
                    // The fragment manager also holds the fragments of other pages, so only
                    // CardDataFragment instances are picked out.
                    List<Fragment> list = getSupportFragmentManager().getFragments();
                    for (Fragment fragment : list) {
                        if (fragment instanceof CardDataFragment) {
                            ((CardDataFragment) fragment).showcase();
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onPageDataChanged(Page page) {
        super.onPageDataChanged(page);
        // The card choices were built with formatAsCard, so numbersOf reduces the selected text
        // before the stored card is looked up.
        if (page.equals(cardPage)) {
            fillCardInfo(TextUtil.numbersOf(getPageData(page)));
        }
        // The operator choice decides which price list is offered. For example, choosing the
        // rightel string loads charge_amounts_rightel, and any unmatched operator falls back to
        // the generic charge_amounts list that the model starts with.
        if (page.equals(operatorPage)) {
            String[] amounts;
            String operator = getPageData(operatorPage);
            if (operator.equalsIgnoreCase(getString(R.string.hamrah))) {
                amounts = getResources().getStringArray(R.array.charge_amounts_mci);
            } else if (operator.equalsIgnoreCase(getString(R.string.irancel))) {
                amounts = getResources().getStringArray(R.array.charge_amounts_irancell);
            } else if (operator.equalsIgnoreCase(getString(R.string.rightel))) {
                amounts = getResources().getStringArray(R.array.charge_amounts_rightel);
            } else {
                amounts = getResources().getStringArray(R.array.charge_amounts);
            }
            // Only the attached fragment whose page is pricePage (matched by identity) gets the
            // new list, and the loop stops at the first match. If that fragment isn't attached,
            // its choices are not changed here.
            List<Fragment> list = getSupportFragmentManager().getFragments();
            for (Fragment fragment : list) {
                if (fragment instanceof SingleChoiceFragment) {
                    SingleChoiceFragment choiceFragment = (SingleChoiceFragment) fragment;
                    if (choiceFragment.page() == pricePage) {
                        // The resource array is copied into a List because setChoices takes a
                        // List.
                        List<String> lst = new ArrayList<>();
                        Collections.addAll(lst, amounts);
                        choiceFragment.setChoices(lst);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Looks up the stored card and copies it into the card-data page; the second field is always
     * left empty, so the user enters it. The expiry is copied only when a CVV2 is stored; without
     * one, both CVV2 and expiry stay blank.
     */
    private void fillCardInfo(String cardNumber) {
        CardDao cardDao = new CardDao(this);
        CardModel card = cardDao.findByNumber(cardNumber);
        if (!TextUtils.isEmpty(card.getCvv())) {
            cardInfoPage.setValue(card.getCardNumber(), "", card.getCvv(), String.valueOf(card.getExpireDate()));
        } else {
            cardInfoPage.setValue(card.getCardNumber(), "", "", "");
        }
    }

    @Override
    protected void doComplete() {
        // The charge-type value picks the request: the topup string sends a top-up, and any other
        // value, including the default regular, sends a typical charge.
        if (getPageData(chargeType).equalsIgnoreCase(getString(R.string.topup))) {
            doTopUp();
        } else {
            doTypical();
        }
    }

    /**
     * Gathers every page value into a top-up ChargeBuyRequest and sends it; sendComplete closes
     * the activity once it succeeds.
     */
    private void doTopUp() {
        String referenceAccount = TextUtil.numbersOf(getPageData(cardPage));
        String operator = getPageData(operatorPage);
        // The price comes from the digits of the chosen amount text; a choice whose digits are
        // 10000 gives 10000.
        int price = Integer.parseInt(TextUtil.numbersOf(getPageData(pricePage)));
        // The contact page is optional, so an empty value sends phone number 0.
        long phoneNumber = TextUtils.isEmpty(getPageData(contactPage)) ? 0 : Long.parseLong(TextUtil.numbersOf(getPageData(contactPage)));
        ChargeBuyRequest.ChargeType chargeType = ChargeBuyRequest.ChargeType.TOPUP_CHARGE;
        // Only the suprise branch value maps to SURPRISE; the default plain branch, or anything
        // else, maps to TYPICAL.
        ChargeBuyRequest.TopUpType topUpType = getPageData(topupPage).equalsIgnoreCase(getString(R.string.suprise))
                ? ChargeBuyRequest.TopUpType.SURPRISE : ChargeBuyRequest.TopUpType.TYPICAL;

        // The expiry text is reduced to digits so that it parses as an int below.
        String cardExpireDate = TextUtil.numbersOf(cardInfoPage.getExpirationDate());

        // The three named operator strings map to their enum values, and any other choice maps to
        // TALIA.
        ChargeBuyRequest.Operator oper = operator.equalsIgnoreCase(getString(R.string.hamrah)) ?
                ChargeBuyRequest.Operator.HAMRAH_AVAL :
                operator.equalsIgnoreCase(getString(R.string.irancel)) ?
                        ChargeBuyRequest.Operator.IRANCEL :
                        operator.equalsIgnoreCase(getString(R.string.rightel)) ?
                                ChargeBuyRequest.Operator.RIGHTEL :
                                ChargeBuyRequest.Operator.TALIA;
        // The leading "1" keeps leading zeros once the digits become a number: an entry of "0123"
        // becomes 10123. CVV2 gets the same prefix below.
        String password = "1" + cardInfoPage.getPassword();
        request(Actions.CHARGE_TOPUP_REQUEST).message(new ChargeBuyRequest.Builder()
                .approval(true)
                .account(referenceAccount)
                .cvv2(Integer.parseInt("1" + cardInfoPage.getCvv2()))
                .password(Long.parseLong(password))
                .expireDate(Integer.parseInt(cardExpireDate))
                .chargeType(chargeType)
                .topUpType(topUpType)
                .phoneNumber(phoneNumber)
                .operator(oper)
                .price(price)
                .build())
                .send();
    }

    /**
     * Builds the same request as the top-up path but without a phone number or top-up type, sent
     * as CHARGE_BUY_REQUEST with TYPICAL_CHARGE.
     */
    protected void doTypical() {
        String referenceAccount = TextUtil.numbersOf(getPageData(cardPage));
        String operator = getPageData(operatorPage);
        String cardExpireDate = TextUtil.numbersOf(cardInfoPage.getExpirationDate());
        int price = Integer.parseInt(TextUtil.numbersOf(getPageData(pricePage)));

        ChargeBuyRequest.Operator oper = operator.equalsIgnoreCase(getString(R.string.hamrah)) ?
                ChargeBuyRequest.Operator.HAMRAH_AVAL :
                operator.equalsIgnoreCase(getString(R.string.irancel)) ?
                        ChargeBuyRequest.Operator.IRANCEL :
                        operator.equalsIgnoreCase(getString(R.string.rightel)) ?
                                ChargeBuyRequest.Operator.RIGHTEL :
                                ChargeBuyRequest.Operator.TALIA;
        // The same "1" prefix is used as in doTopUp, so the numeric password keeps any leading
        // zeros.
        String password = "1" + cardInfoPage.getPassword();
        request(Actions.CHARGE_BUY_REQUEST).message(new ChargeBuyRequest.Builder()
                .approval(true)
                .account(referenceAccount)
                .cvv2(Integer.parseInt("1" + cardInfoPage.getCvv2()))
                .password(Long.parseLong(password))
                .expireDate(Integer.parseInt(cardExpireDate))
                .chargeType(ChargeBuyRequest.ChargeType.TYPICAL_CHARGE)
                .operator(oper)
                .price(price)
                .build())
                .send();
    }

    @Override
    public void sendComplete(PacketSentEvent event) {
        super.sendComplete(event);
        // Only successful sends of the two charge actions close the wizard; any other packet
        // reported here leaves it open.
        if (event.isSuccess()) {
            if (event.getSourcePacket().header.action == Actions.CHARGE_BUY_REQUEST.value() ||
                    event.getSourcePacket().header.action == Actions.CHARGE_TOPUP_REQUEST.value()) {
                finish();
            }
        }
    }

    /**
     * Inner (non-static) class, so building the page list writes straight into the activity's page
     * fields.
     */
    public class ChargeWizardModel extends AbstractWizardModel {

        public ChargeWizardModel(Context context) {
            super(context);
        }

        @Override
        protected PageList onNewRootPageList() {
            // The price page starts with the generic amounts; onPageDataChanged replaces them once
            // an operator is chosen.
            String[] amounts = getResources().getStringArray(R.array.charge_amounts);
            contactPage = new ContactPickerPage(this,
                    getString(R.string.phoneNumber), getString(R.string.message_charge_phone_number));
            // The contact page is not required, which is why doTopUp sends 0 when it is left
            // empty.
            contactPage.setPattern("####  #######");
            contactPage.setRequired(false);

            AccountsDao accountsDao = new AccountsDao(ChargeWizardActivity.this);
            CardDao cardDao = new CardDao(ChargeWizardActivity.this);
            List<String> cardNumbers = new ArrayList<>();
            List<String> accountNumbers = new ArrayList<>();
            List<String> accountHints = new ArrayList<>();
            List<AccountModel> accountModels = accountsDao.loadAccounts();
            getResources().getStringArray(R.array.account_name);
            // Numbers and hints are appended in the same loop, so index i of each list describes
            // the same account.
            for (AccountModel account : accountModels) {
                accountNumbers.add(TextUtil.formatAsKosar(account.getNumber()));
                accountHints.add(ParameterDao.titleFor(account, mContext));
            }
            // Only active cards become card choices.
            List<CardModel> cardModels = cardDao.loadActiveCards();
            for (CardModel card : cardModels) {
                cardNumbers.add(TextUtil.formatAsCard(card.getCardNumber()));
            }

            Page sourceAccountPage = new ChoicePageHint(this, getString(R.string.fromAccount))
                    .setChoices(accountNumbers.toArray(new String[accountNumbers.size()]))
                    .setHints(accountHints.toArray(new String[accountHints.size()]))
                    .setRequired(true);
            cardPage = new SingleFixedChoicePage(this, getString(R.string.fromCard))
                    .setChoices(cardNumbers.toArray(new String[cardNumbers.size()]))
                    .setRequired(true);

            // The card-data page must exist before the fillCardInfo call below, which writes into
            // it.
            cardInfoPage = (CardDataPage) new CardDataPage(this, getString(R.string.card_info), mContext).setRequired(true);

            // The card is formatted the same way as the choices so that it matches one of them,
            // and its stored data is copied into cardInfoPage.
            if (sourceAccount != null && isCard) {
                ((SingleFixedChoicePage) cardPage).setValue(TextUtil.formatAsCard(sourceAccount));
                fillCardInfo(sourceAccount);
            } else if (sourceAccount != null) {
                ((ChoicePageHint) sourceAccountPage).setValue(TextUtil.formatAsKosar(sourceAccount));
            }

            operatorPage = new SingleFixedChoicePage(this, getString(R.string.operator))
                    .setChoices(getResources().getStringArray(R.array.operators))
                    .setRequired(true);
            pricePage = new SingleFixedChoicePage(this, getString(R.string.price))
                    .setChoices(amounts).setRequired(true);
            // Both top-up branches lead to the same operator, price and contact pages. The branch
            // value only sets the top-up type in doTopUp, and it defaults to plain.
            topupPage = new BranchPage(this, getString(R.string.topupType))
                    .addBranch(getString(R.string.plain), operatorPage, pricePage, contactPage)
                    .addBranch(getString(R.string.suprise), operatorPage, pricePage, contactPage)
                    .setValue(getString(R.string.plain));
            // The regular branch asks for operator and price, while the topup branch goes through
            // topupPage. It defaults to regular, which doComplete sends as a typical charge.
            chargeType = new BranchPage(this, getString(R.string.chargeType))
                    .addBranch(getString(R.string.regular), operatorPage, pricePage)
                    .addBranch(getString(R.string.topup), topupPage)
                    .setValue(getString(R.string.regular));
            // The card page comes first (index 0, which setupWizard skips for a card from the
            // intent), the chosen branch's pages follow chargeType, and card data comes last.
            return new PageList(cardPage, chargeType, cardInfoPage);
        }

        /**
         * Resolves string ids through the enclosing activity.
         */
        private String getString(int id) {
            return ChargeWizardActivity.this.getString(id);
        }
    }
}
