/*
 * Card details step: the password, CVV2 and expiry date live in the page data under string keys
 * and are entered through CardDataFragment. The review masks the CVV2, and the completion check
 * needs all three values plus enough expiry digits. The card number is stored by setValue but is
 * neither shown nor checked here.
 */
package com.talvetia.mbank.views.wizard.model;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.talvetia.mbank.R;
import com.brirador.util.TextUtil;
import com.tech.freak.wizardpager.model.ModelCallbacks;
import com.tech.freak.wizardpager.model.ReviewItem;

import java.util.ArrayList;

public class CardDataPage extends AppWizardPage {

    Context context;

    public CardDataPage(ModelCallbacks callbacks, String title, Context context) {
        super(callbacks, title);
        this.context = context;
    }

    @Override
    public Fragment createFragment() {
        return CardDataFragment.create(getKey());
    }

    @Override
    public void getReviewItems(ArrayList<ReviewItem> dest) {
        // Each digit of the CVV2 becomes "*", so "123" shows as "***"; the expiry is shown as
        // stored.
        dest.add(new ReviewItem(context.getString(R.string.cvv2), getValue("CVV2_DATA_KEY").replaceAll("[\\d]", "*"), getKey()));
        dest.add(new ReviewItem(context.getString(R.string.expire_date), getValue("EXP_DATE_DATA_KEY"), getKey()));
    }

    @Override
    public boolean isCompleted() {
        // The expiry needs four digits, typed as "14/08" or set as "1408"; "14/0" is still
        // incomplete.
        return !TextUtils.isEmpty(getValue("PASSWORD_DATA_KEY"))
                && !TextUtils.isEmpty(getValue("CVV2_DATA_KEY"))
                && !TextUtils.isEmpty(getValue("EXP_DATE_DATA_KEY"))
                && TextUtil.numbersOf(getValue("EXP_DATE_DATA_KEY")).length() >= 4;
    }

    public CardDataPage setValue(String cardNo, String pass, String cvv2, String expDate) {
        setKeyValue("CARD_NO_DATA_KEY", cardNo);
        setKeyValue("PASSWORD_DATA_KEY", pass);
        setKeyValue("CVV2_DATA_KEY", cvv2);
        // Only the expiry is passed through TextUtil.makeFixLen with length 4 and fill '0' before
        // storing; the other three values are stored as given. The page is returned so calls can
        // be chained.
        setKeyValue("EXP_DATE_DATA_KEY", TextUtil.makeFixLen(expDate, 4, '0'));
        return this;
    }

    public String getPassword() {
        return getValue("PASSWORD_DATA_KEY");
    }

    public String getCvv2() {
        return getValue("CVV2_DATA_KEY");
    }

    public String getExpirationDate() {
        return getValue("EXP_DATE_DATA_KEY");
    }

}
