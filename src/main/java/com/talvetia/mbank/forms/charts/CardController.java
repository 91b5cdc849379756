package com.talvetia.mbank.forms.charts;

import android.support.v7.widget.CardView;

/**
 * Base of a chart card: init shows the chart; the card takes no clicks from the start of a show or
 * dismiss until the action handed to show runs, which init makes the one that enables it again.
 */
public abstract class CardController {

    protected final CardView mCard;

    protected CardController(CardView card) {
        mCard = card;
    }

    public void init() {
        show(new Runnable() {
            @Override
            public void run() {
                mCard.setEnabled(true);
            }
        });
    }

    public void show(Runnable action) {
        mCard.setEnabled(false);
    }

    /**
     * Nothing to refresh in the base.
     */
    public void update() {
    }

    public void dismiss(Runnable action) {
        mCard.setEnabled(false);
    }
}
