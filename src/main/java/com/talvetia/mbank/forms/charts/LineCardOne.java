/*
 * Draws an animated line chart of recent balances for one account inside a card. show() looks up
 * the account's uid by number, loads a page of its transactions and scales balances into a small
 * fixed range. It then plots them as a solid line joined to a dashed tail and, once the entry
 * animation finishes, runs the caller's action and shows a tooltip at the middle point. dismiss()
 * hides tooltips and animates the chart away before running its action.
 */
package com.talvetia.mbank.forms.charts;

import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.TextView;

import com.talvetia.mbank.R;
import com.talvetia.mbank.realm.dao.AccountsDao;
import com.talvetia.mbank.realm.dao.TransactionDao;
import com.talvetia.mbank.realm.model.TransactionModel;
import com.db.chart.Tools;
import com.db.chart.model.LineSet;
import com.db.chart.view.AxisController;
import com.db.chart.view.LineChartView;
import com.db.chart.view.Tooltip;
import com.db.chart.view.animation.Animation;
import com.db.chart.view.animation.easing.BounceEase;
import com.db.chart.view.animation.style.DashAnimation;
import com.brirador.util.IndigoUtil;

import java.util.Collections;
import java.util.List;

public class LineCardOne extends CardController {

    private final Context mContext;
    private final LineChartView mChart;

    private Tooltip mTip;
    private Runnable mBaseAction;

    private String accountNumber;

    public LineCardOne(String accountNumber, CardView cardView, Context context) {
        super(cardView);
        this.accountNumber = accountNumber;
        mContext = context;
        mChart = (LineChartView) cardView.findViewById(R.id.chart1);
    }

    @Override
    public void show(Runnable action) {
        super.show(action);
        TransactionDao transactionDao = new TransactionDao(mContext);
        long uid = new AccountsDao(mContext)
                .findByNumber(accountNumber)
                .getUid();

        // Reversed so points are plotted in the opposite order from the one the DAO returns.
        final List<TransactionModel> source = transactionDao.loadPage(uid,0, 15, true);

        Collections.reverse(source);

        // Starting at 0 means balances that are all zero or negative leave max at 0, which selects
        // a divider of 1 below.
        long max = 0;
        for (TransactionModel model : source)
            max = Math.max(max, model.getBalance());

        // Scales the largest balance to 15, inside the 0–20 axis set later; for example max 300000
        // gives divider 20000, so a balance of 150000 plots at 7.5.
        final float divider = max > 0 ? (float)max / 15 : 1;

        final float[] values = new float[source.size()];
        final String[] labels = new String[source.size()];

        for (int i = 0; i < values.length; i++) {
            values[i] = (float)source.get(i).getBalance() / divider;
            // Labels are blank so the x axis shows no text.
            labels[i] = "";
        }
        // The tooltip shows the balance: the plotted value times the divider.
        mTip = new Tooltip(mContext, R.layout.linechart_three_tooltip, R.id.value) {
            @Override
            public void prepare(Rect rect, float value) {
                super.prepare(rect, value * divider);
            }
        };
        ((TextView)mTip.findViewById(R.id.value)).setTypeface(IndigoUtil.yekanFace(mContext));
        mTip.setVerticalAlignment(Tooltip.Alignment.BOTTOM_TOP);
        mTip.setDimensions((int)Tools.fromDpToPx(150), (int)Tools.fromDpToPx(25));

        // Enter and exit animations use property animation, available from API 14.
        if (Build.VERSION.SDK_INT >= 14) {
            mTip.setEnterAnimation(PropertyValuesHolder.ofFloat(View.ALPHA, 1),
                    PropertyValuesHolder.ofFloat(View.SCALE_Y, 1),
                    PropertyValuesHolder.ofFloat(View.SCALE_X, 1)).setDuration(200);

            mTip.setExitAnimation(PropertyValuesHolder.ofFloat(View.ALPHA, 0),
                    PropertyValuesHolder.ofFloat(View.SCALE_Y, 0),
                    PropertyValuesHolder.ofFloat(View.SCALE_X, 0)).setDuration(200);

            // Pivot at the bottom centre of the 150x25 dp tooltip, so it scales from its anchor
            // point.
            mTip.setPivotX(Tools.fromDpToPx(150) / 2);
            mTip.setPivotY(Tools.fromDpToPx(25));
        }

        mChart.setTooltips(mTip);
        // With 10 values the dashed set begins at index 6 and the solid set ends at 7, so the two
        // lines meet near the end. With fewer than 4 values both limits are 0.
        int greenEnds = values.length < 4 ? 0 : values.length - 4;
        int blueStarts = values.length < 4 ? 0 : values.length - 3;

        // Data
        LineSet dataSet = new LineSet(labels, values);
        dataSet.setColor(Color.parseColor("#758cbb"))
                .setFill(Color.parseColor("#2d374c"))
                .setDotsColor(Color.parseColor("#758cbb"))
                .setThickness(4)
                .setDashed(new float[]{10.0f, 10.0f})
                .beginAt(greenEnds);
        mChart.addData(dataSet);

        dataSet = new LineSet(labels, values);
        dataSet.setColor(Color.parseColor("#b3b5bb"))
                .setFill(Color.parseColor("#2d374c"))
                .setDotsColor(Color.parseColor("#ffc755"))
                .setThickness(4)
                .endAt(blueStarts);
        mChart.addData(dataSet);

        mChart.setBorderSpacing(Tools.fromDpToPx(15))
                .setAxisBorderValues(0,20)
                .setYLabels(AxisController.LabelPosition.NONE)
                .setLabelsColor(Color.parseColor("#6a84c3"))
                .setXAxis(false)
                .setYAxis(false);

        // Kept in a field because the animation end action runs it later.
        mBaseAction = action;
        Runnable endAction = new Runnable() {
            @Override
            public void run() {
                mBaseAction.run();

                // The middle entry is used; for 15 points that is index 7. The length check below
                // avoids indexing an empty chart.
                int index = values.length / 2;

                if (values.length > 0) {
                    mTip.prepare(mChart.getEntriesArea(0).get(index), source.get(index).getBalance() / divider);
                    mChart.showTooltip(mTip, true);
                }
            }
        };

        Animation animation = new Animation()
                                .setEasing(new BounceEase())
                                .setEndAction(endAction);

        // Set 0 is the dashed tail, the first set added.
        mChart.animateSet(0, new DashAnimation());
        mChart.show(animation);
    }

    @Override
    public void update() {
        super.update();
    }

    @Override
    public void dismiss(Runnable action) {
        super.dismiss(action);
        // Tooltips are cleared first so none stays on screen during the exit animation.
        mChart.dismissAllTooltips();
        mChart.dismiss(new Animation()
                        .setEasing(new BounceEase())
                        .setEndAction(action));
    }
}
