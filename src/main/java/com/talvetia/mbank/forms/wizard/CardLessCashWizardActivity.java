/*
 * Runs a cardless cash withdrawal wizard over five pages in this order: card choice, amount, card
 * data, a four-digit cash pass and the recipient's phone number. Choosing a card prefills the card
 * data page from the stored card through onPageDataChanged and fillCardInfo. Each validator checks
 * its field only while the pager sits on that page's position, and some failures post a
 * WizardErrorEvent that onPageError shows as a snack message. doComplete sends a
 * CardLessCashRequest built from all pages, and sendComplete finishes once that request succeeds.
 */
package com.talvetia.mbank.forms.wizard;

import android.content.Context;
import android.text.TextUtils;

import com.talvetia.mbank.R;
import com.talvetia.mbank.adapters.WizardPagerAdapter;
import com.talvetia.mbank.event.Actions;
import com.talvetia.mbank.event.Events;
import com.talvetia.mbank.event.PacketSentEvent;
import com.talvetia.mbank.provider.BusProvider;
import com.talvetia.mbank.realm.dao.CardDao;
import com.talvetia.mbank.realm.model.CardModel;
import com.talvetia.mbank.views.wizard.model.AppWizardPage;
import com.talvetia.mbank.views.wizard.model.CardDataPage;
import com.talvetia.mbank.views.wizard.model.ContactPickerPage;
import com.talvetia.mbank.views.wizard.model.MaterialCurrencyPage;
import com.talvetia.mbank.views.wizard.model.MaterialNumberPage;
import com.talvetia.messages.model.CardLessCashRequest;
import com.brirador.util.TextUtil;
import com.squareup.otto.Subscribe;
import com.tech.freak.wizardpager.model.AbstractWizardModel;
import com.tech.freak.wizardpager.model.Page;
import com.tech.freak.wizardpager.model.PageList;
import com.tech.freak.wizardpager.model.SingleFixedChoicePage;

import java.util.ArrayList;
import java.util.List;

public class CardLessCashWizardActivity extends WizardActivity {


    Page cardPage;
    CardDataPage cardInfoPage;
    MaterialNumberPage cashPass;
    MaterialCurrencyPage price;
    ContactPickerPage contactPage;


    @Override
    public WizardPagerAdapter getPagerAdapter() {
        return new WizardPagerAdapter(getSupportFragmentManager());
    }

    @Override
    public AbstractWizardModel getWizardModel() {
        return new CardLessCashWizardModel(this);
    }

    public class CardLessCashWizardModel extends AbstractWizardModel {

        public CardLessCashWizardModel(Context context) {
            super(context);
        }


        @Override
        protected PageList onNewRootPageList() {

            CardDao cardDao = new CardDao(mContext);
            List<CardModel> cardModels = cardDao.loadActiveCards();
            List<String> cardNumbers = new ArrayList<>();
            for (CardModel cardModel : cardModels) {
                cardNumbers.add(cardModel.getCardNumber());
            }

            // The choices are raw card numbers, not formatAsCard values, so doComplete can parse
            // the page data directly.
            cardPage = new SingleFixedChoicePage(this, getString(R.string.fromCard))
                    .setChoices(cardNumbers.toArray(new String[cardNumbers.size()]))
                    .setRequired(true);

            // toArray already copied the numbers into the choices array, so clearing the list
            // leaves the page's choices intact.
            cardNumbers.clear();

            price = new MaterialCurrencyPage(this, getString(R.string.price), "", R.drawable.ic_money);
            price.setDescription(getString(R.string.message_cardLess_price_limit))
                    .setValidator(new AppWizardPage.PageValidator() {
                        @Override
                        public boolean validate(AppWizardPage page) {
                            // Position 1 is this page's place in the returned PageList; on any
                            // other page the check passes.
                            if (mPager.getCurrentItem() != 1) return true;
                            String value = page.getValue();
                            if (!TextUtils.isEmpty(value)) {
                                // Amounts below 1000 fail with no message. Otherwise the amount
                                // must be between 50000 and 2000000 and a multiple of 50000, or an
                                // invalid price message is posted. For example, 150000 passes,
                                // 120000 leaves a remainder of 20000 and fails with the message,
                                // and 500 fails silently.
                                long amount = Long.parseLong(TextUtil.numbersOf(value));
                                if (amount < 1000)
                                    return false;
                                if (amount < 50000 || amount > 2000000 || amount % 50000 != 0) {
                                    BusProvider.getInstance().post(
                                            new Events.WizardErrorEvent(getString(R.string.message_invalid_price)));
                                    return false;
                                }
                                return true;
                            }
                            // An empty amount fails.
                            return false;
                        }
                    })
                    .setContext(mContext)
                    .setRequired(true);

            cardInfoPage = ((CardDataPage) new CardDataPage(this, getString(R.string.card_info), mContext)
                    .setRequired(true));

            cashPass = new MaterialNumberPage(this, getString(R.string.cashPass),
                    getString(R.string.message_cardLess_cash_pass),
                    R.drawable.ic_key);

            // The pattern and the validator both expect exactly four characters after trimming;
            // the check runs only at position 3.
            cashPass.setPattern("####")
                    .setValidator(new AppWizardPage.PageValidator() {
                        @Override
                        public boolean validate(AppWizardPage page) {
                            if (mPager.getCurrentItem() != 3) return true;
                            String value = page.getValue();

                            return !(TextUtils.isEmpty(value) || value.trim().length() != 4);
                        }
                    })
                    .setContext(mContext)
                    .setRequired(true);


            contactPage = new ContactPickerPage(this, getString(R.string.payTo));
            // The pattern has four plus seven digit slots, matching the 11 digits the validator
            // requires.
            contactPage.setPattern("####  #######")
                    .setDescription(getString(R.string.message_cardLess_contact_number))
                    .setContext(mContext)
                    .setRequired(true);

            contactPage.setValidator(new AppWizardPage.PageValidator() {
                @Override
                public boolean validate(AppWizardPage page) {
                    if (mPager.getCurrentItem() != 4) return true;
                    String value = page.getValue();

                    // The check runs on numbersOf output, so "0912 3456789" becomes "09123456789":
                    // 11 digits starting with "09", and it passes. A wrong length fails silently,
                    // while a wrong prefix also posts an invalid phone message.
                    value = TextUtil.numbersOf(value);
                    if (!TextUtils.isEmpty(value)) {
                        if (value.trim().length() != 11) return false;
                        if (!value.startsWith("09")) {
                            BusProvider.getInstance().post(new
                                    Events.WizardErrorEvent(getString(R.string.message_invalid_phone)));
                            return false;
                        }

                        return true;
                    }
                    return false;
                }
            });

            // The position checks in the validators (1, 3 and 4) depend on this order.
            return new PageList(cardPage, price, cardInfoPage, cashPass, contactPage);
        }

        private String getString(int resId) {
            return CardLessCashWizardActivity.this.getString(resId);
        }

    }

    @Override
    public void onPageDataChanged(Page page) {
        super.onPageDataChanged(page);

        // Only a change to the card choice triggers a lookup; its value goes through numbersOf
        // before findByNumber.
        if (page.equals(cardPage)) {
            String numericCard = TextUtil.numbersOf(getPageData(page));
            fillCardInfo(numericCard);
        }
    }

    /**
     * Fills the card data page from the stored card. CVV and expiry go in only when a CVV is
     * stored, and the second value passed is always empty.
     */
    private void fillCardInfo(String selectedCard) {
        CardModel cardModel = new CardDao(CardLessCashWizardActivity.this)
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
        // Password, cvv2 and pin go as strings with no "1" prefix. The amount is parsed as an int,
        // which the price validator's 2000000 ceiling keeps in range. Each numeric parse throws
        // NumberFormatException on an empty or non-numeric field.
        request(Actions.CARDLESS_CASH_REQUEST)
                .message(new CardLessCashRequest.Builder()
                        .card(Long.parseLong(getPageData(cardPage)))
                        .password(cardInfoPage.getPassword())
                        .cvv2(cardInfoPage.getCvv2())
                        .expireDate(Integer.parseInt(TextUtil.numbersOf(cardInfoPage.getExpirationDate())))
                        .amount(Integer.parseInt(TextUtil.numbersOf(price.getValue())))
                        .pin(cashPass.getValue())
                        .phoneNumber(Long.parseLong(TextUtil.numbersOf(contactPage.getValue())))
                        .build()
                )
                .send();
    }

    @Override
    public void sendComplete(PacketSentEvent sentEvent) {
        super.sendComplete(sentEvent);

        Integer action = sentEvent.getSourcePacket().header.action;

        // Finishes only when the packet succeeded and its action is the cardless cash request.
        if (sentEvent.isSuccess() &&
                action == Actions.CARDLESS_CASH_REQUEST.value()) {
            finish();
        }
    }
    /**
     * Otto delivers the WizardErrorEvents the validators above post, and each message is shown as
     * a snack.
     */
    @Subscribe
    public void onPageError(Events.WizardErrorEvent wizardErrorEvent)
    {
        snackMessage(wizardErrorEvent.message);
    }
}
