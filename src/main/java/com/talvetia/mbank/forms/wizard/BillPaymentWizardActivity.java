/*
 * Runs a bill payment wizard paid from a card. The model offers the user's active cards, a bill
 * info page and a card data page; when a card is chosen, onPageDataChanged looks it up and
 * prefills the card data page. A source passed in the intent that starts with the card prefix
 * preselects that card and lets setupWizard skip ahead. doComplete builds a BillPaymentRequest
 * from the three pages and sends it, and sendComplete closes the activity once that request
 * succeeds. Wizard error events from the bus are shown as snack messages.
 */
package com.talvetia.mbank.forms.wizard;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import com.talvetia.mbank.R;
import com.talvetia.mbank.adapters.WizardPagerAdapter;
import com.talvetia.mbank.event.Actions;
import com.talvetia.mbank.event.Events;
import com.talvetia.mbank.event.PacketSentEvent;
import com.talvetia.mbank.realm.dao.AccountsDao;
import com.talvetia.mbank.realm.dao.CardDao;
import com.talvetia.mbank.realm.dao.ParameterDao;
import com.talvetia.mbank.realm.model.AccountModel;
import com.talvetia.mbank.realm.model.CardModel;
import com.talvetia.mbank.views.wizard.model.BillInfoPage;
import com.talvetia.mbank.views.wizard.model.CardDataFragment;
import com.talvetia.mbank.views.wizard.model.CardDataPage;
import com.talvetia.mbank.views.wizard.model.ChoicePageHint;
import com.talvetia.messages.model.BillPaymentRequest;
import com.brirador.util.TextUtil;
import com.squareup.otto.Subscribe;
import com.tech.freak.wizardpager.model.AbstractWizardModel;
import com.tech.freak.wizardpager.model.Page;
import com.tech.freak.wizardpager.model.PageList;
import com.tech.freak.wizardpager.model.SingleFixedChoicePage;

import java.util.ArrayList;
import java.util.List;

public class BillPaymentWizardActivity extends WizardActivity {

    /**
     * Intent extra holding the source number; it counts as a card when it starts with the
     * card_prefix string resource.
     */
    public static final String ARG_CHARGE_SOURCE_ACCOUNT = "ARG_CHARGE_SOURCE_ACCOUNT";
    String sourceAccount;
    boolean isCard = false;

    Page cardPage;
    CardDataPage cardInfoPage;
    BillInfoPage billInfoPage;

    @Override
    public WizardPagerAdapter getPagerAdapter() {
        return new WizardPagerAdapter(getSupportFragmentManager());
    }

    @Override
    public AbstractWizardModel getWizardModel() {
        // sourceAccount and isCard are set here, before the model is built, because
        // onNewRootPageList reads both.
        sourceAccount = getIntent().getStringExtra(ARG_CHARGE_SOURCE_ACCOUNT);
        if (sourceAccount != null && sourceAccount.startsWith(getString(R.string.card_prefix)))
            isCard = true;

        return new BillPaymentWizardModel(this);
    }

    @Override
    protected void setupWizard() {
        super.setupWizard();

        // With a card source, the card choice and card data were already filled in
        // onNewRootPageList, so the pager opens at position 2 instead of the first page.
        if (sourceAccount != null && isCard)
            pager().setCurrentItem(2);

        setupOtpShowcase();

    }

    private void setupOtpShowcase() {
        // On each page change, if the current page is a CardDataPage, showcase() is called on
        // every CardDataFragment the fragment manager holds.
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (onGetCurrentPage() instanceof CardDataPage) {

                    List<Fragment> fragments = getSupportFragmentManager().getFragments();
                    for (Fragment frag : fragments) {
                        if (frag instanceof CardDataFragment) {
                            ((CardDataFragment) frag).showcase();
                        }
                    }
                }
            }
        });
    }

    public class BillPaymentWizardModel extends AbstractWizardModel {

        public BillPaymentWizardModel(Context context) {
            super(context);
        }


        /**
         * Builds the pages from local data: account numbers formatted with formatAsKosar and
         * hinted through ParameterDao, and active cards formatted with formatAsCard. The returned
         * list holds the card choice, bill info and card data pages in that order, which the pager
         * position in setupWizard follows.
         */
        @Override
        protected PageList onNewRootPageList() {
            AccountsDao accountsDao = new AccountsDao(mContext);

            List<String> accountsNumber = new ArrayList<>();
            List<AccountModel> accounts = accountsDao.loadAccounts();
            List<String> hints = new ArrayList<>();
            getResources().getStringArray(R.array.account_name);
            for (AccountModel accountModel : accounts) {
                accountsNumber.add(TextUtil.formatAsKosar(accountModel.getNumber()));
                hints.add(ParameterDao.titleFor(accountModel, mContext));
            }
            ChoicePageHint accountPage = (ChoicePageHint) new ChoicePageHint(this, getString(R.string.fromAccount))
                    .setChoices(accountsNumber.toArray(new String[accountsNumber.size()]))
                    .setHints(hints.toArray(new String[hints.size()]))
                    .setRequired(true);


            CardDao cardDao = new CardDao(BillPaymentWizardActivity.this);
            List<CardModel> cardModels = cardDao.loadActiveCards();
            List<String> cardNumbers = new ArrayList<>();
            for (CardModel cardModel : cardModels) {
                cardNumbers.add(TextUtil.formatAsCard(cardModel.getCardNumber()));
            }
            cardPage = new SingleFixedChoicePage(this, getString(R.string.fromCard))
                    .setChoices(cardNumbers.toArray(new String[cardNumbers.size()]))
                    .setRequired(true);

            cardInfoPage = ((CardDataPage) new CardDataPage(this, getString(R.string.card_info), mContext)
                    .setRequired(true));

            billInfoPage = ((BillInfoPage) new BillInfoPage(this, getString(R.string.bill_title), mContext)
                    .setRequired(true));


            // A card source is set in the same formatAsCard form the choices use, and the card
            // data is prefilled. Any other non-null source is set on the account page as a
            // formatAsKosar value.
            if (sourceAccount != null && isCard) {
                ((SingleFixedChoicePage) cardPage).setValue(TextUtil.formatAsCard(sourceAccount));
                fillCardInfo(sourceAccount);
            } else if (sourceAccount != null) {
                accountPage.setValue(TextUtil.formatAsKosar(sourceAccount));
            }

            return new PageList(cardPage, billInfoPage, cardInfoPage);
        }


        /**
         * Lets the page builders call getString, resolving resources through the outer activity.
         */
        private String getString(int resId) {
            return BillPaymentWizardActivity.this.getString(resId);
        }

    }


    @Override
    public void onPageDataChanged(Page page) {
        super.onPageDataChanged(page);

        // Only a change to the card choice triggers a lookup; the formatted choice is passed
        // through numbersOf before findByNumber.
        if (page.equals(cardPage)) {
            String numericCard = TextUtil.numbersOf(getPageData(page));
            fillCardInfo(numericCard);
        }
    }

    /**
     * Prefills the card data page from the stored card. The card number is always set, and the
     * second value passed is always empty. CVV and expiry are set only when a CVV is stored;
     * otherwise those values stay empty.
     */
    private void fillCardInfo(String selectedCard) {
        CardModel cardModel = new CardDao(BillPaymentWizardActivity.this)
                .findByNumber(selectedCard);
        if (!TextUtils.isEmpty(cardModel.getCvv())) {
            cardInfoPage.setValue(cardModel.getCardNumber(), "",
                    cardModel.getCvv(),
                    String.valueOf(cardModel.getExpireDate())
            );
        } else {
            cardInfoPage.setValue(cardModel.getCardNumber(), "","", "");
        }
    }

    @Override
    protected void doComplete() {
        String selectedCard = TextUtil.numbersOf(getPageData(cardPage));
        String selectedExpiration = TextUtil.numbersOf(cardInfoPage.getExpirationDate());

        // Prefixing "1" keeps leading zeros through the numeric parse, so "0123" becomes 10123
        // rather than 123; cvv2 below gets the same prefix.
        String password = "1" + cardInfoPage.getPassword();

        // Each parse throws NumberFormatException on an empty or non-numeric field, and nothing in
        // this method catches it.
        request(Actions.BILL_PAYMENT_REQUEST)
                .message(new BillPaymentRequest.Builder()
                        .account(selectedCard)
                        .password(Long.parseLong(password))
                        .cvv2(Integer.parseInt("1"+cardInfoPage.getCvv2().trim()))
                        .expireDate(Integer.parseInt(selectedExpiration.trim()))
                        .billIdentifier(Long.parseLong(billInfoPage.getBillNo().trim()))
                        .payIdentifier(Long.parseLong(billInfoPage.getPayNo().trim()))
                        .build())
                .send();
    }


    @Override
    public void sendComplete(PacketSentEvent sentEvent) {
        super.sendComplete(sentEvent);

        // Finishes only when the packet succeeded and its header action is the bill payment
        // request; any other completion gets only the base handling.
        if (sentEvent.isSuccess() &&
                sentEvent.getSourcePacket().header.action == Actions.BILL_PAYMENT_REQUEST.value()) {
            finish();
        }
    }
    /**
     * Otto calls this for each posted WizardErrorEvent, such as those that page validators post,
     * and shows its message.
     */
    @Subscribe
    public void onPageError(Events.WizardErrorEvent wizardErrorEvent)
    {
        snackMessage(wizardErrorEvent.message);
    }
}
