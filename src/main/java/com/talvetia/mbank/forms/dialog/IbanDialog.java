/*
 * Asks the user for an account number and, on save, sends an IBAN request with it through the host
 * BaseActivity. The field is opened at once and cannot be collapsed by tapping, and an empty entry
 * only shows a snackbar and keeps the dialog open.
 */
package com.talvetia.mbank.forms.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.talvetia.mbank.R;
import com.talvetia.mbank.event.Actions;
import com.talvetia.mbank.forms.BaseActivity;
import com.talvetia.messages.model.IbanRequest;
import com.github.florent37.materialtextfield.MaterialTextField;
import com.brirador.util.IndigoUtil;
import com.brirador.util.TextUtil;

public class IbanDialog extends DialogFragment
{
    private static final String FRAGMENT_IBAN_DATA = "FRAGMENT_IBAN_DATA";

    ViewGroup frame1;
    MaterialTextField accountField;
    Button saveButton;
    Button cancelButton;
    DialogInterface.OnDismissListener dismissListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.dialog_generate_iban, container, false);
        frame1 = (ViewGroup) view.findViewById(R.id.frame1);
        accountField=(MaterialTextField) view.findViewById(R.id.account_field);
        // Applies the typeface to the edit text here, while the label's typeface is set in
        // onViewCreated.
        accountField.getEditText().setTypeface(IndigoUtil.yekanFace(getActivity()));
        saveButton=(Button)view.findViewById(R.id.save_button);
        cancelButton=(Button)view.findViewById(R.id.cancel_button);


        saveButton.setTypeface(IndigoUtil.yekanFace(getActivity()));
        cancelButton.setTypeface(IndigoUtil.yekanFace(getActivity()));

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        accountField.getLabel().setTypeface(IndigoUtil.yekanFace(getActivity()));
        // Tapping cannot collapse the field, and expand at the end opens it.
        accountField.setAllowToggleOnClick(false);

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String t=accountField.getEditText().getText().toString();
                // Both branches cast the activity to BaseActivity, so the dialog must be hosted by
                // one.
                if (TextUtils.isEmpty(t))
                    ( (BaseActivity)getActivity()).snackMessage(R.string.message_enter_account);
                else {
                    // The dialog is dismissed first, then the request is sent with the typed text
                    // passed through TextUtil.numbersOf.
                    dismiss();
                    ((BaseActivity) getActivity()).request(Actions.IBAN_REQUEST).message(new IbanRequest.Builder().account(TextUtil.numbersOf(t)).build()).send();
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        accountField.expand();
    }
}
