/*
 * Runs a multi-step money transfer wizard. The nested model builds a tree of pages whose first
 * choice picks internal, Shetab, Paya or Satna, and doComplete reads the answers by position from
 * the current page sequence to build and send one transfer request. Intent extras read in
 * getWizardModel can preselect the type, the source account or card and the destination, and
 * setupWizard then skips the pages already answered. onPageDataChanged keeps dependent pages in
 * step with earlier answers, and sendComplete closes the activity once a transfer request is sent
 * successfully.
 */
package com.talvetia.mbank.forms.wizard;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.widget.TextView;

import com.talvetia.mbank.R;
import com.talvetia.mbank.adapters.WizardPagerAdapter;
import com.talvetia.mbank.event.Actions;
import com.talvetia.mbank.event.Events;
import com.talvetia.mbank.event.PacketSentEvent;
import com.talvetia.mbank.realm.dao.AccountsDao;
import com.talvetia.mbank.realm.dao.CardDao;
import com.talvetia.mbank.realm.dao.ParameterDao;
import com.talvetia.mbank.realm.model.AccountModel;
import com.talvetia.mbank.realm.model.AccountType;
import com.talvetia.mbank.realm.model.CardModel;
import com.talvetia.mbank.views.wizard.model.AppWizardPage;
import com.talvetia.mbank.views.wizard.model.CalendarPage;
import com.talvetia.mbank.views.wizard.model.CardDataFragment;
import com.talvetia.mbank.views.wizard.model.CardDataPage;
import com.talvetia.mbank.views.wizard.model.ChoicePageHint;
import com.talvetia.mbank.views.wizard.model.CounterpartPage;
import com.talvetia.mbank.views.wizard.model.EulaPage;
import com.talvetia.mbank.views.wizard.model.IbanPage;
import com.talvetia.mbank.views.wizard.model.MaterialCurrencyPage;
import com.talvetia.mbank.views.wizard.model.MaterialNumberPage;
import com.talvetia.messages.model.InternalTransferRequest;
import com.talvetia.messages.model.PayaTransferRequest;
import com.talvetia.messages.model.ShetabTransferRequest;
import com.talvetia.nfc.beam.ReceiveNfcActivity;
import com.brirador.util.DateUtil;
import com.brirador.util.IndigoUtil;
import com.brirador.util.TextUtil;
import com.brirador.widget.text.TextMakeup;
import com.squareup.otto.Subscribe;
import com.tech.freak.wizardpager.model.AbstractWizardModel;
import com.tech.freak.wizardpager.model.BranchPage;
import com.tech.freak.wizardpager.model.Page;
import com.tech.freak.wizardpager.model.PageList;
import com.tech.freak.wizardpager.model.SingleFixedChoicePage;

import java.util.ArrayList;
import java.util.List;

public class TransferWizardActivity extends WizardActivity {
    public static final String ARG_TRANSFER_TYPE = "ARG_TRANSFER_TYPE";
    public static final String ARG_TRANSFER_SOURCE_ACCOUNT = "ARG_TRANSFER_SOURCE_ACCOUNT";
    public static final String ARG_TRANSFER_DEST_ACCOUNT = "ARG_TRANSFER_DEST_ACCOUNT";
    /**
     * Amounts above this value are rejected before Integer.parseInt runs. The check uses
     * Long.parseLong, so a value such as 2500000000 is caught here instead of overflowing int. Any
     * amount that passes is at most 2000000000, which is below Integer.MAX_VALUE (2147483647).
     */
    private static int AMOUNT_LIMIT = 2000000000;
    /**
     * Both an account uid and a card uid are looked up with this one value in onNewRootPageList.
     * It is -1 when the extra is absent, and that value disables the lookups and the preselection.
     */
    long sourceAccountUid;
    /**
     * Selects the first branch: 1 internal, 2 Shetab, 3 Paya, 4 Satna. It is -1 when the extra is
     * absent, and the model then falls back to internal without skipping pages.
     */
    int type;
    /**
     * Prefills the destination page for types 1 to 3 only; type 4 ignores it.
     */
    String destAccount;

    /**
     * These page fields are assigned while the model is built, and onPageDataChanged compares
     * against them to know which answer changed and which page to update.
     */
    ChoicePageHint myAccountPage;
    ChoicePageHint selfAccountPage;
    SingleFixedChoicePage shetabAccountPage;
    CardDataPage cardInfoPage;

    @Override
    public WizardPagerAdapter getPagerAdapter() {
        return new WizardPagerAdapter(getSupportFragmentManager());
    }

    /**
     * The three fields must be read from the intent before the model is constructed, because the
     * model's page list reads type, sourceAccountUid and destAccount when it builds and preselects
     * pages.
     */
    @Override
    public AbstractWizardModel getWizardModel() {
        type = getIntent().getIntExtra(ARG_TRANSFER_TYPE, -1);
        sourceAccountUid = getIntent().getLongExtra(ARG_TRANSFER_SOURCE_ACCOUNT, -1);
        destAccount = getIntent().getStringExtra(ARG_TRANSFER_DEST_ACCOUNT);

        return new TransferWizardModel(this);
    }

    @Override
    protected void setupWizard() {
        super.setupWizard();

        // When a type was given, the type page is skipped. Position 1 lands on the source page;
        // with a known source uid that page is already filled, so position 2 skips it too. For
        // example, type 1 with uid 7 opens on the internal branch's transfer-to page.
        if(type > 0) {
            if(sourceAccountUid == -1)
                pager().setCurrentItem(1, true);
            else
                pager().setCurrentItem(2, true);
        }

        setupOtpShowcase();
    }

    /**
     * On every page change, if the current page is the card-data page, showcase() is called on
     * each CardDataFragment the fragment manager currently holds, not only the visible one.
     */
    private void setupOtpShowcase() {
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (onGetCurrentPage() instanceof CardDataPage) {
                    List<Fragment> fragments = getSupportFragmentManager().getFragments();

                    for (Fragment fragment : fragments) {
                        if (fragment instanceof CardDataFragment)
                            ((CardDataFragment) fragment).showcase();
                    }
                }
            }
        });
    }

    @Override
    public void onPageDataChanged(Page page) {
        super.onPageDataChanged(page);

        // The chosen card text is reduced with numbersOf before the lookup, so the formatted label
        // can match the stored card number used by fillCardInfo.
        if (page.equals(shetabAccountPage)) {
            String cardNumber = TextUtil.numbersOf(getPageData(page));
            fillCardInfo(cardNumber);
        }

        // Rebuilds the destination choices whenever the source changes, so the chosen source
        // account is never offered as its own destination. This is the runtime counterpart of the
        // exclusion done at build time for a preselected source.
        if (page.equals(myAccountPage)) {
            String fromAccountChoice = TextUtil.numbersOf(getPageData(page));
            List<AccountModel> accounts = new AccountsDao(this).loadAccounts();
            ArrayList<String> choices = new ArrayList<>();
            ArrayList<String> hints = new ArrayList<>();

            for (AccountModel account : accounts) {
                //the chosen source account is not offered as destination
                if(account.getNumber().equalsIgnoreCase(fromAccountChoice))
                    continue;

                choices.add(TextUtil.formatAsKosar(account.getNumber()));
                hints.add(ParameterDao.titleFor(account, this));
            }

            selfAccountPage.setChoices(choices.toArray(new String[choices.size()]))
                    .setHints(hints.toArray(new String[hints.size()]));
        }
    }

    /**
     * Always fills the card number and leaves the password blank. The stored CVV and expiry date
     * are copied only when a CVV is stored; otherwise they are cleared to empty strings.
     */
    private void fillCardInfo(String card) {
        CardDao cardDao = new CardDao(this);
        CardModel cardModel = cardDao.findByNumber(card);

        if (!TextUtils.isEmpty(cardModel.getCvv()))
            cardInfoPage.setValue(cardModel.getCardNumber(), "", cardModel.getCvv(), String.valueOf(cardModel.getExpireDate()));
        else
            cardInfoPage.setValue(cardModel.getCardNumber(), "", "", "");
    }

    /**
     * Every answer is read by its index in the current page sequence, so these indices follow the
     * page order of each branch in onNewRootPageList; reordering a branch there requires changing
     * the matching indices here. In every branch, index 0 is the type page and index 1 is the
     * source page.
     */
    @Override
    protected void doComplete() {
        List<Page> pageList = onGetModel().getCurrentPageSequence();

        String where = getPageData(pageList.get(0));

        if (where.equalsIgnoreCase(getString(R.string.internal))) {
            // In the internal branch, index 2 is the transfer-to choice, and the pages of the
            // chosen sub-branch start at index 3.
            if (getPageData(pageList.get(2)).equalsIgnoreCase(getString(R.string.nfc_transfer))) {
                doNfcTransfer(pageList);

            } else if (getPageData(pageList.get(2)).equalsIgnoreCase(getString(R.string.others_banks))) {
                // The other-banks sequence is: 3 IBAN, 4 transfer id, 5 due date, 6 amount. The
                // transfer id is passed as the identity code, and the two payee names are sent
                // empty.
                IbanPage ibanPage = (IbanPage) pageList.get(3);

                doPayaTransfer(getPageData(pageList.get(1)), getPageData(pageList.get(4)),
                                        ibanPage.getValue(), "", "",
                                        getPageData(pageList.get(5)), getPageData(pageList.get(6)),
                                        ibanPage.getDescription());

            } else {
                // This branch serves two sub-branches. Self account gives 3 destination and 4
                // amount, a size of 5, so the identity code is null. Others account adds the
                // transfer id at index 5, giving a size of 6.
                String identityCode = pageList.size() > 5 ? getPageData(pageList.get(5)) : null;
                doInternalTransfer(getPageData(pageList.get(1)), getPageValue((AppWizardPage) pageList.get(3)),
                                        getPageData(pageList.get(4)), identityCode);
            }

        } else if (where.equalsIgnoreCase(getString(R.string.shetab)))
            doShetabTransfer(getPageData(pageList.get(1)), getPageValue((AppWizardPage) pageList.get(2)),
                                    getPageData(pageList.get(3)), ((CardDataPage) pageList.get(4)).getPassword(),
                                    ((CardDataPage) pageList.get(4)).getCvv2(),
                                    ((CardDataPage) pageList.get(4)).getExpirationDate(),
                                    ((CounterpartPage)pageList.get(2)).getTransferId());

        else if (where.equalsIgnoreCase(getString(R.string.paya))) {
            IbanPage ibanPage = (IbanPage) pageList.get(3);

            doPayaTransfer(getPageData(pageList.get(1)), getPageData(pageList.get(2)),
                                    ibanPage.getValue(), "", "",
                                    getPageData(pageList.get(4)), getPageData(pageList.get(5)),
                                    ibanPage.getDescription());

        } else
            doSatnaTransfer();
    }

    private void doSatnaTransfer() {
        //TODO: Satna implement
        snackMessage(R.string.message_coming_soon);
    }

    /**
     * Hands the source account and the amount text (index 3, the only page of the NFC sub-branch)
     * to ReceiveNfcActivity. The reveal animation starts from the window's bottom-right corner,
     * and the wizard finishes 200 ms after the start is scheduled.
     */
    private void doNfcTransfer(List<Page> pageList) {
        Intent intent = new Intent(this, ReceiveNfcActivity.class);

        intent.putExtra("ARG_ACCOUNT", getPageData(pageList.get(1)));
        intent.putExtra("ARG_AMOUNT", getPageData(pageList.get(3)));
        intent.putExtra("REVEAL_START_LOCATION", new int[]{
                getWindow().getDecorView().getWidth(),
                getWindow().getDecorView().getHeight()
        });

        startActivityAfter(intent, 10);
        
        handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 200);
    }

    /**
     * The due date entered in the Persian calendar is converted to Gregorian milliseconds. The
     * amount is checked against AMOUNT_LIMIT before anything is sent; on rejection a message is
     * shown and no request goes out. The identifier is fixed at 0.
     */
    private void doPayaTransfer(String sourceAccount, String identityCode, String iban, String firstName, String lastName, String date, String amount, String desc) {
        String sourceAccountString = TextUtil.numbersOf(sourceAccount);
        String iban_string = TextUtil.numbersOf(iban);
        long fDate = DateUtil.persian2Georgian(date).getTimeInMillis();
        String amountString = TextUtil.numbersOf(amount);

        if (Long.parseLong(amountString) > AMOUNT_LIMIT) {
            snackMessage(R.string.message_amount_limit);
            return;
        }

        request(Actions.PAYA_TRANSFER_REQUEST)
                .message(new PayaTransferRequest.Builder()
                        .approval(false)
                        .sourceAccount(sourceAccountString)
                        .destinationIban(iban_string)
                        .payeeFistName(firstName)
                        .payeeLastName(lastName)
                        .amount(Integer.parseInt(amountString))
                        .effectiveDate(fDate)
                        .identifier(0)
                        .identityCode(identityCode)
                        .userDescription(desc)
                        .build())
                .send();
    }

    /**
     * The password and CVV2 get a leading "1" before numeric parsing so that leading zeros
     * survive. For example, CVV2 "045" becomes 1045, whereas plain parsing would give 45. The CVV2
     * is only trimmed, not passed through numbersOf. The limit check comes first, so an oversized
     * amount never reaches the card parsing.
     */
    private void doShetabTransfer(String sourceAccount, String destAccount, String amount, String password, String cvv2, String expDate, String transferId) {
        String amountString = TextUtil.numbersOf(amount);

        if (Long.parseLong(amountString) > AMOUNT_LIMIT) {
            snackMessage(R.string.message_amount_limit);
            return;
        }

        String destAccountString = TextUtil.numbersOf(destAccount);
        String sourceAccountString = TextUtil.numbersOf(sourceAccount);
        String expireString = TextUtil.numbersOf(expDate);
        String pass = "1" + TextUtil.numbersOf(password);

        request(Actions.SHETAB_TRANSFER_REQUEST)
                .message(new ShetabTransferRequest.Builder()
                        .approval(false)
                        .sourceCard(Long.parseLong(sourceAccountString))
                        .destinationCard(Long.parseLong(destAccountString))
                        .amount(Integer.parseInt(amountString))
                        .password(Long.parseLong(pass))
                        .cvv2(Integer.parseInt("1" + cvv2.trim()))
                        .expireDate(Integer.parseInt(expireString.trim()))
                        .identifier(transferId)
                        .build())
                .send();
    }

    /**
     * Account strings go through numberize, unlike the numbersOf used by the other transfers. The
     * identifier is null for self-account transfers, as decided in doComplete.
     */
    private void doInternalTransfer(String sourceAccount, String destAccount, String amount, String identityCode) {
        String amountString = TextUtil.numbersOf(amount);

        if (Long.parseLong(amountString) > AMOUNT_LIMIT) {
            snackMessage(R.string.message_amount_limit);
            return;
        }

        String destAccountString = TextUtil.numberize(destAccount);
        String sourceAccountString = TextUtil.numberize(sourceAccount);

        request(Actions.INTERNAL_TRANSFER_REQUEST)
                .message(new InternalTransferRequest.Builder()
                        .approval(false)
                        .sourceAccount(sourceAccountString)
                        .destinationAccount(destAccountString)
                        .amount(Integer.parseInt(amountString))
                        .identifier(identityCode)
                        .build())
                .send();
    }

    /**
     * The wizard stays open after a failed send or after any packet other than the four transfer
     * actions. Only a successful transfer request closes it.
     */
    @Override
    public void sendComplete(PacketSentEvent event) {
        super.sendComplete(event);

        Integer action = event.getSourcePacket().header.action;

        if (event.isSuccess()) {
            if ((action == Actions.INTERNAL_TRANSFER_REQUEST.value()) ||
                    (action == Actions.SHETAB_TRANSFER_REQUEST.value()) ||
                    action == Actions.PAYA_TRANSFER_REQUEST.value() ||
                    action == Actions.SATNA_TRANSFER_REQUEST.value()) {

                finish();
            }
        }
    }

    /**
     * Otto delivers page validation errors here, and they are shown as a snack message.
     */
    @Subscribe
    public void onPageError(Events.WizardErrorEvent event) {
        snackMessage(event.message);
    }

    /**
     * Declared as an inner class so it can read the activity's type, sourceAccountUid and
     * destAccount and assign the page fields the activity later compares in onPageDataChanged.
     */
    public class TransferWizardModel extends AbstractWizardModel {
        public TransferWizardModel(Context context) {
            super(context);
        }

        /**
         * Single page objects are reused across branches: the source account page appears in
         * internal, Paya and Satna, and the amount page in every branch. An answer therefore stays
         * attached to its page object, whichever branch shows it.
         */
        @Override
        protected PageList onNewRootPageList() {
            AccountsDao accountsDao = new AccountsDao(TransferWizardActivity.this);
            CardDao cardDao = new CardDao(mContext);

            AccountModel sourceAccount = null;
            CardModel sourceCard = null;
            if (sourceAccountUid > -1) {
                sourceAccount = accountsDao.find(sourceAccountUid);
                sourceCard = cardDao.find(sourceAccountUid);
            }

            List<String> myChoices = new ArrayList<>();
            List<String> shetabChoices = new ArrayList<>();
            List<String> myHints = new ArrayList<>();
            List<AccountModel> accountModels = accountsDao.loadAccounts();
            getResources().getStringArray(R.array.account_name);

            // Only accounts marked isCanTake are offered as a source. The destination list below
            // uses every account.
            for (AccountModel model : accountModels) {
                if (model.isCanTake()) {
                    myChoices.add(TextUtil.formatAsKosar(model.getNumber()));
                    myHints.add(ParameterDao.titleFor(model, mContext));
                }
            }
            myAccountPage = (ChoicePageHint) new ChoicePageHint(this, getString(R.string.fromAccount))
                    .setChoices(myChoices.toArray(new String[myChoices.size()]))
                    .setHints(myHints.toArray(new String[myHints.size()]))
                    .setRequired(true);

            List<String> choices = new ArrayList<>();
            List<String> hints = new ArrayList<>();
            // At build time only the preselected source is excluded. When the user picks a source,
            // onPageDataChanged rebuilds this list.
            for (AccountModel model : accountModels) {
                if (sourceAccount != null)
                    if (model.getNumber().equalsIgnoreCase(sourceAccount.getNumber()))
                        continue;

                choices.add(TextUtil.formatAsKosar(model.getNumber()));
                hints.add(ParameterDao.titleFor(model, mContext));
            }
            selfAccountPage = (ChoicePageHint) new ChoicePageHint(this, getString(R.string.dest_account))
                    .setChoices(choices.toArray(new String[choices.size()]))
                    .setHints(hints.toArray(new String[hints.size()]))
                    .setRequired(true);

            // The choice lists are reused as scratch space. The pages already hold the separate
            // arrays made by toArray, so clearing the lists does not alter them.
            choices.clear();
            if (sourceAccount != null) {
                // The source account page is prefilled only for the types whose branch contains
                // it: internal, Paya and Satna.
                if ((type == 1) || (type == 3) || (type == 4))
                    myAccountPage.setValue(TextUtil.formatAsKosar(sourceAccount.getNumber()));
            }

            for (AccountModel model : accountModels) {
                if (!model.getCardNumber().isEmpty())
                    choices.add(TextUtil.formatAsCard(model.getCardNumber()));
            }

            // Shetab sources come from active cards, not from the card numbers on accounts.
            List<CardModel> cards = cardDao.loadActiveCards();

            for (CardModel model : cards)
                shetabChoices.add(TextUtil.formatAsCard(model.getCardNumber()));

            shetabAccountPage = (SingleFixedChoicePage) new SingleFixedChoicePage(this, getString(R.string.fromCard))
                    .setChoices(shetabChoices.toArray(new String[shetabChoices.size()]))
                    .setRequired(true);

            choices.clear();

            cardInfoPage = (CardDataPage) new CardDataPage(this, getString(R.string.card_info), mContext).setRequired(true);

            // For Shetab with a known uid, both the card choice and the card data page are
            // prefilled, mirroring what onPageDataChanged does when a card is picked by hand.
            if (sourceCard != null) {
                if (type == 2) {
                    shetabAccountPage.setValue(TextUtil.formatAsCard(sourceCard.getCardNumber()));
                    fillCardInfo(sourceCard.getCardNumber());
                }
            }

            for (AccountModel model : accountModels)
                choices.add(TextUtil.formatAsIban(model.getIban()));

            SingleFixedChoicePage ibanAccountPage = (SingleFixedChoicePage) new SingleFixedChoicePage(this, getString(R.string.fromIban))
                    .setChoices(choices.toArray(new String[choices.size()]))
                    .setRequired(true);

            choices.clear();
            if (sourceAccount != null) {
                if ((type == 3) || (type == 4)) {
                    ibanAccountPage.setValue(TextUtil.formatAsIban(sourceAccount.getIban()));
                }
            }

            Page accountCounterpartPage = new CounterpartPage(this, getString(R.string.dest_account))
                    .setType(AccountType.INTERNAL).setIcon(R.drawable.ic_counterpart)
                    .setContext(mContext).setRequired(true);

            Page cardCounterpartPage = new CounterpartPage(this, getString(R.string.dest_card), getString(R.string.card_number))
                    .setType(AccountType.CARD).setIcon(R.drawable.ic_credit_card)
                    .setContext(mContext).setRequired(true);

            Page ibanCounterpartPage = new IbanPage(this, getString(R.string.dest_iban))
                    .setContext(mContext).setRequired(true);

            Page moneyPricePage = new MaterialCurrencyPage(this, getString(R.string.price), "...", R.drawable.ic_money)
                    .setContext(mContext).setRequired(true);

            // The only page here without setRequired(true), so the transfer id may be left empty.
            Page transferIdPage = new MaterialNumberPage(this, getString(R.string.transferId), "", R.drawable.ic_key)
                    .setDescription(getString(R.string.transferIdHint))
                    .setContext(mContext);

            CalendarPage calendarPage = new CalendarPage(this, getString(R.string.due_date), getString(R.string.message_paya_due_date));
            // The default due date is derived from the current time converted to the Persian
            // calendar, matching the persian2Georgian conversion in doPayaTransfer.
            calendarPage.setValue(DateUtil.toDateString(DateUtil.georgian2Persian(System.currentTimeMillis()), -1)).setContext(mContext);

            // A destination from the intent is applied only when the type matches the page it
            // fills: account for 1, card for 2, IBAN for 3.
            if(type == 1 && !TextUtils.isEmpty(destAccount))
                ((CounterpartPage)accountCounterpartPage).setValue("", destAccount);

            if(type == 2 && !TextUtils.isEmpty(destAccount))
                ((CounterpartPage)cardCounterpartPage).setValue("", destAccount);

            if(type == 3 && !TextUtils.isEmpty(destAccount))
                ((IbanPage)ibanCounterpartPage).setValue("", "", destAccount, "");

            // The page order inside each sub-branch fixes the indices read in doComplete, starting
            // at index 3.
            BranchPage transferToPage = ((BranchPage) new BranchPage(this, getString(R.string.transfer_to))
                                        .setRequired(true))
                                        .addBranch(getString(R.string.self_account), selfAccountPage, moneyPricePage)
                                        .addBranch(getString(R.string.others_account), accountCounterpartPage,
                                                                        moneyPricePage, transferIdPage)
                                        .addBranch(getString(R.string.others_banks), ibanCounterpartPage,
                                                                        transferIdPage, calendarPage, moneyPricePage);

            // The NFC option exists only when IndigoUtil.nfc reports true, and its single page is
            // the amount.
            if(IndigoUtil.nfc(mContext))
                transferToPage.addBranch(getString(R.string.nfc_transfer), moneyPricePage);

            // The EULA page is the last page of the Paya branch and must be accepted, but
            // doComplete never reads its value.
            Page eulaPage = new EulaPage(this, getString(R.string.eula))
                    .setDescription(makeUpEula())
                    .setConfirmText(getString(R.string.eula_accept));
            eulaPage.setRequired(true);

            // The root choice is preselected from type. Any value other than 1 to 4, including the
            // missing-extra value -1, selects internal.
            return new PageList(
                    new BranchPage(this, getString(R.string.transfer_type))
                            .addBranch(getString(R.string.internal), myAccountPage, transferToPage)
                            .addBranch(getString(R.string.shetab), shetabAccountPage, cardCounterpartPage,
                                                                    moneyPricePage, cardInfoPage)
                            .addBranch(getString(R.string.paya), myAccountPage, transferIdPage, ibanCounterpartPage,
                                                                    calendarPage, moneyPricePage, eulaPage)
                            .addBranch(getString(R.string.satna), myAccountPage, transferIdPage, ibanCounterpartPage, moneyPricePage)
                            .setValue(type == 1 ? getString(R.string.internal) :
                                    type == 2 ? getString(R.string.shetab) :
                                            type == 3 ? getString(R.string.paya) :
                                                    type == 4 ? getString(R.string.satna) :
                                                            getString(R.string.internal))
            );
        }

        /**
         * Produces the EULA description: a bold title followed by two line breaks. The TextView is
         * created only to give TextMakeup a view to work with.
         */
        private SpannableString makeUpEula() {
            TextMakeup textMakeup = new TextMakeup(new TextView(mContext));

            textMakeup.addPiece(new TextMakeup.Piece.Builder(getString(R.string.message_paya_eula_title))
                    .style(Typeface.BOLD)
                    .build());

            textMakeup.addPiece(new TextMakeup.Piece.Builder("\n\n")
                    .build());
            return textMakeup.generate();
        }

        /**
         * Resolves strings through the outer activity, so page construction can call getString
         * without qualifying it.
         */
        private String getString(int resId) {
            return TransferWizardActivity.this.getString(resId);
        }
    }
}
