/*
 * Page model for an amount entry: it reuses the number page's settings but creates a
 * MaterialCurrencyFragment and labels the review value with the rial sign.
 */
package com.talvetia.mbank.views.wizard.model;

import android.support.v4.app.Fragment;

import com.talvetia.mbank.R;
import com.tech.freak.wizardpager.model.ModelCallbacks;
import com.tech.freak.wizardpager.model.Page;
import com.tech.freak.wizardpager.model.ReviewItem;

import java.util.ArrayList;

public class MaterialCurrencyPage extends MaterialNumberPage {
    public MaterialCurrencyPage(ModelCallbacks callbacks, String title, String hint) {
        super(callbacks, title);
        this.hint = hint;
    }

    public MaterialCurrencyPage(ModelCallbacks callbacks, String title, String hint, int image) {
        super(callbacks, title);
        this.hint = hint;
        this.image = image;
    }

    /**
     * Without a hint or image, image keeps the -1 default from MaterialTextPage, which the
     * fragment treats as no image.
     */
    public MaterialCurrencyPage(ModelCallbacks callbacks, String title) {
        super(callbacks, title);
    }

    @Override
    public Fragment createFragment() {
        return MaterialCurrencyFragment.create(getKey(), hint, image).setDescription(description);
    }

    @Override
    public void getReviewItems(ArrayList<ReviewItem> dest) {
        String value = mData.getString(Page.SIMPLE_DATA_KEY);
        // An empty or missing value adds no review row.
        if (value == null || value.isEmpty()) {
            return;
        }
        // For a stored value of 5000, the row reads 5000, a space, the rial_sign string and a
        // trailing space.
        dest.add(new ReviewItem(getTitle(), value + " " + context.getString(R.string.rial_sign) + " ", getKey()));
    }
}
