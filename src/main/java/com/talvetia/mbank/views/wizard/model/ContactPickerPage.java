/*
 * Phone-number page that builds a ContactPickerFragment from its key, hint, image, pattern and
 * description, and adds the picked contact's name to the review.
 */
package com.talvetia.mbank.views.wizard.model;

import android.support.v4.app.Fragment;

import com.talvetia.mbank.R;
import com.tech.freak.wizardpager.model.ModelCallbacks;
import com.tech.freak.wizardpager.model.ReviewItem;

import java.util.ArrayList;

public class ContactPickerPage extends MaterialNumberPage {
    public ContactPickerPage(ModelCallbacks callbacks, String title, String hint) {
        super(callbacks, title, hint);
    }

    public ContactPickerPage(ModelCallbacks callbacks, String title, String hint, int image) {
        super(callbacks, title, hint, image);
    }

    public ContactPickerPage(ModelCallbacks callbacks, String title) {
        super(callbacks, title);
    }

    @Override
    public void getReviewItems(ArrayList<ReviewItem> dest) {
        super.getReviewItems(dest);
        String name = mData.getString(ContactPickerFragment.NAME_DATA_KEY);
        // The name row follows the inherited review items and is added only when the fragment
        // stored a non-empty name under NAME_DATA_KEY, so if no contact was picked, no name row
        // appears.
        if (name != null && !name.isEmpty())
            dest.add(new ReviewItem(context.getString(R.string.intTheName), name, getKey()));
    }

    @Override
    public Fragment createFragment() {
        return ContactPickerFragment.create(getKey(), hint, image).setPattern(pattern)
                .setDescription(description);
    }
}
