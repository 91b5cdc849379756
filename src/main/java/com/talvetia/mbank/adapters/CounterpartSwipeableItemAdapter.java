/*
 * Lists the counterparties of one AccountType from a CounterpartDao in a swipeable RecyclerView
 * built on the advrecyclerview library. Each model is wrapped in CounterpartData, which carries
 * the row's swipe reaction and a flag telling whether it is pinned open. A left swipe pins the row
 * 40% open to expose edit and delete buttons. Those buttons report codes 0 and 1, and taps on the
 * row itself, to an optional EventListener. filter rebuilds the list from the DAO, and remove
 * drops a row and can also delete it from storage. Both leave refreshing the views to the caller.
 */
package com.talvetia.mbank.adapters;

import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvetia.mbank.R;
import com.talvetia.mbank.realm.dao.CounterpartDao;
import com.talvetia.mbank.realm.model.AccountType;
import com.talvetia.mbank.realm.model.CounterpartyModel;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.SwipeableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.SwipeableItemConstants;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultAction;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractSwipeableItemViewHolder;
import com.h6ah4i.android.widget.advrecyclerview.utils.RecyclerViewAdapterUtils;
import com.brirador.util.IndigoUtil;
import com.brirador.util.TextUtil;

import java.util.ArrayList;
import java.util.List;

public class CounterpartSwipeableItemAdapter
        extends RecyclerView.Adapter<CounterpartSwipeableItemAdapter.ViewHolder>
        implements SwipeableItemAdapter<CounterpartSwipeableItemAdapter.ViewHolder> {
    private static final String TAG = "MySwipeableItemAdapter";
    /**
     * Fixed in the constructor and copied into every CounterpartData the adapter creates.
     */
    private final int swipeReaction;
    private CounterpartDao dao;
    private AccountType type;

    /**
     * Rows in display order; positions used by the swipe callbacks and listeners index into this
     * list.
     */
    protected List<CounterpartData> counterparts = new ArrayList<>();
    private EventListener mEventListener;

    private View.OnClickListener editButtonOnClickListener;
    private View.OnClickListener deleteButtonOnClickListener;
    private View.OnClickListener mSwipeableViewContainerOnClickListener;

    public interface EventListener {
        void onItemRemoved(int position);

        void onItemPinned(int position);

        void onItemViewClicked(View v);

        void onUnderSwipeableViewButtonClicked(View v, int index);
    }

    public static class ViewHolder extends AbstractSwipeableItemViewHolder {
        public RelativeLayout mContainer;
        public TextView nameTextView;
        public TextView numberTextView;
        public FloatingActionButton editButton;
        public FloatingActionButton deleteButton;

        public ViewHolder(View v) {
            super(v);
            mContainer = (RelativeLayout) v.findViewById(R.id.content);
            nameTextView = (TextView) v.findViewById(R.id.counterpart_name);
            numberTextView = (TextView) v.findViewById(R.id.counterpart_account);
            editButton = (FloatingActionButton) v.findViewById(R.id.edit_button);
            deleteButton = (FloatingActionButton) v.findViewById(R.id.delete_button);

        }

        @Override
        public View getSwipeableContainerView() {
            return mContainer;
        }
    }

    /**
     * Per-row swipe state kept beside the model. mPinnedToSwipeLeft starts false and is read at
     * bind time to redraw a pinned row slid open.
     */
    class CounterpartData {
        CounterpartyModel model;
        private int swipeReactionType;
        private boolean mPinnedToSwipeLeft;

        public CounterpartData(CounterpartyModel model, int swipeReactionType) {
            this.model = model;
            this.swipeReactionType = swipeReactionType;
        }

        public void setModel(CounterpartyModel model) {
            this.model = model;
        }

        public int getSwipeReactionType() {
            return swipeReactionType;
        }

        public void setSwipeReactionType(int swipeReactionType) {
            this.swipeReactionType = swipeReactionType;
        }

        public CounterpartyModel getModel() {
            return model;
        }

        public boolean isPinnedToSwipeLeft() {
            return mPinnedToSwipeLeft;
        }

        public void setPinnedToSwipeLeft(boolean mPinnedToSwipeLeft) {
            this.mPinnedToSwipeLeft = mPinnedToSwipeLeft;
        }
    }

    public CounterpartSwipeableItemAdapter(AccountType type, CounterpartDao dao) {
        // Every row gets this reaction type when the list is built or filtered.
        // onGetSwipeReactionType returns it for touches inside the container: swipe left or right.
        this.swipeReaction = SwipeableItemConstants.REACTION_CAN_SWIPE_BOTH_H;
        this.dao = dao;
        this.type = type;
        // The initial load uses loadByType with the enum, while filter passes type.ordinal().
        for (CounterpartyModel model : dao.loadByType(type)) {
            counterparts.add(new CounterpartData(model, swipeReaction));
        }
        mSwipeableViewContainerOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSwipeableViewContainerClick(v);
            }
        };

        // Edit reports code 0 and delete reports code 1 through onUnderSwipeableViewButtonClicked.
        editButtonOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onUnderSwipeableViewButtonClick(v, 0);
            }
        };

        deleteButtonOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onUnderSwipeableViewButtonClick(v, 1);
            }
        };

        // SwipeableItemAdapter requires stable ID, and also
        // have to implement the getItemId() method appropriately.
        setHasStableIds(true);
    }

    /**
     * A null query is treated as an empty string. The list is rebuilt from new wrappers, so every
     * row comes back unpinned. No adapter notification is sent here, so the caller must refresh
     * the view.
     */
    public void filter(String s) {

        if (s == null) s = "";
        counterparts.clear();
        for (CounterpartyModel model : dao.filter(s, type.ordinal())) {
            counterparts.add(new CounterpartData(model, swipeReaction));
        }

    }

    private void onSwipeableViewContainerClick(View v) {
        if (mEventListener != null) {
            // The listener gets the row's item view, not a position, and must resolve the position
            // itself.
            mEventListener.onItemViewClicked(RecyclerViewAdapterUtils.getParentViewHolderItemView(v));
        }
    }

    private void onUnderSwipeableViewButtonClick(View v, int index) {
        if (mEventListener != null) {
            mEventListener.onUnderSwipeableViewButtonClicked(RecyclerViewAdapterUtils.getParentViewHolderItemView(v), index);
        }
    }

    @Override
    public long getItemId(int position) {
        // The model's uid is the stable ID, so uids must be unique within the list.
        return counterparts.get(position).getModel().getUid();
    }

    @Override
    public int getItemViewType(int position) {
        // All rows share a single layout.
        return 0;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Get View
        View listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_counterpart_item, parent, false);
        return new ViewHolder(listItem);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final CounterpartData data = counterparts.get(position);
        final CounterpartyModel model = data.getModel();

        // set click listeners
        holder.mContainer.setOnClickListener(mSwipeableViewContainerOnClickListener);
        holder.editButton.setOnClickListener(editButtonOnClickListener);
        holder.deleteButton.setOnClickListener(deleteButtonOnClickListener);

        // set text
        String payload = model.getAccountNumber();
        // Formatting depends on the adapter's account type; any other type shows the stored number
        // as is.
        if (type == AccountType.CARD) payload = TextUtil.formatAsCard(payload);
        if (type == AccountType.IBAN) payload = TextUtil.formatAsIban(payload);
        if (type == AccountType.INTERNAL) payload = TextUtil.formatAsKosar(payload);

        holder.nameTextView.setText(model.getName());
        holder.numberTextView.setText(payload);

        // set background resource (target view ID: container)
        final int swipeState = holder.getSwipeStateFlags();
        // The background is only changed when the library marks the swipe state as updated. An
        // active swipe gets the blue state drawable and any other state gets the white one.
        if ((swipeState & SwipeableItemConstants.STATE_FLAG_IS_UPDATED) != 0) {
            int bgResId;

            if ((swipeState & SwipeableItemConstants.STATE_FLAG_IS_ACTIVE) != 0) {
                bgResId = R.drawable.bg_item_blue_state;
            } else {
                bgResId = R.drawable.bg_item_white_state;
            }

            holder.mContainer.setBackgroundResource(bgResId);
        }

        // set swiping properties
        holder.setMaxLeftSwipeAmount(-0.4f);
        holder.setMaxRightSwipeAmount(0);
        holder.setSwipeItemHorizontalSlideAmount(data.isPinnedToSwipeLeft() ? -0.4f : 0);
    }

    @Override
    public int getItemCount() {
        return counterparts.size();
    }

    @Override
    public int onGetSwipeReactionType(ViewHolder holder, int position, int x, int y) {
        // A swipe may start only when the touch falls inside the swipeable container; elsewhere
        // swiping is refused.
        if (IndigoUtil.hitTest(holder.getSwipeableContainerView(), x, y)) {
            return counterparts.get(position).getSwipeReactionType();
        }
        return SwipeableItemConstants.REACTION_CAN_NOT_SWIPE_ANY;
    }

    @Override
    public void onSetSwipeBackground(ViewHolder holder, int position, int type) {
        // An unmatched type leaves bgRes at 0, which sets the colour to 0, fully transparent. The
        // cast needs the row layout's root to be a CardView.
        int bgRes = 0;
        switch (type) {
            case SwipeableItemConstants.DRAWABLE_SWIPE_NEUTRAL_BACKGROUND:
                bgRes = R.color.bg_swipe_item_neutral;
                break;
            case SwipeableItemConstants.DRAWABLE_SWIPE_LEFT_BACKGROUND:
                bgRes = R.color.bg_swipe_item_left;
                break;
            case SwipeableItemConstants.DRAWABLE_SWIPE_RIGHT_BACKGROUND:
                bgRes = R.color.bg_swipe_item_right;
                break;
        }
        // resolve the color resource to an actual color value
        int bgColor = bgRes == 0 ? 0 : holder.itemView.getResources().getColor(bgRes);
        ((CardView) holder.itemView).setCardBackgroundColor(bgColor);
    }

    @Override
    public void onSwipeItemStarted(ViewHolder holder, int position) {
    }

    /**
     * The library runs the returned action once the swipe ends; it performs the reaction.
     */
    @Override
    public SwipeResultAction onSwipeItem(final ViewHolder holder, final int position, final int result) {
        // The reaction is decided now, while the action that applies it runs later through the
        // library.
        final int reaction = afterSwipeReaction(holder, position, result);
        return new SwipeResultAction(reaction) {
            @Override
            protected void onPerformAction() {
                onPerformAfterSwipeReaction(holder, position, result, reaction);
            }
        };
    }

    private int afterSwipeReaction(ViewHolder holder, int position, int result) {
        Log.d(TAG, "onSwipeItem(position = " + position + ", result = " + result + ")");
        // Only a left swipe keeps the row at the swiped position. Any other result, such as a
        // right swipe, sends it back to the origin.
        switch (result) {
            case SwipeableItemConstants.RESULT_SWIPED_LEFT:
                return SwipeableItemConstants.AFTER_SWIPE_REACTION_MOVE_TO_SWIPED_DIRECTION;
            default:
                return SwipeableItemConstants.AFTER_SWIPE_REACTION_MOVE_TO_ORIGIN;
        }
    }

    public void onPerformAfterSwipeReaction(ViewHolder holder, int position, int result, int reaction) {
        Log.d(TAG, "onPerformAfterSwipeReaction(position = " + position + ", result = " + result + ", reaction = " + reaction + ")");

        // The row is fetched by the position given at swipe time.
        final CounterpartData data = counterparts.get(position);

        if (reaction == SwipeableItemConstants.AFTER_SWIPE_REACTION_REMOVE_ITEM) {
            counterparts.remove(position);
            notifyItemRemoved(position);

            if (mEventListener != null) {
                mEventListener.onItemRemoved(position);
            }
        } else if (reaction == SwipeableItemConstants.AFTER_SWIPE_REACTION_MOVE_TO_SWIPED_DIRECTION) {
            // The pinned flag must be set before notifyItemChanged, since the rebind reads it to
            // keep the row slid open.
            data.setPinnedToSwipeLeft(true);
            notifyItemChanged(position);

            if (mEventListener != null) {
                mEventListener.onItemPinned(position);
            }
        } else {
            // Rows returning to the origin are unpinned without a notification; the library moves
            // the view back itself.
            data.setPinnedToSwipeLeft(false);
        }
    }

    public EventListener getEventListener() {
        return mEventListener;
    }

    public void setEventListener(EventListener eventListener) {
        this.mEventListener = eventListener;
    }

    public CounterpartyModel itemAt(int position) {
        return counterparts.get(position).getModel();
    }

    public void remove(int position, boolean deleteFromRealm) {
        // An out-of-range position throws from List.remove. The uid is read from the removed
        // wrapper before it is passed to the DAO.
        CounterpartData removedItem = counterparts.remove(position);
        if (deleteFromRealm)
            dao.remove(removedItem.getModel().getUid());

        // This method sends no adapter notification, unlike the swipe path; only the listener
        // hears of the removal.
        if (mEventListener != null) {
            mEventListener.onItemRemoved(position);
        }
    }
}
