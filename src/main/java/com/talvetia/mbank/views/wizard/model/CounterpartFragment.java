/*
 * Shows one wizard step where the user picks or types a counterparty account, plus a bank name for
 * IBAN and an optional transfer id, and writes each value into the page's data bundle. onAttach
 * must store the activity callbacks before onCreate, because onCreate asks them for the Page by
 * its key. A pick from CounterpartDialog arrives in onDismiss, a bank pick comes through an
 * AlertDialog, and typing goes through text watchers added in onViewCreated. Each of these paths
 * updates the page data, and all but the transfer id path also call notifyDataChanged.
 */
package com.talvetia.mbank.views.wizard.model;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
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

public class CounterpartFragment extends Fragment implements DialogInterface.OnDismissListener {

    /**
     * Tag under which the account dialog is added to the fragment manager.
     */
    public static final String DIALOG_TAG = "DIALOG_ACCOUNT";
    protected static final String ARG_KEY = "key";
    /**
     * Page data keys shared with CounterpartPage, which reads the account number, bank name and
     * transfer id back under these same names.
     */
    public static final String ACCOUNT_NUMBER = "ACCOUNT_NUMBER";
    public static final String BANK_NAME = "BANK_NAME";
    public static final String TRANSFER_ID = "TRANSFER_ID";
    /**
     * Rebuilt from the TYPE argument in onCreateView, it selects the input mask, whether the bank
     * field is shown and how onDismiss formats the picked number.
     */
    AccountType type;
    protected Page mPage;
    protected MaterialTextField accountInput;
    protected MaterialTextField bankNameInput;
    protected MaterialTextField transferIdField;

    /**
     * The last dialog opened from the account field. onDismiss reads the selection from this field
     * rather than from the DialogInterface it receives, so it is assigned before show is called.
     */
    CounterpartDialog dialog;

    private String mKey;
    private PageFragmentCallbacks mCallbacks;

    /**
     * Packs the arguments into a Bundle so they survive re-creation of the fragment. The type is
     * stored by ordinal, so reordering the AccountType constants changes which type an existing
     * argument bundle maps back to.
     */
    public static CounterpartFragment create(String key, String hint, AccountType type, int image) {
        Bundle args = new Bundle();
        args.putString(ARG_KEY, key);
        args.putString("HINT", hint);
        args.putInt("TYPE", type.ordinal());
        args.putInt("ICON", image);

        CounterpartFragment fragment = new CounterpartFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public CounterpartFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        mKey = args.getString(ARG_KEY);
        // Works only because onAttach ran first and stored mCallbacks. The Page returned here
        // backs every read and write of data in this fragment.
        mPage = mCallbacks.onGetPage(mKey);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        String hint = getArguments().getString("HINT");
        // Inverse of the ordinal stored by create.
        type = AccountType.values()[getArguments().getInt("TYPE")];
        int image = getArguments().getInt("ICON");

        View rootView = inflater.inflate(R.layout.fragment_page_counterpart, container, false);
        ((TextView) rootView.findViewById(android.R.id.title)).setText(mPage.getTitle());

        accountInput = (MaterialTextField) rootView.findViewById(R.id.destination_account_field);
        accountInput.getLabel().setTypeface(IndigoUtil.yekanFace(getActivity()));
        if (hint != null) {
            accountInput.getLabel().setText(hint);
        }
        // -1 means no icon, and any other value is passed to setImageResource.
        if (image != -1) {
            accountInput.getImage().setImageResource(image);
        }
        accountInput.setAllowToggleOnClick(false);
        accountInput.setAllowTextOnClick(false);
        accountInput.getEditText().setGravity(Gravity.CENTER);
        accountInput.getEditText().setTypeface(IndigoUtil.yekanFace(getActivity()));

        // Tapping the account field opens a new CounterpartDialog for this account type, with this
        // fragment as its dismiss listener so that onDismiss can copy the choice.
        accountInput.setUserClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fm = getFragmentManager();
                dialog = new CounterpartDialog();
                dialog.setType(type);
                dialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppThemeDialog);
                dialog.setDismissListener(CounterpartFragment.this);
                dialog.show(fm, DIALOG_TAG);
            }
        });

        bankNameInput = (MaterialTextField) rootView.findViewById(R.id.destination_bank_field);
        bankNameInput.getLabel().setTypeface(IndigoUtil.yekanFace(getActivity()));
        bankNameInput.setAllowToggleOnClick(false);
        // TYPE_NULL together with a non-focusable editor keeps the keyboard away, so the bank name
        // can only be set through the picker dialog below.
        bankNameInput.getEditText().setInputType(InputType.TYPE_NULL);
        bankNameInput.getEditText().setFocusable(false);
        bankNameInput.getEditText().setGravity(Gravity.CENTER);
        bankNameInput.getEditText().setTypeface(IndigoUtil.yekanFace(getActivity()));
        bankNameInput.getEditText().setFocusableInTouchMode(false);

        bankNameInput.setUserClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                TextView title = new TextView(getActivity());
                title.setText(getString(R.string.message_pick_bank));
                title.setTextAppearance(getActivity(), android.R.style.TextAppearance_DeviceDefault_Large);
                title.setTypeface(IndigoUtil.yekanFace(getActivity()));
                title.setTextColor(Color.WHITE);
                title.setGravity(Gravity.CENTER);
                title.setPadding(0, 15, 0, 15);
                title.setBackgroundColor(getResources().getColor(R.color.colorThemeBase));

                // The picker's click index points back into this same array, so the handler reads
                // banks[item].
                final String[] banks = getActivity().getResources().getStringArray(R.array.banks_name);
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setCustomTitle(title);
                builder.setItems(banks, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        String bank = banks[item];
                        bankNameInput.getEditText().setText(bank);
                        // Stored under BANK_NAME, which CounterpartPage requires for an IBAN to
                        // count as complete.
                        mPage.getData().putString(BANK_NAME, bank);
                        mPage.notifyDataChanged();
                    }
                });
                AlertDialog alert = builder.create();
                alert.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

                alert.show();
            }
        });

        // The literal key equals BANK_NAME, so a previously picked bank is restored.
        bankNameInput.getEditText().setText(mPage.getData().getString("BANK_NAME"));
        // Only IBAN makes the bank field visible here, matching CounterpartPage, which asks for a
        // bank name only for IBAN.
        if (type == AccountType.IBAN) {
            bankNameInput.setVisibility(View.VISIBLE);
        }

        transferIdField = (MaterialTextField) rootView.findViewById(R.id.transfer_id_field);
        transferIdField.getLabel().setTypeface(IndigoUtil.yekanFace(getActivity()));
        transferIdField.getEditText().setGravity(Gravity.CENTER);
        transferIdField.getEditText().setTypeface(IndigoUtil.yekanFace(getActivity()));
        transferIdField.getLabel().setText(getString(R.string.optionalTransferId));

        // The mask is set before the stored account number is written back, so the restored text
        // goes through the mask. The watchers are added only in onViewCreated, so this restore
        // neither writes back into page data nor runs checkForIdentifier.
        setPattern(type);
        accountInput.getEditText().setText(mPage.getData().getString(ACCOUNT_NUMBER));

        return rootView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Reads the dialog field, not the parameter. A null selection means the dialog closed
        // without a pick, and nothing changes.
        CounterpartyModel selected = this.dialog.getSelectedAccount();
        if (selected != null) {
            // INTERNAL numbers are shown through formatAsKosar, and other types show the raw
            // number.
            accountInput.getEditText().setText(type == AccountType.INTERNAL ? TextUtil.formatAsKosar(selected.getAccountNumber()) : selected.getAccountNumber());
            mPage.getData().putString(Page.SIMPLE_DATA_KEY, selected.getName());
            // The setText above fires the account watcher, which stores the displayed text. This
            // put runs afterwards, so ACCOUNT_NUMBER ends up holding the number exactly as the
            // model gives it.
            mPage.getData().putString(ACCOUNT_NUMBER, selected.getAccountNumber());
            mPage.notifyDataChanged();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Fails at attach time rather than later in onCreate, where the callbacks are first used.
        if (!(activity instanceof PageFragmentCallbacks)) {
            throw new ClassCastException("Activity must implement PageFragmentCallbacks");
        }

        mCallbacks = (PageFragmentCallbacks) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the detached fragment keeps no reference to the activity.
        mCallbacks = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Every edit, including text set by onDismiss, copies the field into ACCOUNT_NUMBER,
        // notifies the page and decides again whether the transfer id field is shown.
        accountInput.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mPage.getData().putString(ACCOUNT_NUMBER, s != null ? s.toString() : null);
                mPage.notifyDataChanged();
                checkForIdentifier(s.toString());
            }
        });
        // The transfer id is stored on each edit, but the page is not notified.
        transferIdField.getEditText().addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                mPage.getData().putString(TRANSFER_ID, s != null ? s.toString() : null);
            }
        });

        accountInput.expand();
        bankNameInput.expand();
        transferIdField.expand();
    }

    /**
     * Reduces the text to its digits and shows the transfer id field only while they begin with
     * the fixed prefix. For example, typed "5058_01" gives "505801" and shows the field, while
     * "1234_5678" hides it.
     */
    private void checkForIdentifier(String number) {
        if (TextUtil.numbersOf(number).startsWith("505801"))
            transferIdField.setVisibility(View.VISIBLE);
        else
            transferIdField.setVisibility(View.GONE);
    }

    /**
     * Picks the input mask for each account type, and any other type gets no mask here. The cast
     * requires the layout's account editor to be a MaskedEditText.
     */
    private void setPattern(AccountType type) {
        switch (type) {
            case CARD:
                ((MaskedEditText) accountInput.getEditText()).setMask("####_####_####_#### ####");
                break;
            case IBAN:
                ((MaskedEditText) accountInput.getEditText()).setMask("IR##.####.####.####.####.####.##");
                break;
            case INTERNAL:
                ((MaskedEditText) accountInput.getEditText()).setMask("####################");
                break;
        }
    }

}
