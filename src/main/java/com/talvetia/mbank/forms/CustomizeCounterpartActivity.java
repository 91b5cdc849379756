/*
 * Lists saved transfer counterparties and lets the user edit or delete them. After a 200 ms delay,
 * the adapter loads every record from CounterpartDao. A tap opens CounterpartDialog in edit mode
 * and reloads the whole list when it is dismissed. A long press removes the row and the stored
 * record at once, then offers an undo snackbar. Undo inserts the same model back into the DAO and
 * at the index it had when it was removed.
 */
package com.talvetia.mbank.forms;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvetia.mbank.R;
import com.talvetia.mbank.forms.dialog.CounterpartDialog;
import com.talvetia.mbank.realm.dao.CounterpartDao;
import com.talvetia.mbank.realm.model.AccountType;
import com.talvetia.mbank.realm.model.CounterpartyModel;
import com.brirador.util.TextUtil;

import java.util.ArrayList;
import java.util.List;

public class CustomizeCounterpartActivity extends BaseActivity {

    RecyclerView recyclerView;
    CounterpartItemAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_customize_counterpart);
        rootPane().setVisibility(View.INVISIBLE);
        coloredStatus(R.color.colorActionBar);

        recyclerView = (RecyclerView) findViewById(R.id.fragment_recycle_list);
    }

    @Override
    protected void setupView() {
        handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                activeBack();
                loadData();
            }
        }, 200);

    }

    private void loadData() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CounterpartItemAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onActionBarClicked(View view, int action) {
        onBackPressed();
    }

    /**
     * Plain adapter whose accounts list mirrors CounterpartDao and is changed in place by deletes
     * and undo inserts.
     */
    public class CounterpartItemAdapter extends RecyclerView.Adapter<CounterpartItemAdapter.ViewHolder> {

        protected List<CounterpartyModel> accounts = new ArrayList<>();

        CounterpartDao dao;

        public CounterpartItemAdapter() {
            dao = new CounterpartDao(CustomizeCounterpartActivity.this);
            accounts = dao.loadAll();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(CustomizeCounterpartActivity.this).inflate(R.layout.view_account_customize_item, parent, false);
            return new ViewHolder(v); // pass the view to View Holder
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            final CounterpartyModel model = accounts.get(position);
            // The stored type is an AccountType ordinal. INTERNAL and CARD get their own formats,
            // and every other value is formatted as an IBAN.
            int type = model.getType();

            String number = "";
            if (type == AccountType.INTERNAL.ordinal()) {
                number = TextUtil.formatAsKosar(model.getAccountNumber());
            } else if (type == AccountType.CARD.ordinal()) {
                number = TextUtil.formatAsCard(model.getAccountNumber());
            } else {
                number = TextUtil.formatAsIban(model.getAccountNumber());
            }
            holder.titleTextView.setText(model.getName());
            holder.numberTextView.setText(number);
            // The shared item layout also serves the cards screen; owner and visibility switch are
            // hidden here.
            holder.ownerTextView.setVisibility(View.GONE);
            holder.showButton.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onEditCounterpart(model);
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    // The index is looked up in the current list rather than taken from the bound
                    // position, since earlier removals or inserts shift rows without rebinding
                    // this holder.
                    int index = accounts.indexOf(model);
                    accounts.remove(index);
                    notifyItemRemoved(index);

                    // The list is updated and animated first; the stored record is deleted
                    // afterwards in onRemoveCounterpart.
                    onRemoveCounterpart(model, index);
                    return true;
                }
            });
        }

        /**
         * Replaces the list without notifying; onEditCounterpart calls notifyDataSetChanged right
         * after.
         */
        public void reload() {
            accounts = dao.loadAll();
        }

        @Override
        public int getItemCount() {
            return accounts.size();
        }

        /**
         * position must be between 0 and the current size, or List.add throws.
         */
        public void insertAt(int position, CounterpartyModel item) {
            accounts.add(position, item);
            notifyItemInserted(position);
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            public TextView titleTextView;
            public TextView numberTextView;
            public TextView ownerTextView;
            public SwitchCompat showButton;

            public ViewHolder(View itemView) {
                super(itemView);

                titleTextView = (TextView) itemView.findViewById(R.id.account_name);
                ownerTextView = (TextView) itemView.findViewById(R.id.account_owner);
                numberTextView = (TextView) itemView.findViewById(R.id.account_number);
                showButton = (SwitchCompat) itemView.findViewById(R.id.show_button);

            }

        }
    }

    public void onRemoveCounterpart(final CounterpartyModel model, final int position) {

        // The record is deleted before the snackbar appears, so it stays deleted unless undo is
        // pressed.
        final CounterpartDao dao = new CounterpartDao(this);
        dao.remove(model.getUid());
        snackAction(getString(R.string.message_notification_deleted), getString(R.string.undo), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dao.insert(model);
                // Restores at the index captured at removal; the model object is reused for both
                // the DAO insert and the list.
                adapter.insertAt(position, model);
            }
        });
    }

    public void onEditCounterpart(CounterpartyModel model) {
        CounterpartDialog dialog = new CounterpartDialog();
        // Converts the stored ordinal back to the enum, so getType must be a valid AccountType
        // index.
        dialog.setType(AccountType.values()[model.getType()]);
        dialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppThemeDialog);
        dialog.setForEdit(true);
        dialog.setSelected(model);
        dialog.setDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The dialog may have changed the stored record, so the list is reloaded from the
                // DAO and fully redrawn on every dismiss.
                adapter.reload();
                adapter.notifyDataSetChanged();
            }
        });

        dialog.show(getSupportFragmentManager(), "COUNTERPART_DIALOG");
    }

    public void onNewCounterpart(View view)
    {

    }
}
