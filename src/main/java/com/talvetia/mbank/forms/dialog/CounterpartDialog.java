/*
 * Shows a dialog that lists saved counterparties of one AccountType and lets the user pick, add,
 * edit or swipe-remove them, with the chosen or saved entry exposed through getSelectedAccount.
 * onCreateView builds the two frames and the swipeable list, and onViewCreated wires the buttons
 * and may open the entry frame at once when setForNew or setForEdit was called. The list frame and
 * the entry frame take turns: onNewAccount and onEditAccount hide the list and set currentUid,
 * which saveOrUpdate then reads to choose between insert and update. On dismiss the result is
 * handed on to the host activity and to any listener set with setDismissListener.
 */
package com.talvetia.mbank.forms.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.talvetia.mbank.R;
import com.talvetia.mbank.adapters.CounterpartSwipeableItemAdapter;
import com.talvetia.mbank.realm.dao.CounterpartDao;
import com.talvetia.mbank.realm.model.AccountType;
import com.talvetia.mbank.realm.model.CounterpartyModel;
import com.talvetia.mbank.views.wizard.model.TextWatcherAdapter;
import com.github.florent37.materialtextfield.MaterialTextField;
import com.h6ah4i.android.widget.advrecyclerview.animator.GeneralItemAnimator;
import com.h6ah4i.android.widget.advrecyclerview.animator.SwipeDismissItemAnimator;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.RecyclerViewSwipeManager;
import com.h6ah4i.android.widget.advrecyclerview.touchguard.RecyclerViewTouchActionGuardManager;
import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils;
import com.brirador.util.IndigoUtil;
import com.brirador.util.TextUtil;
import com.brirador.widget.mask.MaskedEditText;

public class CounterpartDialog extends DialogFragment {

    private static final String FRAGMENT_LIST_COUNTERPART = "FRAGMENT_LIST_COUNTERPART";

    ViewGroup listFrame;
    ViewGroup entryFrame;
    MaterialTextField nameField;
    MaterialTextField searchField;
    MaterialTextField accountField;
    Button acceptButton;

    DialogInterface.OnDismissListener dismissListener;
    /**
     * Holds -1 while a new entry is being typed, or the uid of the entry being edited;
     * saveOrUpdate updates when it is above -1 and inserts otherwise.
     */
    long currentUid = -1;
    /**
     * Drives the input mask, the titles, the validation in saveOrUpdate and the adapter's list, so
     * it has to be set before the view is created.
     */
    private AccountType type = AccountType.CARD;
    /**
     * Both flags are read only once, in onViewCreated, and forNew wins when both are true.
     */
    boolean forEdit = false;
    boolean forNew = false;

    /**
     * Set by a list tap, a successful save or setSelected, and used as the entry to edit when
     * forEdit is true.
     */
    CounterpartyModel selected;
    CounterpartDao dao;

    public CounterpartDialog() {
        currentUid = -1;
        dao = new CounterpartDao(getActivity());
    }

    /**
     * Takes effect only if called before onCreateView, because the mask, titles and adapter all
     * read type while the view is being built.
     */
    public void setType(AccountType type) {
        this.type = type;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_counterpart, container, false);
        listFrame = (ViewGroup) view.findViewById(R.id.frame1);
        entryFrame = (ViewGroup) view.findViewById(R.id.frame2);
        nameField = (MaterialTextField) view.findViewById(R.id.name_field);
        searchField = (MaterialTextField) view.findViewById(R.id.search_field);
        accountField = (MaterialTextField) view.findViewById(R.id.account_field);
        // Must run after accountField is looked up, since setPattern casts its edit text to
        // MaskedEditText.
        setPattern();
        acceptButton = (Button) view.findViewById(R.id.accept_button);
        acceptButton.setTypeface(IndigoUtil.yekanFace(getActivity()));
        prepareRecycleView(view);
        return view;
    }

    /**
     * Picks the account mask from type; any type without a case here leaves the mask as the layout
     * defines it. The cast needs the layout's account field to hold a MaskedEditText.
     */
    private void setPattern() {
        switch (type) {
            case INTERNAL:
                ((MaskedEditText) accountField.getEditText()).setMask("####################");
                break;
            case FACILITY:
                ((MaskedEditText) accountField.getEditText()).setMask("####################");
                break;
            case CARD:
                ((MaskedEditText) accountField.getEditText()).setMask("####_####_####_#### ####");
                break;
            case IBAN:
                ((MaskedEditText) accountField.getEditText()).setMask("IR##.####.####.####.####.####.##");
                break;
            default:
                break;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        nameField.getLabel().setTypeface(IndigoUtil.yekanFace(getActivity()));
        nameField.getEditText().setTypeface(IndigoUtil.regularFace(getActivity()));
        accountField.getLabel().setTypeface(IndigoUtil.yekanFace(getActivity()));
        accountField.getEditText().setTypeface(IndigoUtil.yekanFace(getActivity()));

        ((Button)view.findViewById(R.id.add_button)).setTypeface(IndigoUtil.yekanFace(getActivity()));
        ((Button)view.findViewById(R.id.cancel_button)).setTypeface(IndigoUtil.yekanFace(getActivity()));
        view.findViewById(R.id.add_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNewAccount(v);
            }
        });
        view.findViewById(R.id.cancel_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (saveOrUpdate())
                    dismiss();
            }
        });

        // Only CARD and FACILITY replace the titles, label and add button text; other types keep
        // the layout's own strings.
        if (type == AccountType.CARD) {
            ((TextView) listFrame.findViewById(R.id.counterpart_doalog_title)).setText(R.string.cards);
            ((TextView) entryFrame.findViewById(R.id.dialog_title)).setText(R.string.dest_card);
            accountField.getLabel().setText(R.string.card_number);
            ((Button)view.findViewById(R.id.add_button)).setText(R.string.new_card);
        }
        if (type == AccountType.FACILITY) {
            ((TextView) listFrame.findViewById(R.id.counterpart_doalog_title)).setText(R.string.facility);
            ((TextView) entryFrame.findViewById(R.id.dialog_title)).setText(R.string.facility);
            accountField.getLabel().setText(R.string.facility_number);
            ((Button)view.findViewById(R.id.add_button)).setText(R.string.new_facility);
        }

        // Opens the entry frame straight away, passing the add button as the view whose handler
        // runs the delayed field setup.
        if (forNew) {
            onNewAccount(view.findViewById(R.id.add_button));
        } else if (forEdit) {
            onEditAccount(view.findViewById(R.id.add_button), selected);
        }

    }

    /**
     * Validates the typed account for IBAN and CARD, then stores it and returns true so the accept
     * handler dismisses; on a validation failure it shows a snackbar, returns false and the dialog
     * stays open.
     */
    private boolean saveOrUpdate() {
        String account;
        String name;
        // The masked text is passed through TextUtil.numbersOf before checking and storing, so
        // what is saved is that form and not the masked display text.
        account = TextUtil.numbersOf(accountField.getEditText().getText().toString());
        name = nameField.getEditText().getText().toString();
        if (type == AccountType.IBAN) {
            if (!TextUtil.verifyIban(account)) {
                snackMessage(R.string.message_unvalid_iban);
                return false;
            }
        }
        if (type == AccountType.CARD) {
            // A card number must reach 16 characters after that step: 15 is rejected with a
            // message, while 16 or more is accepted.
            if (account.length() < 16) {
                snackMessage(R.string.message_unvalid_card);
                return false;
            }
        }
        // A uid of 0 or more rebuilds the model with the same uid and updates it; -1 inserts a new
        // row.
        if (currentUid > -1) {
            selected = new CounterpartyModel(currentUid, name, account, type.ordinal());
            dao.update(selected);
        } else {
            // The model returned by insert, not the one built here, becomes the selection.
            selected = dao.insert(new CounterpartyModel(name, account, type.ordinal()));
        }
        return true;
    }

    /**
     * Switches from the list to the entry frame for a new record; the fields are toggled,
     * re-masked, cleared and the frame shaded 750 ms later on the given view's handler.
     */
    private void onNewAccount(View v) {
        listFrame.setVisibility(View.GONE);
        entryFrame.setVisibility(View.VISIBLE);
        // Resetting to -1 makes the next save an insert even if an edit was opened earlier.
        currentUid = -1;
        v.postDelayed(new Runnable() {
            @Override
            public void run() {
                accountField.toggle();
                nameField.toggle();
                setPattern();
                nameField.getEditText().setText("");
                entryFrame.setBackgroundColor(getResources().getColor(R.color.win_back_darker));
            }
        }, 750);
    }

    /**
     * Switches to the entry frame for an existing record; its uid is stored right away so the next
     * save updates it, and the fields are toggled and filled 750 ms later.
     */
    private void onEditAccount(View v, final CounterpartyModel model) {
        listFrame.setVisibility(View.GONE);
        entryFrame.setVisibility(View.VISIBLE);
        currentUid = model.getUid();
        v.postDelayed(new Runnable() {
            @Override
            public void run() {
                accountField.toggle();
                nameField.toggle();
                accountField.getEditText().setText(model.getAccountNumber());
                nameField.getEditText().setText(model.getName());
            }
        }, 750);
    }

    /**
     * A dim amount of 0 leaves the screen behind the dialog undimmed.
     */
    public void onStart() {
        super.onStart();
        float dim = 0.0f;
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = dim;
        window.setAttributes(params);
    }

    /**
     * Passes the dismissal first to the host activity, if it implements OnDismissListener, then to
     * the listener set here, so either can read getSelectedAccount.
     */
    @Override
    public void onDismiss(final DialogInterface dialog) {
        super.onDismiss(dialog);
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof DialogInterface.OnDismissListener) {
            ((DialogInterface.OnDismissListener) activity).onDismiss(dialog);
        }
        if (dismissListener != null)
            dismissListener.onDismiss(dialog);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Applies the DialogAnimation style to the dialog window once the activity exists.
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
    }

    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private RecyclerView.Adapter mAdapter;
    private RecyclerViewSwipeManager mRecyclerViewSwipeManager;
    private RecyclerViewTouchActionGuardManager mRecyclerViewTouchActionGuardManager;

    /**
     * Builds the counterparty list with swipe support: the item adapter is wrapped by the swipe
     * manager and the wrapper is what the RecyclerView gets.
     */
    private void prepareRecycleView(View view) {
        // RecyclerView
        {
            mRecyclerView = (RecyclerView) view.findViewById(R.id.counterpart_recycle_list);
            mLayoutManager = new LinearLayoutManager(getActivity());

            // touch guard manager  (this class is required to suppress scrolling while swipe-dismiss animation is running)
            mRecyclerViewTouchActionGuardManager = new RecyclerViewTouchActionGuardManager();
            mRecyclerViewTouchActionGuardManager.setInterceptVerticalScrollingWhileAnimationRunning(true);
            mRecyclerViewTouchActionGuardManager.setEnabled(true);

            // swipe manager
            mRecyclerViewSwipeManager = new RecyclerViewSwipeManager();

            // The adapter gets the dialog's type and dao, so it reads the type set before the view
            // was built.
            final CounterpartSwipeableItemAdapter myItemAdapter = new CounterpartSwipeableItemAdapter(type, dao);
            myItemAdapter.setEventListener(new CounterpartSwipeableItemAdapter.EventListener() {
                @Override
                public void onItemRemoved(int position) {
                    // Notifies through mAdapter, the unwrapped item adapter, which the swipe
                    // wrapper is built around.
                    mAdapter.notifyItemRemoved(position);
                }

                @Override
                public void onItemViewClicked(View v) {
                    handleOnItemViewClicked(v);
                }

                @Override
                public void onItemPinned(int position) {
                }

                @Override
                public void onUnderSwipeableViewButtonClicked(View view, int position) {
                    handleOnUnderSwipeableViewButtonClicked(view, position);
                }
            });
            mAdapter = myItemAdapter;

            mWrappedAdapter = mRecyclerViewSwipeManager.createWrappedAdapter(myItemAdapter);      // wrap for swiping

            // SwipeDismissItemAnimator runs the dismiss animation of swiped rows.
            final GeneralItemAnimator animator = new SwipeDismissItemAnimator();

            // Disable the change animation in order to make turning back animation of swiped item works properly.
            animator.setSupportsChangeAnimations(false);

            mRecyclerView.setLayoutManager(mLayoutManager);
            mRecyclerView.setAdapter(mWrappedAdapter);  // requires *wrapped* adapter
            mRecyclerView.setItemAnimator(animator);

            // NOTE:
            // The initialization order is very important! This order determines the priority of touch event handling.
            //
            // priority: TouchActionGuard > Swipe
            mRecyclerViewTouchActionGuardManager.attachRecyclerView(mRecyclerView);
            mRecyclerViewSwipeManager.attachRecyclerView(mRecyclerView);

            // The search box is shown only for more than 10 entries: 11 shows it, 10 hides it.
            if (myItemAdapter.getItemCount() > 10) {
                searchField.setVisibility(View.VISIBLE);
                searchField.getLabel().setVisibility(View.GONE);
                searchField.getEditText().setTypeface(IndigoUtil.yekanFace(getContext()));
                searchField.expand();
                searchField.getEditText().addTextChangedListener(new TextWatcherAdapter() {
                    @Override
                    public void afterTextChanged(Editable editable) {
                        // Each edit filters the adapter by the full text and then redraws the
                        // whole list.
                        myItemAdapter.filter(editable.toString());
                        mAdapter.notifyDataSetChanged();
                    }
                });
            } else
                searchField.setVisibility(View.GONE);
        }
    }

    private RecyclerView.Adapter mWrappedAdapter;

    /**
     * Releases the swipe and touch-guard managers, detaches the animator and adapter from the
     * RecyclerView, then releases the wrapped adapter chain, before the base class tears the view
     * down.
     */
    @Override
    public void onDestroyView() {
        if (mRecyclerViewSwipeManager != null) {
            mRecyclerViewSwipeManager.release();
            mRecyclerViewSwipeManager = null;
        }

        if (mRecyclerViewTouchActionGuardManager != null) {
            mRecyclerViewTouchActionGuardManager.release();
            mRecyclerViewTouchActionGuardManager = null;
        }

        if (mRecyclerView != null) {
            mRecyclerView.setItemAnimator(null);
            mRecyclerView.setAdapter(null);
            mRecyclerView = null;
        }

        if (mWrappedAdapter != null) {
            WrapperAdapterUtils.releaseAll(mWrappedAdapter);
            mWrappedAdapter = null;
        }
        mAdapter = null;
        mLayoutManager = null;

        super.onDestroyView();
    }

    /**
     * A tap on a row whose position is still known makes that item the selection and closes the
     * dialog; the result then goes out through onDismiss.
     */
    private void handleOnItemViewClicked(View v) {
        final int position = mRecyclerView.getChildPosition(v);
        if (position != RecyclerView.NO_POSITION) {
            selected = ((CounterpartSwipeableItemAdapter) mAdapter).itemAt(position);
            dismiss();
        }
    }

    /**
     * The int passed in as actionId picks the action: 0 opens that row for editing, any other
     * value removes the row through the adapter.
     */
    private void handleOnUnderSwipeableViewButtonClicked(View v, int actionId) {
        final int position = mRecyclerView.getChildPosition(v);
        if (position != RecyclerView.NO_POSITION) {
            if (actionId == 0) {
                onEditAccount(v, ((CounterpartSwipeableItemAdapter) mAdapter).itemAt(position));
            } else {
                ((CounterpartSwipeableItemAdapter) mAdapter).remove(position, true);
            }
        }
    }

    /**
     * Lets a caller redraw one row by adapter position, through the unwrapped adapter.
     */
    public void notifyItemChanged(int updatePosition) {
        mAdapter.notifyItemChanged(updatePosition);
    }

    /**
     * Redraws the list for a new row and scrolls to it so it is visible.
     */
    public void notifyItemInserted(int insertPosition) {
        mAdapter.notifyItemInserted(insertPosition);
        mRecyclerView.scrollToPosition(insertPosition);
    }

    public CounterpartyModel getSelectedAccount() {
        return selected;
    }

    public void setDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void setSelected(CounterpartyModel selected) {
        this.selected = selected;
    }

    public void setForEdit(boolean forEdit) {
        this.forEdit = forEdit;
    }

    public void setForNew(boolean forNew) {
        this.forNew = forNew;
    }

    /**
     * Shows a long snackbar on the activity's root decor view and sets the blackFace typeface on
     * its text view.
     */
    protected void snackMessage(int resId) {
        Snackbar snack = Snackbar.make(getActivity().getWindow().getDecorView().getRootView(), resId, Snackbar.LENGTH_LONG);
        ((TextView) snack.getView().findViewById(R.id.snackbar_text)).setTypeface(IndigoUtil.blackFace(getActivity()));
        snack.show();
    }
}
