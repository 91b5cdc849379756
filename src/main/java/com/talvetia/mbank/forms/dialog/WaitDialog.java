/*
 * Shows a waiting dialog whose message is given through chained setters before it is shown.
 * onCreateView inflates the layout, fills the message and hides the content. onStart then posts a
 * circular reveal of the card in revealColor, and the content becomes visible only when that
 * animation ends. The view references are kept in fields because the posted reveal uses them after
 * onCreateView returns.
 */
package com.talvetia.mbank.forms.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talvetia.mbank.R;
import com.brirador.util.IndigoUtil;
import com.brirador.widget.CircularRevealView;

/**
 * Dialog with a spinner and a message, for the time a request is sent or its reply awaited. Its
 * card is revealed in revealColor when the dialog starts, and the content shown after.
 */
public class WaitDialog extends DialogFragment {

    FrameLayout view;
    ViewGroup content;
    CardView back;
    CircularRevealView reveal;
    TextView mainMessage;

    String message;
    String buttonMessage;
    String hintMessage;
    /**
     * Colour resource of the reveal.
     */
    int revealColor = R.color.background_card;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate so the untitled style and the app's dialog theme apply before the dialog
        // is built.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppThemeDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = (FrameLayout) inflater.inflate(R.layout.dialog_wait, container, false);
        content = (ViewGroup) view.findViewById(R.id.dialog_content);
        back = (CardView) view.findViewById(R.id.dialog_Back);
        reveal = (CircularRevealView) view.findViewById(R.id.dialog_reveal);
        mainMessage = (TextView) view.findViewById(R.id.main_message);
        // With no message, the text from the layout is kept.
        if (message != null) {
            mainMessage.setText(message);
        }
        mainMessage.setTypeface(IndigoUtil.yekanFace(getActivity()));
        // Hidden until the reveal ends, so the spinner and message appear only over the filled
        // card.
        content.setVisibility(View.GONE);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Revealed from the card's centre once it has its size.
        view.post(new Runnable() {
            @Override
            public void run() {
                // The posted runnable can run after the fragment has left its activity, and
                // getResources needs one, so it stops there.
                if (getActivity() == null)
                    return;
                // Centre worked from the card's size: a card 300 by 200 pixels reveals from (150,
                // 100). revealColor is a resource id and is resolved to a colour here.
                reveal.reveal(back.getWidth() / 2, back.getHeight() / 2, getResources().getColor(revealColor), new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        content.setVisibility(View.VISIBLE);
                    }
                });
            }
        });
    }

    public WaitDialog message(String message) {
        this.message = message;
        return this;
    }

    public WaitDialog hintMessage(String hintMessage) {
        this.hintMessage = hintMessage;
        return this;
    }

    public WaitDialog buttonText(String buttonMessage) {
        this.buttonMessage = buttonMessage;
        return this;
    }
}
