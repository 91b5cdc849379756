/*
 * Asks for the current password and a new password typed twice, and accepts only when the current
 * one matches the value the caller supplied. The caller must call setCurrentPassword before the
 * user accepts. After dismissal it reads getPassword and isCanceled from the hosting activity or a
 * dismiss listener. Either the cancel button or a system cancel marks the dialog as canceled.
 */
package com.talvetia.mbank.forms.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import com.talvetia.mbank.R;
import com.talvetia.mbank.forms.BaseActivity;
import com.github.florent37.materialtextfield.MaterialTextField;
import com.brirador.util.IndigoUtil;

public class ChangePasswordDialog extends DialogFragment {
    /**
     * Public so callers can use it as the fragment tag when showing and finding this dialog.
     */
    public static final String FRAGMENT_CHANGE_PASS = "FRAGMENT_CHANGE_PASS";
    ViewGroup frame1;
    MaterialTextField currentPasswordField;
    MaterialTextField passwordField;
    MaterialTextField passwordFieldRepeat;
    Button acceptButton;
    Button cancelButton;
    DialogInterface.OnDismissListener dismissListener;

    String password;
    /**
     * This is the expected old password set by the caller, not what the user typed; the typed
     * value stays local to doAccept.
     */
    String currentPassword;
    String passwordRepeated;

    boolean canceled;

    public ChangePasswordDialog() {
        canceled = false;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.dialog_change_password, container, false);

        frame1 = (ViewGroup) view.findViewById(R.id.frame1);
        currentPasswordField = (MaterialTextField) view.findViewById(R.id.current_password_field);
        passwordField = (MaterialTextField) view.findViewById(R.id.password_field);
        passwordFieldRepeat = (MaterialTextField) view.findViewById(R.id.password_field_repeat);
        acceptButton = (Button) view.findViewById(R.id.accept_button);
        cancelButton = (Button) view.findViewById(R.id.cancel_button);

        acceptButton.setTypeface(IndigoUtil.yekanFace(getActivity()));
        cancelButton.setTypeface(IndigoUtil.yekanFace(getActivity()));

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        currentPasswordField.getLabel().setTypeface(IndigoUtil.yekanFace(getActivity()));
        passwordField.getLabel().setTypeface(IndigoUtil.yekanFace(getActivity()));
        passwordFieldRepeat.getLabel().setTypeface(IndigoUtil.yekanFace(getActivity()));

        currentPasswordField.setAllowToggleOnClick(false);
        passwordField.setAllowToggleOnClick(false);
        passwordFieldRepeat.setAllowToggleOnClick(false);


        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doAccept();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                canceled = true;
                dismiss();
            }
        });

        // The repeat field is the last input, so Done on the keyboard there submits the form.
        passwordFieldRepeat.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    doAccept();
                    return true;
                }
                return false;
            }
        });

        currentPasswordField.expand();
        passwordField.expand();
        passwordFieldRepeat.expand();
    }

    /**
     * The checks run in order: both passwords non-empty, then the old one matching
     * currentPassword, then new and repeat equal. If currentPassword was never set, the equals
     * check fails for any input. An empty repeat with a non-empty new password counts as a
     * mismatch.
     */
    private void doAccept() {
        String currentPass = currentPasswordField.getEditText().getText().toString();
        password = passwordField.getEditText().getText().toString();
        passwordRepeated = passwordFieldRepeat.getEditText().getText().toString();
        if (TextUtils.isEmpty(password) || TextUtils.isEmpty(currentPass))
            ((BaseActivity) getActivity()).snackMessage(R.string.message_enter_pass);
        else if (!currentPass.equals(currentPassword))
            ((BaseActivity) getActivity()).snackMessage(R.string.message_incorrect_old_pass);
        else if (!password.equals(passwordRepeated)) {
            ((BaseActivity) getActivity()).snackMessage(R.string.message_pass_mismatch);
        } else dismiss();
    }

    @Override
    public void onStart() {
        super.onStart();
        //remove dim background
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = 0.0f;
        window.setAttributes(params);
    }

    @Override
    public void onCancel(final DialogInterface dialog) {
        // Set before super.onCancel so the flag is already true when the dismissal that follows a
        // back press or outside tap notifies the listeners.
        canceled = true;
        super.onCancel(dialog);
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        super.onDismiss(dialog);

        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof DialogInterface.OnDismissListener)
            ((DialogInterface.OnDismissListener) activity).onDismiss(dialog);
        // The listeners decide success by checking isCanceled and then read getPassword.
        if (dismissListener != null) dismissListener.onDismiss(dialog);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
    }

    public void setDismissListener(final DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public String getPassword() {
        return password;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public void setCurrentPassword(String s) {
        currentPassword = s;
    }
}
