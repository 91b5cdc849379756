/*
 * Wizard page model for choosing a counterparty account. It holds the account type, icon and hint
 * and builds a CounterpartFragment from them. It judges completeness and builds review rows from
 * the values that fragment writes into the page data, under the key constants CounterpartFragment
 * defines.
 */
package com.talvetia.mbank.views.wizard.model;

import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.talvetia.mbank.R;
import com.talvetia.mbank.realm.model.AccountType;
import com.brirador.util.TextUtil;
import com.tech.freak.wizardpager.model.ModelCallbacks;
import com.tech.freak.wizardpager.model.Page;
import com.tech.freak.wizardpager.model.ReviewItem;

import java.util.ArrayList;

public class CounterpartPage extends AppWizardPage {

    /**
     * Stays CARD when setType is never called.
     */
    AccountType type = AccountType.CARD;
    int icon;
    String hint;

    public CounterpartPage(ModelCallbacks callbacks, String title) {
        super(callbacks, title);
    }

    public CounterpartPage(ModelCallbacks callbacks, String title, String hint) {
        super(callbacks, title);
        this.hint = hint;
    }

    public CounterpartPage setType(AccountType type) {
        this.type = type;
        return this;
    }

    public CounterpartPage setIcon(int resId) {
        this.icon = resId;
        return this;
    }

    @Override
    public Fragment createFragment() {
        return CounterpartFragment.create(getKey(), hint, type, icon);
    }

    @Override
    public boolean isCompleted() {
        // CARD needs at least 16 digits once non-digits are stripped. For example,
        // "1234_5678_9012_345" has 15 and is incomplete. Other types are complete once any text is
        // present, and IBAN also needs a bank name.
        return type == AccountType.CARD ? TextUtils.isEmpty(getValue()) || TextUtil.numbersOf(getValue()).length() < 16 ? false : true : !TextUtils.isEmpty(getValue()) && (type != AccountType.IBAN || !TextUtils.isEmpty(getBankName()));
    }

    @Override
    public void getReviewItems(ArrayList<ReviewItem> dest) {
        if (type == AccountType.IBAN) {
            // For IBAN the stored value is formatted as it is, and the bank name gets its own row.
            // Other types are first reduced to digits and then formatted as an internal or a card
            // number.
            dest.add(new ReviewItem(getTitle(), TextUtil.formatAsIban(getValue()), getKey()));
            dest.add(new ReviewItem(context.getString(R.string.dest_bank), getBankName(), getKey()));
        } else {
            dest.add(new ReviewItem(getTitle(), type == AccountType.INTERNAL ? TextUtil.formatAsKosar(TextUtil.numbersOf(getValue()))
                    : TextUtil.formatAsCard(TextUtil.numbersOf(getValue())), getKey()));
        }
        // The transfer id row is added only when an id was entered.
        if (!TextUtils.isEmpty(getTransferId()))
            dest.add(new ReviewItem(context.getString(R.string.transferId), getTransferId(), getKey()));
    }

    /**
     * Fills the same two keys that the fragment's onDismiss writes, so an account prefilled here
     * is shown when the fragment is created.
     */
    public CounterpartPage setValue(String value, String account) {
        mData.putString(Page.SIMPLE_DATA_KEY, value);
        mData.putString(CounterpartFragment.ACCOUNT_NUMBER, account);
        return this;
    }

    /**
     * Reads the account number rather than SIMPLE_DATA_KEY, which holds the counterparty name.
     * isCompleted and the review rows depend on this.
     */
    @Override
    public String getValue() {
        return super.getValue(CounterpartFragment.ACCOUNT_NUMBER);
    }

    public String getBankName() {
        return getValue(CounterpartFragment.BANK_NAME);
    }

    public String getTransferId() {
        return getValue(CounterpartFragment.TRANSFER_ID);
    }

}
