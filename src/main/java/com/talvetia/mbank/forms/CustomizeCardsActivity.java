/*
 * Lets the user reorder their cards by dragging and switch each card's visibility on or off, then
 * stores the chosen order when leaving the screen. onCreate hides the sort controls from the
 * shared layout, and setupView waits 200 ms before it enables back and builds the adapter.
 * loadData then waits another 500 ms before it anchors a showcase on the first row. The adapter
 * loads cards from CardDao. Visibility toggles are written to the DAO at once. Drags only reorder
 * the in-memory list and set userChange, which saveData reads on back to choose what to store
 * under CARD_USER_ORDER.
 */
package com.talvetia.mbank.forms;

import android.graphics.Point;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.talvetia.mbank.R;
import com.talvetia.mbank.event.Events;
import com.talvetia.mbank.provider.BusProvider;
import com.talvetia.mbank.realm.dao.CardDao;
import com.talvetia.mbank.realm.dao.ParameterDao;
import com.talvetia.mbank.realm.model.CardModel;
import com.talvetia.util.AppUtil;
import com.brirador.util.TextUtil;
import com.makeramen.dragsortadapter.DragSortAdapter;
import com.makeramen.dragsortadapter.NoForegroundShadowBuilder;

import java.util.ArrayList;
import java.util.List;

public class CustomizeCardsActivity extends BaseActivity {

    CustomItemAdapter adapter;

    RecyclerView recyclerView;

    /**
     * Set only by the adapter's move, so it stays false unless a drag actually reordered something
     * during this visit.
     */
    private boolean userChange = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_customize_account);
        rootPane().setVisibility(View.INVISIBLE);

        coloredStatus(R.color.colorActionBar);

        findViewById(R.id.sort_switcher).setVisibility(View.GONE);
        findViewById(R.id.change_sort_label).setVisibility(View.GONE);
        findViewById(R.id.separator).setVisibility(View.GONE);

        recyclerView = (RecyclerView) findViewById(R.id.fragment_recycle_list);
    }

    private void reload(ParameterDao parameterDao) {
        adapter.reload();
        adapter.notifyDataSetChanged();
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
        adapter = new CustomItemAdapter();
        recyclerView.setAdapter(adapter);

        // Delayed so the RecyclerView has laid out its rows; the showcase anchors on the view at
        // position 0.
        handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showcase();
            }
        }, 500);
    }

    @Override
    protected void onActionBarClicked(View view, int action) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // saveData always returns true, so back always proceeds after the order is stored.
        if (saveData())
            super.onBackPressed();
    }

    private boolean saveData() {

        // Without a drag, an empty string is stored, so the order is cleared rather than left as
        // before.
        if (userChange) {
            String order = "";

            for (CardModel card : adapter.cards()) {
                order += card.getCardNumber() + ";";
            }

            // Drops the trailing separator, e.g. cards "1111" and "2222" build "1111;2222;" and
            // become "1111;2222". userChange can only be true after a move, which needs at least
            // one card, so order is never empty here.
            order = order.substring(0, order.length() - 1);
            ParameterDao dao = new ParameterDao(this);
            dao.save("CARD_USER_ORDER", order);
        } else {
            ParameterDao dao = new ParameterDao(this);
            dao.save("CARD_USER_ORDER", "");
        }

        // Tells other screens to refresh their account data, with the 500 ms delay passed to the
        // bus.
        BusProvider.getInstance().post(new Events.AccountUpdate(), 500);
        return true;
    }

    /**
     * Drag-and-drop adapter over the user's cards. Positions in cards are the on-screen order, and
     * ids come from each card's uid, which DragSortAdapter uses to track the dragged row.
     */
    public class CustomItemAdapter extends DragSortAdapter<CustomItemAdapter.ViewHolder> {

        protected List<CardModel> cards;

        CardDao dao;


        public CustomItemAdapter() {
            super(recyclerView);
            cards = new ArrayList<>();
            dao = new CardDao(CustomizeCardsActivity.this);
            cards = dao.loadAllCards();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(CustomizeCardsActivity.this).inflate(R.layout.view_account_customize_item, parent, false);
            ViewHolder vh = new ViewHolder(v); // pass the view to View Holder
            v.setOnClickListener(vh);
            v.setOnLongClickListener(vh);
            return vh;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {

            final CardModel cardModel = cards.get(position);
            String number = TextUtil.formatAsCard(cardModel.getCardNumber());
            String owner = TextUtil.formatAsKosar(cardModel.getMainAccount());
            holder.titleTextView.setText(number);
            holder.numberTextView.setText(owner);
            // The listener is cleared before setChecked because a recycled holder still carries
            // the previous card's listener; otherwise binding would write that old card's state
            // with this card's value.
            holder.showButton.setOnCheckedChangeListener(null);
            holder.showButton.setChecked(cardModel.isShow());
            holder.showButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    cardModel.setShow(isChecked);
                    // Each toggle is persisted immediately and does not depend on saveData.
                    dao.update(cardModel);
                }
            });
        }

        /**
         * Replaces the list only; the caller must notify the adapter afterwards.
         */
        public void reload() {
            cards = dao.loadAllCards();
        }


        public List<CardModel> cards() {
            return cards;
        }

        @Override
        public long getItemId(int position) {
            return cards.get(position).getUid();
        }

        @Override
        public int getItemCount() {
            return cards.size();
        }

        @Override
        public int getPositionForId(long id) {
            // Linear search by uid, so the cost grows with the number of cards; a uid that is not
            // found maps to position 0.
            for (CardModel card : cards)
                if (card.getUid() == id)
                    return cards.indexOf(card);
            return 0;
        }

        @Override
        public boolean move(int from, int to) {
            userChange = true;
            // Removes then inserts at the target index, e.g. [A,B,C] with from 0 and to 2 becomes
            // [B,C] and then [B,C,A].
            cards.add(to, cards.remove(from));
            return true;
        }

        public class ViewHolder extends DragSortAdapter.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

            public TextView titleTextView;

            public TextView numberTextView;

            public TextView ownerTextView;

            public SwitchCompat showButton;

            CardView container;

            public ViewHolder(View itemView) {
                // Passes the activity's adapter field, which loadData assigns before setAdapter,
                // so it is set by the time the RecyclerView creates holders.
                super(adapter, itemView);

                container = (CardView) itemView.findViewById(R.id.container);

                titleTextView = (TextView) itemView.findViewById(R.id.account_name);
                ownerTextView = (TextView) itemView.findViewById(R.id.account_owner);
                numberTextView = (TextView) itemView.findViewById(R.id.account_number);
                showButton = (SwitchCompat) itemView.findViewById(R.id.show_button);
                showButton.setVisibility(View.VISIBLE);

                itemView.findViewById(R.id.fund_transfer).setVisibility(View.GONE);
                itemView.findViewById(R.id.edit).setVisibility(View.GONE);
            }

            @Override
            public void onClick(View v) {

            }

            @Override
            public boolean onLongClick(View v) {
                // A long press starts the drag; returning true consumes the press so no click
                // follows.
                startDrag();
                return true;
            }

            @Override
            public View.DragShadowBuilder getShadowBuilder(View itemView, Point touchPoint) {
                return new NoForegroundShadowBuilder(itemView, touchPoint);
            }
        }

    }

    public void showcase() {

        AppUtil.showCase(this,
                "SHOWCASE_CUSTOMIZE_CARDS",
                getString(R.string.customization_cards),
                getString(R.string.message_showcase_drag_cards),
                recyclerView.getLayoutManager().findViewByPosition(0));
    }
}
