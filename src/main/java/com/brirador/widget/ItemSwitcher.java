/*
 * A ViewFlipper that cycles through text labels when tapped. Callers add labels with
 * addView(title) or addView(title, color). Each label is a centered TextView in the IndigoUtil
 * typeface. onFinishInflate wires up the click handler and the slide animations, so an instance
 * built in code must call init itself. Each click advances to the next child, wrapping to the
 * first after the last, and then notifies the listener if one is set.
 */
package com.brirador.widget;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.brirador.util.IndigoUtil;

public class ItemSwitcher extends ViewFlipper implements View.OnClickListener {


    public ItemSwitcher(Context context) {
        super(context);
    }

    public ItemSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * May be null, in which case clicks only flip the labels.
     */
    OnSwitchListener onSwitchListener;

    public void init(){
        setOnClickListener(this);
        Animation animIn = AnimationUtils.loadAnimation(getContext(), android.R.anim.slide_in_left);
        Animation animOut = AnimationUtils.loadAnimation(getContext(), android.R.anim.slide_out_right);
        setInAnimation(animIn);
        setOutAnimation(animOut);
    }

    public void addView(String title,int color) {
        TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER);
        textView.setText(title);
        // The size is in scaled pixels, the default unit for setTextSize(float).
        textView.setTextSize(22f);
        textView.setTypeface(IndigoUtil.yekanFace(getContext()));
        textView.setTextColor(color);
        // A SOLID blur of radius 1 keeps the glyphs fully drawn and adds a thin blurred rim
        // outside them.
        BlurMaskFilter filter = new BlurMaskFilter(1f, BlurMaskFilter.Blur.SOLID);
        textView.getPaint().setMaskFilter(filter);
        addView(textView);
    }

    public void addView(String title) {
        addView(title,Color.BLACK);
    }

    @Override
    public void onClick(View view) {
        // The listener runs after showNext, so getCurrentIndex inside it already returns the new
        // index.
        showNext();
        if (onSwitchListener != null) onSwitchListener.switchView();
    }

    public void setOnSwitchListener(OnSwitchListener listener) {
        onSwitchListener = listener;
    }

    public void setCurrentIndex(int index) {
        // Indexes out of range wrap: one past the end shows the first child and any negative index
        // shows the last. No listener is notified.
        setDisplayedChild(index);
    }

    public int getCurrentIndex() {
        return getDisplayedChild();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        init();
    }

    public interface OnSwitchListener {
        public void switchView();
    }


}
