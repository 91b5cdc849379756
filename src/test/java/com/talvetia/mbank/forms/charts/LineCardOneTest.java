/*
 * Stores five balances for account 100, builds a card holding a line chart and runs LineCardOne's
 * init on it. It then draws the chart frame by frame until the card becomes enabled, and checks
 * the text shown for the middle point. The card's enabled flag is the signal the draw loop waits
 * for.
 */
package com.talvetia.mbank.forms.charts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.CardView;
import android.widget.TextView;

import com.db.chart.view.LineChartView;
import com.talvetia.mbank.R;
import com.talvetia.mbank.realm.RealmHelper;
import com.talvetia.mbank.realm.dao.AccountsDao;
import com.talvetia.mbank.realm.dao.TransactionDao;
import com.talvetia.mbank.realm.model.AccountModel;
import com.talvetia.mbank.realm.model.TransactionModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.text.DecimalFormat;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the manifest's MBankApplication is not in the build yet
@GraphicsMode(GraphicsMode.Mode.NATIVE) // fonts from the assets
public class LineCardOneTest {

    @Test
    public void tooltipShowsTheMiddleBalanceNotItsPlottedValue() throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The storage is reset and opened with a key before any DAO is created, as the DAO tests
        // do.
        RealmHelper.instance(activity).reset(activity);
        RealmHelper.instance(activity).openStorage("1234");
        AccountModel account = new AccountModel();
        account.setNumber("100");
        long uid = new AccountsDao(activity).insert(account).getUid();
        // The middle point is 45000 and the largest value is 300000. The chart plots 45000 /
        // (300000 / 15) = 2.25, so a tooltip showing the plotted value would read 2.25 rather than
        // the balance.
        long[] balances = {300000, 120000, 45000, 90000, 150000};
        for (int i = 0; i < balances.length; i++) {
            TransactionModel transaction = new TransactionModel();
            transaction.setAccountUid(uid);
            // Times 0 to 4 follow the array's order, so the test takes the third entry, 45000, as
            // the middle point.
            transaction.setTime(i);
            transaction.setBalance(balances[i]);
            new TransactionDao(activity).insert(transaction);
        }
        CardView card = new CardView(activity);
        LineChartView chart = new LineChartView(activity);
        chart.setId(R.id.chart1);
        card.addView(chart, 400, 300);
        activity.setContentView(card);

        new LineCardOne("100", card, activity).init();
        // The chart animates by wall-clock time, a frame each time it is drawn: draw it as a
        // screen would until the show animation's end action has run.
        Canvas canvas = new Canvas(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888));
        // Each pass runs 16 ms of posted main-looper work on Robolectric's clock, then draws, then
        // sleeps 16 ms of real time. That is about sixty frames a second, capped at five seconds
        // of real time.
        for (long end = System.currentTimeMillis() + 5000; !card.isEnabled() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            chart.draw(canvas);
            Thread.sleep(16);
        }
        // The chart plots balance / (max / 15); the tooltip on the middle point shows the balance.
        TextView value = (TextView) chart.findViewById(R.id.value);
        // A default DecimalFormat uses the default locale's grouping, so under an English locale
        // the expected text is 45,000, not 2.25.
        assertEquals(new DecimalFormat().format(45000), value.getText().toString());
        // This fails when the loop ended on the five-second deadline rather than because the card
        // was enabled.
        assertTrue(card.isEnabled());
    }
}
