/*
 * Lists saved counterparties in sticky-header sections grouped by account type, with a search
 * field that refilters the list on every keystroke. The inner AddressBookAdapter reads rows from
 * CounterpartDao, splits them into Section runs, and binds item and header views. Those views'
 * buttons call back into the activity to edit, add, remove or transfer. Add and edit open a
 * CounterpartDialog whose dismissal reloads the adapter; removal deletes at once and offers an
 * undo snackbar. A transfer hands the counterparty to a wizard activity and closes this screen.
 */
package com.talvetia.mbank.forms;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talvetia.mbank.R;
import com.talvetia.mbank.forms.dialog.CounterpartDialog;
import com.talvetia.mbank.forms.wizard.FacilityOtherPaymentWizardActivity;
import com.talvetia.mbank.forms.wizard.TransferWizardActivity;
import com.talvetia.mbank.realm.dao.CounterpartDao;
import com.talvetia.mbank.realm.model.AccountType;
import com.talvetia.mbank.realm.model.CounterpartyModel;
import com.talvetia.mbank.views.wizard.model.TextWatcherAdapter;
import com.talvetia.util.AppUtil;
import com.github.florent37.materialtextfield.MaterialTextField;
import com.brirador.util.IndigoUtil;
import com.brirador.util.TextUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.zakariya.stickyheaders.SectioningAdapter;
import org.zakariya.stickyheaders.StickyHeaderLayoutManager;

public class AddressBookActivity extends BaseActivity {

    private final static String TAG = "AddressBookActivity";

    ProgressBar    progressBar;
    RecyclerView    recyclerView;
    MaterialTextField searchField;

    AddressBookAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_addressbook);

        rootPane().setVisibility(View.INVISIBLE);
        coloredStatus(R.color.colorActionBar);

        recyclerView = (RecyclerView)findViewById(R.id.recyclerView);
        progressBar = (ProgressBar)findViewById(R.id.progress);

        searchField = (MaterialTextField)findViewById(R.id.search_field);

        // StickyHeaderLayoutManager works with the SectioningAdapter so each section's header
        // stays pinned while its items scroll beneath it.
        recyclerView.setLayoutManager(new StickyHeaderLayoutManager());
        adapter = new AddressBookAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void setupView() {
        super.setupView();

        // The search field is configured 500 ms after setupView. Its label is hidden, and every
        // text change reruns filter and redraws all sections. Clearing the text therefore queries
        // dao.filter with "" rather than calling loadAll.
        handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                activeBack();

                searchField.getLabel().setVisibility(View.GONE);
                searchField.getEditText().setTypeface(IndigoUtil.yekanFace(AddressBookActivity.this));
                searchField.expand();
                searchField.setAllowToggleOnClick(false);

                searchField.getEditText().addTextChangedListener(new TextWatcherAdapter() {
                    @Override
                    public void afterTextChanged(Editable editable) {
                        adapter.filter(editable.toString());
                        adapter.notifyAllSectionsDataSetChanged();
                    }
                });


            }
        }, 500);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // On every resume the list is hidden behind the progress bar. After 500 ms the two swap,
        // and at 750 ms the showcase runs, after the list has become visible.
        progressBar.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.INVISIBLE);

        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }
        }, 500);

        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                showcase();
            }
        }, 750);
    }

    /**
     * Opens the dialog in edit mode for an existing row. The stored int type is used as an index
     * into AccountType.values(), so it must be a valid ordinal. On dismiss, reload keeps any
     * search term in force before all sections are redrawn.
     */
    public void onEditCounterpart(CounterpartyModel counterparty) {
        CounterpartDialog dialog = new CounterpartDialog();
        dialog.setType(AccountType.values()[counterparty.getType()]);
        dialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppThemeDialog);

        dialog.setForEdit(true);
        dialog.setSelected(counterparty);

        dialog.setDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                adapter.reload();
                adapter.notifyAllSectionsDataSetChanged();
            }
        });

        dialog.show(getSupportFragmentManager(),"COUNTERPART_DIALOG");
    }

    /**
     * Opens the dialog for a new entry. A null type, passed from the header of an empty book,
     * leaves the dialog's type unset.
     */
    public void onAddCounterpart(AccountType type) {
        CounterpartDialog dialog = new CounterpartDialog();
        if (type != null)
            dialog.setType(type);
        dialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppThemeDialog);

        dialog.setForNew(true);

        dialog.setDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                adapter.reload();
                adapter.notifyAllSectionsDataSetChanged();
            }
        });

        dialog.show(getSupportFragmentManager(),"COUNTERPART_DIALOG");
    }

    /**
     * Deletes by uid immediately and refreshes the list. The snackbar's undo inserts the same
     * model object back 200 ms after the tap and reloads, so the row reappears in its type's
     * section.
     */
    public void onRemoveCounterpart(final CounterpartyModel counterparty, final int index) {

        final CounterpartDao dao = new CounterpartDao(this);
        dao.remove(counterparty.getUid());
        adapter.reload();
        adapter.notifyAllSectionsDataSetChanged();

        snackAction(getString(R.string.message_notification_deleted), getString(R.string.undo),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        recyclerView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dao.insert(counterparty);
                                adapter.reload();
                                adapter.notifyAllSectionsDataSetChanged();
                            }
                        },200);

                    }
        });
    }


    /**
     * Facility counterparties open the facility payment wizard with only the reveal location.
     * Every other type opens the transfer wizard with the account number and the type ordinal plus
     * one; for example, ordinal 1 is sent as ARG_TRANSFER_TYPE 2. Both paths skip the transition
     * animation and finish this screen.
     */
    public void onFundTransfer(final CounterpartyModel counterparty, View v) {

        if (counterparty.getType() == AccountType.FACILITY.ordinal()){

            Intent intent = new Intent(this, FacilityOtherPaymentWizardActivity.class);
            intent.putExtra("REVEAL_START_LOCATION", IndigoUtil.screenLocation(v));
            startActivity(intent);
            overridePendingTransition(0, 0);
            finish();

        }else {
            Intent intent = new Intent(this, TransferWizardActivity.class);
            intent.putExtra("REVEAL_START_LOCATION", IndigoUtil.screenLocation(v));
            intent.putExtra("ARG_TRANSFER_TYPE", counterparty.getType()+1);
            intent.putExtra("ARG_TRANSFER_DEST_ACCOUNT", counterparty.getAccountNumber());
            startActivity(intent);
            overridePendingTransition(0, 0);
            finish();
        }
    }

    @Override
    protected void snackAction(String message, String action, View.OnClickListener listener) {
        Snackbar snackbar = Snackbar.make(contentPane(), message, Snackbar.LENGTH_LONG).
                setAction(action, listener);
        ((TextView)snackbar.getView().findViewById(R.id.snackbar_text)).setTypeface(IndigoUtil.blackFace(this));
        ((TextView)snackbar.getView().findViewById(R.id.snackbar_action)).setTextColor(getResources().getColor(R.color.yellow_500));
        ((TextView)snackbar.getView().findViewById(R.id.snackbar_action)).setTypeface(IndigoUtil.regularFace(this));
        ((TextView)snackbar.getView().findViewById(R.id.snackbar_action)).setTextSize(TypedValue.COMPLEX_UNIT_SP,22);
        snackbar.show();
    }

    public void showcase() {
        // Points the hint at whatever view sits at layout position 2 when this runs, under the key
        // "SHOWCASE_ADDRESS_BOOK".
        AppUtil.showCase(this, "SHOWCASE_ADDRESS_BOOK", getString(R.string.counterparts),
                getString(R.string.message_showcase_remove_contact),
                recyclerView.getLayoutManager().findViewByPosition(2));
    }

    @Override
    protected void onActionBarClicked(View v, int id) {
        onBackPressed();
    }

    private void showRandomUserLoadError(String message) {}


    /**
     * Holds the current rows in people and their grouping in sections. Every bind call reads
     * sections, so both must be rebuilt together through setPeople before
     * notifyAllSectionsDataSetChanged.
     */
    public class AddressBookAdapter extends SectioningAdapter {

        static final boolean USE_DEBUG_APPEARANCE = false;


        List<CounterpartyModel> people;

        Context context;
        /**
         * Read by capitalize to upper-case a first letter by the device's default locale rules.
         */
        Locale locale = Locale.getDefault();

        String[] sectionNames;
        public AddressBookAdapter(Context context) {
            this.context = context;

            // setPeople indexes this array by type ordinal. It therefore needs an entry for every
            // type value that occurs in the data.
            sectionNames = context.getResources().getStringArray(R.array.addressbookSections);

            // dao is declared below the constructor but assigned here, before setPeople triggers
            // the first full load.
            dao = new CounterpartDao(context);
            setPeople(dao.loadAll());
        }

        CounterpartDao dao;
        /**
         * Rereads after an edit, add, remove or undo. With a non-empty search term it reruns
         * filter, so the visible list stays narrowed.
         */
        public void reload(){
            String term = searchField.getEditText().getText().toString();
            if (term.isEmpty())
                setPeople(dao.loadAll());
            else
                filter(term);
        }

        /**
         * Queries each type separately in the fixed order INTERNAL, CARD, IBAN, FACILITY and
         * concatenates the results. Each type's rows are thus contiguous, which setPeople needs to
         * make one section per type. A null term becomes "".
         */
        public void filter(String term){
            term = term == null ? "" : term;

            people = new ArrayList<>();
            sections.clear();

            List<CounterpartyModel> items = dao.filter(term,AccountType.INTERNAL.ordinal());
            items.addAll(dao.filter(term,AccountType.CARD.ordinal()));
            items.addAll(dao.filter(term,AccountType.IBAN.ordinal()));
            items.addAll(dao.filter(term,AccountType.FACILITY.ordinal()));

            setPeople(items);
        }

        public List<CounterpartyModel> getPeople() {
            return people;
        }

        /**
         * {@link Section} holds sublists of {@link CounterpartyModel} once {@link #setPeople(List)} is called.
         *
         */
        private class Section {
            String title;
            int type;
            ArrayList<CounterpartyModel> people = new ArrayList<>();
        }

        ArrayList<Section> sections = new ArrayList<>();

        /**
         * Call this to both set the people and handle presenting them in sections using {@link Section}.
         * @param people
         */
        public void setPeople(List<CounterpartyModel> people) {
            // Groups the rows by runs: a new Section starts whenever a row's type differs from the
            // previous row's, and type starts at -1 so the first row opens one. Types [0,0,2,0]
            // give three sections, titled by sectionNames[0], [2] and [0]. The input must
            // therefore be grouped by type to get one header per type.
            this.people = people;

            sections.clear();

            Section section = null;
            int type = -1;
            for (CounterpartyModel person : people) {
                if (person.getType() != type) {
                    if (section != null) {
                        sections.add(section);
                    }

                    section = new Section();
                    type = person.getType();
                    section.title = sectionNames[type];
                    section.type = type;
                }


                if (section != null) {
                    section.people.add(person);
                }
            }

            // Adds the last open section after the loop. For an empty list it is still null, so
            // sections holds one null entry that counts as a section with zero items and an
            // untitled header.
            sections.add(section);
         }

        @Override
        public int getNumberOfSections() {
            return sections.size();
        }

        @Override
        public int getNumberOfItemsInSection(int sectionIndex) {
            Section section = sections.get(sectionIndex);
            // The null section left by an empty list reports zero items.
            return section != null ? section.people.size() : 0;
        }

        @Override
        public boolean doesSectionHaveHeader(int sectionIndex) {
            // Every section, including the null one of an empty book, gets a header, so its add
            // button is always reachable.
            return true;
        }

        @Override
        public boolean doesSectionHaveFooter(int sectionIndex) {
            return false;
        }

        @Override
        public ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int itemType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_account_customize_item, parent, false);
            return new ItemViewHolder(v);
        }

        @Override
        public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_addressbook_header, parent, false);
            return new HeaderViewHolder(v);
        }

        @Override
        public GhostHeaderViewHolder onCreateGhostHeaderViewHolder(ViewGroup parent) {
            // A ghost header is a bare view, matching the parent's width and wrapping its height.
            View v = new View(parent.getContext());
            v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new GhostHeaderViewHolder(v);
        }

        @Override
        public void onBindItemViewHolder(SectioningAdapter.ItemViewHolder viewHolder, final int sectionIndex, final int itemIndex, int itemType) {

            ItemViewHolder holder = (ItemViewHolder) viewHolder;
            final CounterpartyModel person = sections.get(sectionIndex).people.get(itemIndex);

            // INTERNAL numbers use formatAsKosar and CARD numbers use formatAsCard. Every other
            // type, FACILITY included, goes through formatAsIban.
            String accountNumber = person.getType() == AccountType.INTERNAL.ordinal() ? TextUtil.formatAsKosar(person.getAccountNumber()) :
                    (person.getType() == AccountType.CARD.ordinal() ? TextUtil.formatAsCard(person.getAccountNumber()) :
                            TextUtil.formatAsIban(person.getAccountNumber()));

            holder.titleTextView.setText(person.getName());
            holder.numberTextView.setText(accountNumber);
            // The owner line is always hidden in this list.
            holder.ownerTextView.setVisibility(View.GONE);

            // Facility rows label the action as payment; all other rows label it as fund transfer.
            // onFundTransfer branches on the same type.
            if (person.getType() == AccountType.FACILITY.ordinal())
                holder.fundTransfer.setText(getString(R.string.payment));
            else
                holder.fundTransfer.setText(getString(R.string.fundTransfer));

            holder.edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onEditCounterpart(person);
                }
            });

            holder.fundTransfer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onFundTransfer(person,view);
                }
            });

            // A long press deletes the row at once, with the undo snackbar as the way back.
            viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    onRemoveCounterpart(person, itemIndex);
                    return true;
                }
            });

        }

        @Override
        public void onBindHeaderViewHolder(SectioningAdapter.HeaderViewHolder viewHolder, int sectionIndex, int headerType) {
            final Section s = sections.get(sectionIndex);
            HeaderViewHolder holder = (HeaderViewHolder) viewHolder;
            // The null section of an empty book keeps the header layout's own title text.
            if (s != null) {
                holder.titleTextView.setText(s.title);
            }

            holder.add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The header's add button opens a new counterpart dialog preset to this
                    // section's type; an empty book's null section leaves the dialog's own.
                    onAddCounterpart(s == null ? null : AccountType.values()[s.type]);
                }
            });
        }

        /**
         * Upper-cases only the first character, for example "abc" to "Abc". Null or empty input
         * gives "".
         */
        private String capitalize(String s) {
            if (s == null || s.length() <= 0) {
                return "";
            }
            String first = s.substring(0, 1).toUpperCase(locale);
            String rest = s.substring(1);
            return first + rest;
        }

        /**
         * Returns count spaces, so 3 gives "   ". Zero or a negative count gives "".
         */
        private String pad(int count) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < count; i++) {
                builder.append(' ');
            }
            return builder.toString();
        }

        /**
         * {@link SectioningAdapter} uses VH extending {@link SectioningAdapter.HeaderViewHolder}
         * to bind header views for sections displayed in {@link RecyclerView}.
         */
        public class HeaderViewHolder extends SectioningAdapter.HeaderViewHolder {
            TextView titleTextView;
            ImageView add;

            public HeaderViewHolder(View itemView) {
                super(itemView);

                titleTextView = (TextView) itemView.findViewById(R.id.titleTextView);
                add = (ImageView) itemView.findViewById(R.id.add_contact);

            }
        }

        /**
         * {@link SectioningAdapter} uses VH extending {@link SectioningAdapter.ItemViewHolder}
         * to bind views for items within sections displayed in {@link RecyclerView}.
         */
        public class ItemViewHolder extends SectioningAdapter.ItemViewHolder {
            public TextView titleTextView;
            public TextView ownerTextView;
            public TextView numberTextView;
            public Button fundTransfer;
            public Button edit;

            public ItemViewHolder(View itemView) {
                super(itemView);

                titleTextView = (TextView) itemView.findViewById(R.id.account_name);
                ownerTextView = (TextView) itemView.findViewById(R.id.account_owner);
                numberTextView = (TextView) itemView.findViewById(R.id.account_number);

                fundTransfer = (Button) itemView.findViewById(R.id.fund_transfer);
                edit = (Button) itemView.findViewById(R.id.edit);

                // Both buttons take their typeface from the adapter's context, the activity that
                // created the adapter.
                fundTransfer.setTypeface(IndigoUtil.yekanFace(context));
                edit.setTypeface(IndigoUtil.yekanFace(context));
            }
        }
    }

}
