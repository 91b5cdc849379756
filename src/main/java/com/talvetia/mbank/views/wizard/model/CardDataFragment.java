/*
 * Builds the card-data step of a wizard. create stores the page key in the arguments, onAttach
 * takes the host as PageFragmentCallbacks, and onCreate uses both to fetch the Page whose data
 * bundle holds the answers. onCreateView prepares the three inputs through field(). onViewCreated
 * then binds each input to its key, so every edit is written to the page data and the page is
 * notified. showcase can be called from outside and does nothing until the view exists.
 */
package com.talvetia.mbank.views.wizard.model;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.talvetia.mbank.R;
import com.talvetia.util.AppUtil;
import com.github.florent37.materialtextfield.MaterialTextField;
import com.brirador.util.IndigoUtil;
import com.brirador.widget.mask.MaskedEditText;
import com.tech.freak.wizardpager.model.Page;
import com.tech.freak.wizardpager.ui.PageFragmentCallbacks;

/**
 * Wizard page for the card's second password, CVV2 and expiry date (shown as MM/YY), each stored
 * in the CardDataPage under its own key.
 */
public class CardDataFragment extends Fragment {
    /**
     * create writes the page key under this name and onCreate reads it back, so both must use this
     * constant.
     */
    protected static final String ARG_KEY = "key";

    protected MaterialTextField passwordInput;
    protected MaterialTextField cvv2Input;
    protected MaterialTextField expDateInput;

    private PageFragmentCallbacks mCallbacks;
    private String mKey;
    protected Page mPage;

    /**
     * The key is kept in the arguments bundle, not in a field, so it is still there when the
     * system recreates the fragment.
     */
    public static CardDataFragment create(String key) {
        Bundle args = new Bundle();
        args.putString(ARG_KEY, key);

        CardDataFragment fragment = new CardDataFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The fragment must come from create, since a bare constructor leaves getArguments null.
        // mCallbacks is already set because onAttach runs before onCreate.
        mKey = getArguments().getString(ARG_KEY);
        mPage = mCallbacks.onGetPage(mKey);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_page_card_data, container, false);

        ((TextView) rootView.findViewById(android.R.id.title)).setText(mPage.getTitle());
        // Each field first gets the shared setup in field(); the lines after this change only what
        // differs between them.
        passwordInput = field(rootView, R.id.password_field, R.string.pass2);
        cvv2Input = field(rootView, R.id.cvv2_field, R.string.cvv2);
        expDateInput = field(rootView, R.id.exp_date_field, R.string.expire_date);

        // Masking hides the typed digits of the second password and CVV2 while leaving their
        // number input from field() in place.
        passwordInput.getEditText().setTransformationMethod(PasswordTransformationMethod.getInstance());
        cvv2Input.getEditText().setTransformationMethod(PasswordTransformationMethod.getInstance());
        // A number input would refuse the mask's '/', a phone input takes it.
        expDateInput.getEditText().setInputType(InputType.TYPE_CLASS_PHONE);
        ((MaskedEditText) expDateInput.getEditText()).setMask("##/##");
        return rootView;
    }

    /**
     * Finds a MaterialTextField by id, sets its label text and font, stops a tap from toggling it,
     * and gives its EditText number input and centred text in the same font. Turning off the
     * toggle keeps the field open once bind expands it.
     */
    private MaterialTextField field(View rootView, int id, int label) {
        MaterialTextField field = (MaterialTextField) rootView.findViewById(id);
        field.getLabel().setText(label);
        field.getLabel().setTypeface(IndigoUtil.yekanFace(getActivity()));
        field.setAllowToggleOnClick(false);
        // Number input is the default for all three fields; onCreateView later switches the expiry
        // field to phone input.
        field.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        field.getEditText().setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        field.getEditText().setTypeface(IndigoUtil.yekanFace(getActivity()));
        return field;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Pages come only from the host, so attaching to any other activity fails here rather than
        // later in onCreate.
        if (!(activity instanceof PageFragmentCallbacks)) {
            throw new ClassCastException("Activity must implement PageFragmentCallbacks");
        }

        mCallbacks = (PageFragmentCallbacks) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so a detached fragment keeps no reference to its old activity.
        mCallbacks = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The stored values are shown before the watchers are attached, and kept as shown (a stored
        // expiry of 0412 as 04/12) without notifying.
        bind(passwordInput, "PASSWORD_DATA_KEY");
        bind(cvv2Input, "CVV2_DATA_KEY");
        bind(expDateInput, "EXP_DATE_DATA_KEY");
    }

    private void bind(MaterialTextField field, final String key) {
        EditText editText = field.getEditText();
        // A missing key gives null from the Bundle, which the EditText shows as empty text. The
        // next line stores the shown text back, so that null becomes an empty string.
        editText.setText(mPage.getData().getString(key));
        mPage.getData().putString(key, editText.getText().toString());
        editText.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable editable) {
                // Each change overwrites the key with the whole current text and then notifies the
                // page, so the page data always holds the latest value.
                mPage.getData().putString(key, editable == null ? null : editable.toString());
                mPage.notifyDataChanged();
            }
        });
        // Opens the field so its text shows; since field() turned off toggling, it stays open.
        field.expand();
    }

    /**
     * Points the user at the password field: the second password may be a one-time password.
     */
    public void showcase() {
        // Before onCreateView, or once the fragment is detached, there is no field to point at, so
        // the call returns without doing anything.
        if (getActivity() == null || passwordInput == null)
            return;
        AppUtil.showCase(getActivity(), "SHOWCASE_OTP", getString(R.string.pass2),
                getString(R.string.message_showcase_otp), passwordInput);
    }
}
