/*
 * Collects a card's password, CVV2 and expiry date in a dialog and hands them back to the caller
 * through getters once it is dismissed. The caller configures it with the setters before it is
 * shown, and the mode flags decide which fields appear and which are validated. Tapping the
 * password field sends an OTP request for the card through the hosting BaseActivity. The reply
 * arrives on the Otto bus and is written into the password field. The bus registration, the
 * app-wide "card dialog open" flag and the dismiss notifications are all paired up in onDismiss.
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

import com.talvetia.mbank.MBankApplication;
import com.talvetia.mbank.R;
import com.talvetia.mbank.event.Actions;
import com.talvetia.mbank.event.Events;
import com.talvetia.mbank.forms.BaseActivity;
import com.talvetia.mbank.provider.BusProvider;
import com.talvetia.messages.model.OtpRequest;
import com.talvetia.messages.model.OtpResponse;
import com.github.florent37.materialtextfield.MaterialTextField;
import com.brirador.util.IndigoUtil;
import com.brirador.util.TextUtil;
import com.squareup.otto.Subscribe;

public class CardDataDialog extends DialogFragment {
    private static final String FRAGMENT_CARD_DATA = "FRAGMENT_CARD_DATA";
    ViewGroup frame1;
    MaterialTextField passwordField;
    MaterialTextField cvv2Field;
    MaterialTextField expireField;
    Button acceptButton;
    Button cancelButton;
    DialogInterface.OnDismissListener dismissListener;

    String password;
    String cvv2;
    String expireDate;

    /**
     * Only the cancel button sets this, so a caller reading the getters after dismissal should
     * check isCanceled first.
     */
    boolean canceled = false;
    private String cardNumber;
    boolean passwordOnly = false;
    String title;
    /**
     * When both flags are set, editMode wins: the password field is hidden and the CVV2 and expiry
     * fields stay visible.
     */
    boolean editMode = false;

    public CardDataDialog() {
    }

    /**
     * Only its digits are used, as the OTP request target, so any separators in the number are
     * ignored.
     */
    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setTitle(final String title) {
        this.title = title;
    }

    public void setPasswordOnly(final boolean passwordOnly) {
        this.passwordOnly = passwordOnly;
    }

    public void setEditMode(final boolean editMode) {
        this.editMode = editMode;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.dialog_card_data, container, false);

        frame1 = (ViewGroup) view.findViewById(R.id.frame1);
        passwordField = (MaterialTextField) view.findViewById(R.id.password_field);
        cvv2Field = (MaterialTextField) view.findViewById(R.id.cvv_value_field);
        expireField = (MaterialTextField) view.findViewById(R.id.expireDate_field);
        acceptButton = (Button) view.findViewById(R.id.accept_button);
        cancelButton = (Button) view.findViewById(R.id.cancel_button);

        acceptButton.setTypeface(IndigoUtil.yekanFace(getActivity()));
        cancelButton.setTypeface(IndigoUtil.yekanFace(getActivity()));

        // editMode hides the password field and relabels the accept button as save; otherwise
        // passwordOnly hides the CVV2 and expiry fields.
        if (editMode) {
            passwordField.setVisibility(View.GONE);
            acceptButton.setText(R.string.save);
        } else if (passwordOnly) {
            cvv2Field.setVisibility(View.GONE);
            expireField.setVisibility(View.GONE);
        }

        // Prefills the expiry only if setExpireDate was called before the view was built, because
        // the field does not exist earlier.
        if (!TextUtils.isEmpty(expireDate)) _setExpireDate(expireDate);

        // Each tap sends an OTP request of type 2 for this card; the answer comes back
        // asynchronously through onOtpReceived.
        passwordField.setUserClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseActivity) getActivity()).request(Actions.OTP_REQUEST)
                        .message(new OtpRequest.Builder()
                                .type(2)
                                .target(TextUtil.numbersOf(cardNumber))
                                .build()).send();
            }
        });
        // Registered here and unregistered in onDismiss, so OTP events reach this dialog only
        // while it is showing.
        BusProvider.getInstance().register(this);

        if (this.title != null)
            ((TextView) view.findViewById(R.id.dialog_title)).setText(this.title);
        return view;
    }

    @Subscribe
    public void onOtpReceived(Events.Otp otpEvent){
        // The event's message is cast to OtpResponse, so any Events.Otp posted while this dialog
        // is registered must carry one.
        OtpResponse response = (OtpResponse) otpEvent.getMessage();
        String otp = response.otp;
        passwordField.getEditText().setText(otp);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        passwordField.getLabel().setTypeface(IndigoUtil.yekanFace(getActivity()));
        cvv2Field.getLabel().setTypeface(IndigoUtil.yekanFace(getActivity()));
        expireField.getLabel().setTypeface(IndigoUtil.yekanFace(getActivity()));

        passwordField.getEditText().setTypeface(IndigoUtil.yekanFace(getActivity()));
        cvv2Field.getEditText().setTypeface(IndigoUtil.yekanFace(getActivity()));
        expireField.getEditText().setTypeface(IndigoUtil.yekanFace(getActivity()));

        // Allowing no toggle on click, together with the expand calls below, keeps all three
        // labelled fields open.
        passwordField.setAllowToggleOnClick(false);
        cvv2Field.setAllowToggleOnClick(false);
        expireField.setAllowToggleOnClick(false);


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

        passwordField.expand();
        cvv2Field.expand();
        expireField.expand();

        // Pressing Done on the keyboard in the expiry field, the last input, runs the same
        // validation as the accept button.
        expireField.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    doAccept();
                    return true;
                }
                return false;
            }
        });
        // Cleared again in onDismiss, so the flag stays true for exactly as long as the dialog is
        // up.
        MBankApplication.setCardDialogOpen(true);
    }

    /**
     * Stores all three field values before validating, so the getters see the last attempt even
     * when validation fails. Only the first failing rule shows a snackbar, and the dialog stays
     * open until every rule passes.
     */
    private void doAccept() {
        password = passwordField.getEditText().getText().toString();
        cvv2 = cvv2Field.getEditText().getText().toString();
        expireDate = expireField.getEditText().getText().toString();
        if (!editMode && TextUtils.isEmpty(password))
            ((BaseActivity) getActivity()).snackMessage(R.string.message_enter_pass);
        else if (!passwordOnly && TextUtils.isEmpty(cvv2))
            ((BaseActivity) getActivity()).snackMessage(R.string.message_enter_cvv2);
        else if (!passwordOnly && (TextUtils.isEmpty(expireDate) || (expireDate.trim().length() < 5)))
            ((BaseActivity) getActivity()).snackMessage(R.string.message_enter_expDate);

        else dismiss();
    }

    @Override
    public void onStart() {
        super.onStart();
        //remove dim background
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // The dim is turned off here because the dialog window is available by onStart.
        params.dimAmount = 0.0f;
        window.setAttributes(params);
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        super.onDismiss(dialog);
        MBankApplication.setCardDialogOpen(false);
        BusProvider.getInstance().unregister(this);
        FragmentActivity activity = getActivity();
        // Both the hosting activity, if it implements the listener, and any listener set on this
        // dialog are told of the dismissal, which is where callers read the results.
        if (activity != null && activity instanceof DialogInterface.OnDismissListener)
            ((DialogInterface.OnDismissListener) activity).onDismiss(dialog);
        if (dismissListener != null) dismissListener.onDismiss(dialog);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Set before the dialog is shown in onStart, so the custom animation applies to showing
        // the dialog.
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
    }

    public void setDismissListener(final DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public String getPassword() {
        return password;
    }

    public String getCvv2() {
        return cvv2;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    /**
     * Normalises the stored value to four characters with makeFixLen, maps an empty or null result
     * to "", then trims. An all-zero "0000" is treated as no date, so the field is left blank.
     */
    private void _setExpireDate(String exp) {
        exp = TextUtil.makeFixLen(exp, 4, '0');
        exp = TextUtils.isEmpty(exp) ? "" : exp;
        exp = exp.trim();
        exp = exp.equals("0000") ? "" : exp;
        expireField.getEditText().setText(exp);
    }
}
