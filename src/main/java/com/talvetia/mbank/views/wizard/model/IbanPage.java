/*
 * Wizard page model for the destination IBAN: it builds an IbanFragment for its key and reads the
 * account, bank name and description that the fragment writes into the page data. Completion needs
 * at least 24 characters after TextUtil.numbersOf and a passing TextUtil.verifyIban check. A
 * failed check also posts a WizardErrorEvent on the bus carrying the invalid-IBAN message.
 */
package com.talvetia.mbank.views.wizard.model;

import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.talvetia.mbank.R;
import com.talvetia.mbank.event.Events;
import com.talvetia.mbank.provider.BusProvider;
import com.brirador.util.TextUtil;
import com.tech.freak.wizardpager.model.ModelCallbacks;
import com.tech.freak.wizardpager.model.ReviewItem;

import java.util.ArrayList;

public class IbanPage extends AppWizardPage {
    public IbanPage(ModelCallbacks callbacks, String title) {
        super(callbacks, title);
    }

    @Override
    public Fragment createFragment() {
        return IbanFragment.create(getKey());
    }

    @Override
    public boolean isCompleted() {
        System.out.println("iban validation");
        String value = getValue();
        // Null or empty values skip numbersOf and are caught by the empty check below.
        if (!TextUtils.isEmpty(value)) {
            value = TextUtil.numbersOf(value);
        }
        // Input that is too short returns false silently; only a full-length value that fails
        // verifyIban posts an error.
        if (TextUtils.isEmpty(value) || value.trim().length() < 24) {
            return false;
        }
        if (TextUtil.verifyIban(value)) {
            return true;
        } else {
            BusProvider.getInstance().post(new Events.WizardErrorEvent(context.getString(R.string.message_unvalid_iban)));
            return false;
        }
    }

    @Override
    public void getReviewItems(ArrayList<ReviewItem> dest) {
        // Both review rows carry this page's key; the first shows the digits reformatted by
        // TextUtil.formatAsIban.
        dest.add(new ReviewItem(getTitle(), TextUtil.formatAsIban(TextUtil.numbersOf(getValue())), getKey()));
        dest.add(new ReviewItem(context.getString(R.string.dest_bank), getBankName(), getKey()));
    }

    /**
     * Writes account and description under the keys the fragment reads when its view is built.
     */
    public IbanPage setValue(String firstName, String lastName, String account, String description) {
        mData.putString(IbanFragment.ACCOUNT_NUMBER, account);
        mData.putString(IbanFragment.USER_DESCRIPTION, description);
        return this;
    }

    @Override
    public String getValue() {
        return super.getValue(IbanFragment.ACCOUNT_NUMBER);
    }

    public String getBankName() {
        return getValue(IbanFragment.BANK_NAME);
    }

    public String getDescription() {
        return getValue(IbanFragment.USER_DESCRIPTION);
    }
}
