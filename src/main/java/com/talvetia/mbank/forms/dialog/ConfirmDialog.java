/*
 * Builds a yes/no dialog from chained setters, which must run before the view is created, since
 * onCreateView reads their values only once. Each button writes its answer into the canceled flag
 * and then dismisses. onDismiss then hands the dismissal to the listener, which reads the answer
 * through isCanceled.
 */
package com.talvetia.mbank.forms.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.talvetia.mbank.R;
import com.brirador.util.IndigoUtil;

/**
 * Asks a yes/no question. The dismiss listener hears both answers; isCanceled tells them apart.
 */
public class ConfirmDialog extends DialogFragment {

    String message;
    String acceptText;
    String cancelText;
    DialogInterface.OnDismissListener dismissListener;
    /**
     * Starts true, so a dismissal made by neither button, such as a back press, reads as a cancel.
     */
    boolean canceled = true;

    /**
     * The setters return the dialog so they can be chained; a change after the view exists is not
     * shown.
     */
    public ConfirmDialog message(String message) {
        this.message = message;
        return this;
    }

    public ConfirmDialog accept(String acceptText) {
        this.acceptText = acceptText;
        return this;
    }

    public ConfirmDialog cancel(String cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    public void setDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public boolean isCanceled() {
        return canceled;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_confirm, container, false);
        TextView messageView = (TextView) view.findViewById(R.id.main_message);
        Button acceptButton = (Button) view.findViewById(R.id.accept_button);
        Button cancelButton = (Button) view.findViewById(R.id.cancel_button);
        messageView.setText(message);
        // Without a given text, each button keeps the text from the layout.
        if (acceptText != null)
            acceptButton.setText(acceptText);
        if (cancelText != null)
            cancelButton.setText(cancelText);
        messageView.setTypeface(IndigoUtil.yekanFace(getActivity()));
        acceptButton.setTypeface(IndigoUtil.yekanFace(getActivity()));
        cancelButton.setTypeface(IndigoUtil.yekanFace(getActivity()));
        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before dismiss so the listener reads the answer.
                canceled = false;
                dismiss();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set explicitly rather than left at its initial value, so the cancel button's
                // answer does not depend on earlier state.
                canceled = true;
                dismiss();
            }
        });
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The listener runs after the fragment's own dismiss handling, only if one was set, and
        // gets the same dialog interface.
        super.onDismiss(dialog);
        if (dismissListener != null)
            dismissListener.onDismiss(dialog);
    }
}
