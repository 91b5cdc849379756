/*
 * Shows an error message dialog built on WaitDialog, filling its main text, hint and button label
 * from the inherited fields. onCreateView sets the inherited view parts, hides the hint when there
 * is none, and makes the close button dismiss the dialog.
 */
package com.talvetia.mbank.forms.dialog;

import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talvetia.mbank.R;
import com.brirador.util.IndigoUtil;
import com.brirador.widget.CircularRevealView;

public class ErrorDialog extends WaitDialog {

    public ErrorDialog() {
        // The reveal color comes from the window background resource.
        revealColor = R.color.win_back;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Half dimming of the screen behind the dialog.
        float dim = 0.5f;
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = dim;
        window.setAttributes(params);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = (FrameLayout) inflater.inflate(R.layout.dialog_error, container, false);
        content = (ViewGroup) view.findViewById(R.id.dialog_content);
        back = (CardView) view.findViewById(R.id.dialog_Back);
        reveal = (CircularRevealView) view.findViewById(R.id.dialog_reveal);

        mainMessage = (TextView) view.findViewById(R.id.main_message);
        // Each optional text replaces the layout's default only when it has been set before the
        // view is created.
        if (message != null) {
            mainMessage.setText(message);
        }
        if (buttonMessage != null) {
            ((Button) view.findViewById(R.id.dialog_close_btn)).setText(buttonMessage);
        }
        if (hintMessage == null) {
            view.findViewById(R.id.sub_message).setVisibility(View.GONE);
        } else {
            ((TextView) view.findViewById(R.id.sub_message)).setText(hintMessage);
        }
        // The content group starts hidden.
        content.setVisibility(View.GONE);
        view.findViewById(R.id.dialog_close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ((Button) view.findViewById(R.id.dialog_close_btn)).setTypeface(IndigoUtil.blackFace(getActivity()));
        return view;
    }
}
