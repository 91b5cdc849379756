/*
 * Asks for one line of text and reports whether the user accepted or canceled. The chained setters
 * store a title, hint, starting text and input type, and those that are already set are pushed
 * into the widgets by onCreateView; after that, each setter also updates the visible view right
 * away. The result is read with getData and isCanceled, usually from the dismiss listener, which
 * runs after the host activity's.
 */
package com.talvetia.mbank.forms.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.talvetia.mbank.R;
import com.github.florent37.materialtextfield.MaterialTextField;
import com.brirador.util.IndigoUtil;

public class InputDataDialog extends DialogFragment {

    private static final String FRAGMENT_IBAN_DATA = "FRAGMENT_IBAN_DATA";

    ViewGroup frame1;
    MaterialTextField inputField;
    Button saveButton;
    Button cancelButton;
    DialogInterface.OnDismissListener dismissListener;

    protected String hintMessage;
    protected String title;
    /**
     * Defaults to an empty string, so onCreateView always writes the field and clears any leftover
     * text.
     */
    protected String data = "";
    View view;
    /**
     * Stays false when the save button closes the dialog, and becomes true on the cancel button or
     * a framework cancel.
     */
    boolean canceled = false;
    /**
     * Applied only in onCreateView, so it must be set before the dialog is shown.
     */
    private int inputType = InputType.TYPE_CLASS_TEXT;

    public InputDataDialog inputType(int inputType) {
        this.inputType = inputType;
        return this;
    }

    /**
     * Before the view exists only the value is kept, because both view and inputField are still
     * null.
     */
    public InputDataDialog hintMessage(String message) {
        this.hintMessage = message;
        if (view != null)
            inputField.getLabel().setText(message);
        return this;
    }

    public InputDataDialog title(String message) {
        this.title = message;
        if (view != null)
            ((TextView) view.findViewById(R.id.title)).setText(title);
        return this;
    }

    public InputDataDialog data(String message) {
        this.data = message;
        if (view != null)
            inputField.getEditText().setText(data);
        return this;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the IBAN layout and its account field as the generic input field, with an edit
        // icon and the label changed to accept.
        view = inflater.inflate(R.layout.dialog_generate_iban, container, false);
        frame1 = (ViewGroup) view.findViewById(R.id.frame1);
        inputField = (MaterialTextField) view.findViewById(R.id.account_field);
        inputField.getEditText().setTypeface(IndigoUtil.yekanFace(getActivity()));
        inputField.getImage().setImageResource(R.drawable.ic_edit);
        inputField.getEditText().setInputType(this.inputType);
        saveButton = (Button) view.findViewById(R.id.save_button);
        saveButton.setText(R.string.accept);
        cancelButton = (Button) view.findViewById(R.id.cancel_button);
        // The title and hint are replayed only when non-empty, keeping the layout's own text
        // otherwise.
        if (!TextUtils.isEmpty(title))
            this.title(title);
        if (!TextUtils.isEmpty(hintMessage))
            this.hintMessage(hintMessage);
        this.data(data);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        inputField.getLabel().setTypeface(IndigoUtil.yekanFace(getActivity()));
        inputField.setAllowToggleOnClick(false);

        // Save only dismisses; the entered text stays in the field for getData.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                canceled = true;
                dismiss();
            }
        });
        inputField.expand();
    }

    /**
     * Reads the live field, so it needs the view to have been created and not yet destroyed.
     */
    public String getData() {
        return inputField.getEditText().getText().toString();
    }

    @Override
    public void onCancel(final DialogInterface dialog) {
        // Marks the result as canceled before the base handling, which goes on to dismiss and so
        // fires onDismiss.
        canceled = true;
        super.onCancel(dialog);
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        // Forwards the dismissal first to the host activity, if it implements OnDismissListener,
        // then to the listener set here.
        super.onDismiss(dialog);
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof DialogInterface.OnDismissListener) {
            ((DialogInterface.OnDismissListener) activity).onDismiss(dialog);
        }
        if (dismissListener != null)
            dismissListener.onDismiss(dialog);
    }

    public void setDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * True after the cancel button, a back press or an outside tap.
     */
    public boolean isCanceled() {
        return canceled;
    }
}
