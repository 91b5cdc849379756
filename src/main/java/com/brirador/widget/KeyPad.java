/*
 * A numeric keypad laid out as a 4x3 grid of equal cells inside an AbsoluteLayout pinned to the
 * bottom of this frame. The constructors build nothing: init must be called first. It sizes the
 * cells from the display width and creates ten digit buttons, a delete button and an accept
 * button. Clicks pass through three internal listeners that forward to whatever listeners the host
 * has set, so those can be set or replaced at any time. shuffle randomizes which digit each button
 * shows and arrange restores the standard labels. Button positions never change; only the labels
 * and their tags do.
 */
package com.brirador.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brirador.widget.action.AcceptAction;
import com.brirador.widget.action.ActionView;
import com.brirador.widget.action.BackAction;
import com.brirador.widgets.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class KeyPad extends FrameLayout {

    /**
     * Grid size. A cell index maps to row = cell / 3 and col = cell % 3.
     */
    final int ROWS = 4;
    final int COLS = 3;
    /**
     * Pixel size of one cell, set by init and read by both button factories.
     */
    int width;
    int height;

    View.OnClickListener actionListener;
    View.OnClickListener numberListener;
    View.OnClickListener removeListener;

    View delBtn;
    View actionBtn;

    /**
     * Holds only the ten digit containers, in creation order: cells 0 to 8, then cell 10.
     */
    List<View> numBtns;


    LayoutInflater inflater;
    {
        // The instance initializer runs after the superclass constructor, so getContext() is
        // already available for every constructor.
        inflater = LayoutInflater.from(getContext());
    }

    public KeyPad(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public KeyPad(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyPad(Context context) {
        super(context);
    }

    public void init(){
        Context context = getContext();
        AbsoluteLayout innerFrame = new AbsoluteLayout(context);
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // Example: a display 1080 px wide gives width 360 and height (int)(360 / 1.618) = 222, so
        // the inner frame is 888 px tall.
        width = display.getWidth() / COLS;
        height = (int) (width / 1.618f);
        innerFrame.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height * ROWS, Gravity.BOTTOM));
        innerFrame.setBackgroundColor(Color.TRANSPARENT);
        numBtns = new ArrayList<View>(10);
        addView(innerFrame);

        View view = new View(context);
        // A 1 px divider at the top, 80% of the display width and offset by 10% so it is centered.
        // At 1080 px that is 864 px wide, starting at x 108.
        view.setLayoutParams(new AbsoluteLayout.LayoutParams((int) (display.getWidth() * .8), 1, (int) (display.getWidth() * .1), 0));
        view.setBackgroundResource(R.drawable.engraved_top_line);
        innerFrame.addView(view);


        // Cells 0 to 8 show 1 to 9 across three rows. In the bottom row, cell 9 holds the action
        // button, cell 10 holds 0 and cell 11 holds delete.
        innerFrame.addView(createNumBtn(0,1));
        innerFrame.addView(createNumBtn(1,2));
        innerFrame.addView(createNumBtn(2,3));
        innerFrame.addView(createNumBtn(3,4));
        innerFrame.addView(createNumBtn(4,5));
        innerFrame.addView(createNumBtn(5,6));
        innerFrame.addView(createNumBtn(6,7));
        innerFrame.addView(createNumBtn(7,8));
        innerFrame.addView(createNumBtn(8,9));
        innerFrame.addView(createNumBtn(10,0));


        delBtn = createActionBtn(11, R.drawable.ic_action_backspace, "del");
        delBtn.setOnClickListener(removeLsn);
        innerFrame.addView(delBtn);

        // The "action" title makes createActionBtn show an AcceptAction. Any other title gives a
        // BackAction.
        actionBtn = createActionBtn(9, R.drawable.ic_action_backspace, "action");
        actionBtn.setOnClickListener(actionLsn);
        innerFrame.addView(actionBtn);
    }


    private View createNumBtn(int cell,int digit) {
        int row = cell / COLS;
        // Example: cell 10 gives row 3 and col 1.
        int col = cell - (row * COLS);
        int w = width;
        int h = height;

        View numBtn = inflater.inflate(R.layout.view_keypad_button, null);
        final TextView button = (TextView) numBtn.findViewById(R.id.number);
        button.setOnClickListener(btnLsn);
        // The label takes no touches itself. The container receives the tap and calls performClick
        // on the label, so btnLsn gets the TextView, not the container.
        button.setClickable(false);
        // Each cell is inset by 1 px. With 360x222 cells, cell 10 is 359x221 at (361, 667).
        AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(w - 1, h - 1, (col * w) + 1, (row * h) + 1);
        numBtn.setClickable(true);
        numBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                button.performClick();
            }
        });
        button.setText(digit + "");
        // The label's Integer tag always matches its text and changes with shuffle and arrange.
        // The container's tag keeps the digit it was created with.
        button.setTag(digit);
        numBtn.setLayoutParams(params);
        numBtn.setTag(digit);
        numBtns.add(numBtn);
        return numBtn;
    }

    private View createActionBtn(int cell, int icon, String title) {
        int row = cell / COLS;
        int col = cell - (row * COLS);
        int w = width;
        int h = height;

        View view = inflater.inflate(R.layout.view_keypad_func_button, null);

        ActionView actionView = (ActionView) view.findViewById(R.id.keypadAction);
        // The cast requires the ActionView's parent in view_keypad_func_button to be a
        // FrameLayout.
        FrameLayout.LayoutParams imgLp = (FrameLayout.LayoutParams) actionView.getLayoutParams();
        // The icon is a square 80% of the inset cell height. For example, (222 - 1) * 0.8 gives
        // 176 px.
        imgLp.width = (int) ((h - 1) * .8);
        imgLp.height = imgLp.width;
        actionView.setLayoutParams(imgLp);

        AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(w - 1, h - 1, (col * w) + 1, (row * h) + 1);
        view.setClickable(true);
        actionView.setAnimationDuration(1000l);
        actionView.setAction((title.equalsIgnoreCase("action") ? new AcceptAction() : new BackAction()), ActionView.NO_ROTATION);
        // The tag is "del" or "action", which lets a host listener tell the two buttons apart.
        view.setTag(title);
        view.setLayoutParams(params);

        return view;
    }


    public void shuffle() {
        // Works on a copy so that numBtns keeps creation order, which arrange depends on. init
        // must have run first, because numBtns is null until then.
        List<View> numBtnsT = new ArrayList<View>(numBtns);
        Collections.shuffle(numBtnsT);
        // Label text and label tag change together. Each button's grid position stays as created.
        for (int i = 0; i < 10; i++) {
            View oldView = numBtnsT.get(i);
            final TextView oldButton = (TextView) oldView.findViewById(R.id.number);
            oldButton.setText(i + "");
            oldButton.setTag(i);
            System.out.println("start animation " + oldView.getTag());
        }
    }

    public void arrange() {
        List<View> numBtnsT = new ArrayList<View>(numBtns);
        // only the ten number buttons are kept in numBtns
        for (int i = 0; i < numBtnsT.size();i++) {
            View oldView = numBtnsT.get(i);
            final TextView oldButton = (TextView) oldView.findViewById(R.id.number);
            // Labels follow creation order, so cell 0 shows "1" and cell 10 shows "0".
            int digit = (i + 1) % 10;
            oldButton.setText(digit + "");
            oldButton.setTag(digit);
            System.out.println("start animation " + oldView.getTag());
        }
    }



    View.OnClickListener actionLsn = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The host receives the container view tagged "action".
            if (actionListener != null) actionListener.onClick(view);
        }
    };

    View.OnClickListener removeLsn = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The host receives the container view tagged "del".
            if (removeListener != null) removeListener.onClick(view);
        }
    };
    View.OnClickListener btnLsn = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The host receives the inner TextView. Its Integer tag holds the digit currently
            // shown, including after a shuffle.
            if (numberListener != null) numberListener.onClick(view);
        }
    };

    public void setActionListener(View.OnClickListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setRemoveListener(View.OnClickListener removeListener) {
        this.removeListener = removeListener;
    }

    public void setNumberListener(View.OnClickListener numberListener) {
        this.numberListener = numberListener;
    }
}
