/*
 * Wipes storage, opens it with a passcode and stores one card and one IBAN counterpart. It then
 * drives a card-filtered adapter's swipe results by hand, binding after each one, so that the
 * holder shows the pin flag kept on the model.
 */
package com.talvetia.mbank.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.FrameLayout;

import com.h6ah4i.android.widget.advrecyclerview.swipeable.SwipeableItemConstants;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultAction;
import com.talvetia.mbank.R;
import com.talvetia.mbank.realm.RealmHelper;
import com.talvetia.mbank.realm.dao.CounterpartDao;
import com.talvetia.mbank.realm.model.AccountType;
import com.talvetia.mbank.realm.model.CounterpartyModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CounterpartSwipeableItemAdapterTest {

    /** A left swipe pins the row 40% open (kept across rebinding); a cancelled one unpins it. */
    @Test
    public void leftSwipePinsRowAndCancelUnpins() {
        Application context = RuntimeEnvironment.getApplication();
        // The app theme lets the inflated row views resolve their theme attributes.
        context.setTheme(R.style.AppTheme);
        // Storage outlives each test, so it is wiped first; openStorage must succeed before the
        // DAO can write.
        RealmHelper.instance(context).reset(context);
        assertTrue(RealmHelper.instance(context).openStorage("1234"));
        CounterpartDao dao = new CounterpartDao(context);
        dao.insertInternally(new CounterpartyModel("ali", "6037991122334455", AccountType.CARD.ordinal()));
        dao.insertInternally(new CounterpartyModel("reza", "1100", AccountType.IBAN.ordinal()));

        // Only CARD counterparts are listed, so the IBAN one is left out and the count is 1.
        CounterpartSwipeableItemAdapter adapter = new CounterpartSwipeableItemAdapter(AccountType.CARD, dao);
        assertEquals(1, adapter.getItemCount());
        CounterpartSwipeableItemAdapter.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(context), 0);

        SwipeResultAction pin = adapter.onSwipeItem(holder, 0, SwipeableItemConstants.RESULT_SWIPED_LEFT);
        assertEquals(SwipeableItemConstants.AFTER_SWIPE_REACTION_MOVE_TO_SWIPED_DIRECTION, pin.getResultActionType());
        pin.performAction();
        // Rebinding reads the pin back from the model: a left pin gives a slide of -0.4.
        adapter.onBindViewHolder(holder, 0);
        assertEquals(-0.4f, holder.getSwipeItemHorizontalSlideAmount(), 0);

        SwipeResultAction back = adapter.onSwipeItem(holder, 0, SwipeableItemConstants.RESULT_CANCELED);
        assertEquals(SwipeableItemConstants.AFTER_SWIPE_REACTION_MOVE_TO_ORIGIN, back.getResultActionType());
        back.performAction();
        adapter.onBindViewHolder(holder, 0);
        // The flag is cleared on the model itself, so rebinding returns the slide to 0.
        assertFalse(adapter.counterparts.get(0).isPinnedToSwipeLeft());
        assertEquals(0f, holder.getSwipeItemHorizontalSlideAmount(), 0);
    }
}
