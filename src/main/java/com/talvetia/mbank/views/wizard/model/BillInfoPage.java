/*
 * Holds a bill payment's inputs for one wizard step: the bill number, payment number, bill type
 * and amount, each kept in the page data under its own key constant. The step's fragment is
 * BillInfoFragment, created with this page's key. The review list shows all four values with
 * labels read from the Context passed in. Only the two numbers decide whether the step is
 * complete; type and amount can stay empty.
 */
package com.talvetia.mbank.views.wizard.model;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.talvetia.mbank.R;
import com.tech.freak.wizardpager.model.ModelCallbacks;
import com.tech.freak.wizardpager.model.ReviewItem;

import java.util.ArrayList;

public class BillInfoPage extends AppWizardPage {

    public static final String BILL_NO_DATA_KEY = "BILL_NO_DATA_KEY";
    public static final String PAY_NO_DATA_KEY = "PAY_NO_DATA_KEY";
    public static final String BILL_TYPE_DATA_KEY = "BILL_TYPE_DATA_KEY";
    public static final String BILL_PRICE_DATA_KEY = "BILL_PRICE_DATA_KEY";

    Context context;

    public BillInfoPage(ModelCallbacks callbacks, String title, Context context) {
        super(callbacks, title);
        this.context = context;
    }

    @Override
    public Fragment createFragment() {
        return BillInfoFragment.create(getKey());
    }

    @Override
    public void getReviewItems(ArrayList<ReviewItem> dest) {
        dest.add(new ReviewItem(context.getString(R.string.bill_no), getValue(BILL_NO_DATA_KEY), getKey()));
        dest.add(new ReviewItem(context.getString(R.string.pay_no), getValue(PAY_NO_DATA_KEY), getKey()));
        dest.add(new ReviewItem(context.getString(R.string.bill_type), getValue(BILL_TYPE_DATA_KEY), getKey()));
        // The amount gets the rial sign appended with a space on each side, so a stored "5000"
        // shows as "5000", a space, the sign, and a trailing space.
        dest.add(new ReviewItem(context.getString(R.string.bill_value), getValue(BILL_PRICE_DATA_KEY) + " "
                + context.getString(R.string.rial_sign) + " ", getKey()));
    }

    @Override
    public boolean isCompleted() {
        return !TextUtils.isEmpty(getValue(BILL_NO_DATA_KEY)) && !TextUtils.isEmpty(getValue(PAY_NO_DATA_KEY));
    }

    /**
     * Writes both numbers in one call and returns the page so calls can be chained; the bill type
     * and amount are left as they were.
     */
    public BillInfoPage setValue(String bno, String pno) {
        mData.putString(BILL_NO_DATA_KEY, bno);
        mData.putString(PAY_NO_DATA_KEY, pno);
        return this;
    }

    public String getBillNo() {
        return getValue(BILL_NO_DATA_KEY);
    }

    public String getPayNo() {
        return getValue(PAY_NO_DATA_KEY);
    }
}
