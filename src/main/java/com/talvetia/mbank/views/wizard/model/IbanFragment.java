/*
 * Wizard page fragment where the user enters a destination IBAN or picks one from a
 * saved-counterparty dialog, adds a description, and sees the bank name derived from the digits.
 * Field values go straight into the page's data bundle under ACCOUNT_NUMBER, USER_DESCRIPTION and
 * BANK_NAME, and IbanPage reads them for validation and review. The host activity must supply the
 * page through PageFragmentCallbacks: onAttach captures the callbacks and onCreate uses them, so
 * the page exists before any view is built. onCreateView fills the fields from stored data, and
 * onViewCreated then adds the watchers that keep the data current. loadBankName runs both on load
 * and on every account edit.
 */
package com.talvetia.mbank.views.wizard.model;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvetia.mbank.R;
import com.talvetia.mbank.forms.dialog.CounterpartDialog;
import com.talvetia.mbank.realm.model.AccountType;
import com.talvetia.mbank.realm.model.CounterpartyModel;
import com.github.florent37.materialtextfield.MaterialTextField;
import com.brirador.util.IndigoUtil;
import com.brirador.util.TextUtil;
import com.brirador.widget.mask.MaskedEditText;
import com.tech.freak.wizardpager.model.Page;
import com.tech.freak.wizardpager.ui.PageFragmentCallbacks;

public class IbanFragment extends Fragment implements DialogInterface.OnDismissListener {

    /**
     * Bundle key under which create stores the page key for onCreate to read back.
     */
    protected static final String ARG_KEY = "key";

    /**
     * Kept so onDismiss can read the selection from the dialog it opened; it is replaced each time
     * the account field is clicked.
     */
    CounterpartDialog dialog;

    protected MaterialTextField accountInput;
    protected MaterialTextField userDescription;
    protected MaterialTextField bankNameInput;

    /**
     * Page data keys shared with IbanPage, which reads the same entries for its completion check
     * and review items.
     */
    public static final String ACCOUNT_NUMBER = "ACCOUNT_NUMBER";
    public static final String USER_DESCRIPTION = "USER_DESCRIPTION";
    public static final String BANK_NAME = "BANK_NAME";
    public static final String DIALOG_TAG = "DIALOG_ACCOUNT";

    private PageFragmentCallbacks mCallbacks;
    private String mKey;
    protected Page mPage;

    /**
     * The key travels in the arguments bundle rather than in a field, so it is still there when
     * Android recreates the fragment from its saved arguments.
     */
    public static IbanFragment create(String key) {
        Bundle args = new Bundle();
        args.putString(ARG_KEY, key);

        IbanFragment fragment = new IbanFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        // mCallbacks is set in onAttach, which runs before onCreate; the page lookup depends on
        // it.
        mKey = args.getString(ARG_KEY);
        mPage = mCallbacks.onGetPage(mKey);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_page_iban, container, false);

        ((TextView) rootView.findViewById(android.R.id.title)).setText(mPage.getTitle());

        accountInput = (MaterialTextField) rootView.findViewById(R.id.destination_iban_field);
        accountInput.getLabel().setTypeface(IndigoUtil.yekanFace(getActivity()));
        accountInput.setAllowToggleOnClick(false);
        accountInput.setAllowTextOnClick(false);
        accountInput.getEditText().setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        accountInput.getEditText().setTypeface(IndigoUtil.yekanFace(getActivity()));

        // let the user pick a saved counterparty IBAN
        accountInput.setUserClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fm = getFragmentManager();
                // A new dialog is made per click, limited to IBAN accounts, and it reports back
                // through this fragment's onDismiss.
                dialog = new CounterpartDialog();
                dialog.setType(AccountType.IBAN);
                dialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppThemeDialog);
                dialog.setDismissListener(IbanFragment.this);
                dialog.show(fm, DIALOG_TAG);
            }
        });

        bankNameInput = (MaterialTextField) rootView.findViewById(R.id.destination_bank_field);
        bankNameInput.getLabel().setTypeface(IndigoUtil.yekanFace(getActivity()));
        bankNameInput.setAllowToggleOnClick(false);
        // The bank field is read-only, with no keyboard input and no focus, so its text comes only
        // from stored data or from loadBankName.
        bankNameInput.getEditText().setInputType(InputType.TYPE_NULL);
        bankNameInput.getEditText().setFocusable(false);
        bankNameInput.getEditText().setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        bankNameInput.getEditText().setTypeface(IndigoUtil.yekanFace(getActivity()));
        bankNameInput.getEditText().setFocusableInTouchMode(false);


        userDescription = (MaterialTextField) rootView.findViewById(R.id.user_desc_field);
        userDescription.getLabel().setTypeface(IndigoUtil.yekanFace(getActivity()));
        userDescription.setAllowToggleOnClick(false);
        userDescription.getEditText().setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        userDescription.getEditText().setTypeface(IndigoUtil.regularFace(getActivity()));

        // Shows the stored bank name first; if an account is stored, loadBankName below recomputes
        // it and overwrites it.
        bankNameInput.getEditText().setText(mPage.getData().getString(BANK_NAME));

        // The mask on the next line has 24 digit slots after the IR prefix (2 + 5 × 4 + 2), which
        // matches the 24-character minimum that IbanPage checks.
        String account = mPage.getData().getString(ACCOUNT_NUMBER);
        ((MaskedEditText) accountInput.getEditText()).setMask("IR##.####.####.####.####.####.##");

        // Watchers are only added in onViewCreated, so this setText does not reach the page data
        // or the bank lookup, and loadBankName is called directly instead.
        if (account != null && !account.isEmpty()) {
            accountInput.getEditText().setText(account);
            loadBankName(account);
        }

        return rootView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Reads the selection from the stored dialog field, not from the DialogInterface argument;
        // a null selection leaves the field as it was.
        CounterpartyModel model = this.dialog.getSelectedAccount();
        if (model != null) {
            // Once the watcher from onViewCreated is attached, this setText also triggers it,
            // which stores the text again and reloads the bank name.
            accountInput.getEditText().setText(model.getAccountNumber());
            mPage.getData().putString(ACCOUNT_NUMBER, model.getAccountNumber());
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Fails at attach time if the host activity cannot provide pages.
        if (!(activity instanceof PageFragmentCallbacks)) {
            throw new ClassCastException("Activity must implement PageFragmentCallbacks");
        }

        mCallbacks = (PageFragmentCallbacks) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the activity reference so the detached fragment no longer holds it.
        mCallbacks = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        accountInput.getEditText().addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable editable) {
                // The text is stored as displayed; IbanPage reduces it with TextUtil.numbersOf
                // before validating.
                String data = null;
                if (editable != null) {
                    data = editable.toString();
                }
                mPage.getData().putString(ACCOUNT_NUMBER, data);
                // Tells the wizard model the page data changed, so completion is checked again
                // after each edit.
                mPage.notifyDataChanged();

                loadBankName(data);
            }
        });

        userDescription.getEditText().addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable editable) {
                String data = null;
                if (editable != null) {
                    data = editable.toString();
                }
                // The description is stored without notifying the page; IbanPage's completion
                // check does not read it.
                mPage.getData().putString(USER_DESCRIPTION, data);
            }
        });

        // Toggle on click is turned off for these fields, so they are expanded here to show their
        // inputs open.
        bankNameInput.expand();
        accountInput.expand();
        userDescription.expand();
    }

    // resolves the bank name from the central bank code embedded in the IBAN digits
    private void loadBankName(String account) {
        String bankName = "";
        // If fewer than 6 characters remain after TextUtil.numbersOf, the shown name is cleared
        // and the method returns without touching the stored BANK_NAME.
        account = TextUtil.numbersOf(account);
        if (account.length() < 6) {
            bankNameInput.getEditText().setText("");
            return;
        }
        // The characters at indices 2 to 4 form the code: for "120170000000001234567890",
        // substring(2, 5) is "017" and the code is 17.
        final int code = Integer.valueOf(account.substring(2, 5));
        // banks_central_code and banks_name are parallel arrays: the position of the code in the
        // first gives the name in the second.
        int[] codes = getActivity().getResources().getIntArray(R.array.banks_central_code);
        int index = -1;
        for (int i = 0; i < codes.length; i++) {
            int n = codes[i];
            // The loop does not stop at a match, so if a code appears more than once, the last
            // position wins.
            if (n == code) {
                index = i;
            }
        }
        String[] banks = getActivity().getResources().getStringArray(R.array.banks_name);
        // An unknown code leaves bankName empty, and that empty name is both shown and stored.
        if (index != -1) {
            bankName = banks[index];
        }
        bankNameInput.getEditText().setText(bankName);
        mPage.getData().putString(BANK_NAME, bankName);
    }
}
