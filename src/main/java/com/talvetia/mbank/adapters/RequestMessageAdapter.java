/*
 * Shows stored requests as colored cards in a RecyclerView list and lets the user select several
 * of them. The constructor reads the first 15 rows through RequestDao, and loadMore appends
 * further pages using the current row count as the offset. Binding a row decodes its stored
 * protobuf payload with buildPayload, then titleOf, colorOf and contentOf turn the action code
 * into the card's title, background and bullet text. Clicks and long clicks share the editMode
 * flag and the selectedItems set with clearSelection, selectAll and getSelectedItems, so the host
 * screen reads the selection here and ends edit mode by calling clearSelection.
 */
package com.talvetia.mbank.adapters;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talvetia.mbank.R;
import com.talvetia.mbank.event.Actions;
import com.talvetia.mbank.realm.dao.FacilityDao;
import com.talvetia.mbank.realm.dao.RequestDao;
import com.talvetia.mbank.realm.model.FacilityModel;
import com.talvetia.mbank.realm.model.RequestModel;
import com.talvetia.messages.model.BillPaymentRequest;
import com.talvetia.messages.model.CardLessCashRequest;
import com.talvetia.messages.model.ChargeBuyRequest;
import com.talvetia.messages.model.FacilityPaymentRequest;
import com.talvetia.messages.model.InternalTransferRequest;
import com.talvetia.messages.model.PayaTransferRequest;
import com.talvetia.messages.model.ShetabTransferRequest;
import com.talvetia.util.BillInfoBean;
import com.brirador.util.DateUtil;
import com.brirador.util.TextUtil;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;

/**
 * Binds each RequestModel to the message card holder taken from HomeMessagesAdapter, so both lists
 * inflate the same view_list_item_message layout.
 */
public class RequestMessageAdapter
        extends RecycleViewAdapter<HomeMessagesAdapter.ViewHolder> {

    /**
     * Status icons indexed by request type plus one: a type of -1 picks the error icon, 0 the wait
     * clock and 1 the done check; any other type falls outside the three entries and throws
     * ArrayIndexOutOfBoundsException while binding.
     */
    private static final int[] ICONS = new int[]{
            R.drawable.stat_notify_error,
            R.drawable.ic_wait_clock,
            R.drawable.ic_cab_done_mtrl_alpha};

    /**
     * Rows in display order; an index here is the adapter position, and the list grows in pages of
     * 15.
     */
    private List<RequestModel> items = new ArrayList<>();
    /**
     * Rows the user has marked; membership follows RequestModel's equals and hashCode, and entries
     * stay until clearSelection, even after removeItem drops the row from items.
     */
    private HashSet<RequestModel> selectedItems = new HashSet<>();
    private RequestDao requestDao;
    /**
     * Palette from R.array.note_colors; colorOf reads indexes up to 19, so the array needs at
     * least 20 entries.
     */
    int[] colors;
    /**
     * True while the list is in multi-select mode; set by the first long click when a listener is
     * attached, cleared only by clearSelection.
     */
    boolean editMode = false;

    public RequestMessageAdapter(Context context) {
        super(context);
        requestDao = new RequestDao(context);
        // Loads rows 0 to 14; loadMore and reload pass the same flag, so every page comes in the
        // same order.
        items = requestDao.loadPage(0, 15, true);
        colors = context.getResources().getIntArray(R.array.note_colors);
    }

    @Override
    public HomeMessagesAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflating with attachToRoot false leaves attaching the view to RecyclerView.
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(
                R.layout.view_list_item_message, viewGroup, false);
        return new HomeMessagesAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final HomeMessagesAdapter.ViewHolder holder, int position) {
        Random random = new Random();
        final RequestModel reqModel = items.get(position);
        String title = titleOf(reqModel.getAction());
        String note = contentOf(reqModel.getAction(), reqModel.getPayload());
        // The stored time is converted to the Persian calendar before being formatted with style
        // 2.
        String time = DateUtil.toDateString(
                DateUtil.georgian2Persian(reqModel.getTime()), 2);
        final int iconId = ICONS[reqModel.getType() + 1];
        final int color = colorOf(reqModel.getAction());

        holder.titleTextView.setText(title);
        holder.noteTextView.setText(note);
        holder.infoTextView.setText(time);
        holder.infoImageView.setImageResource(iconId);

        // Empty parts are hidden rather than left blank; an action titleOf does not list yields an
        // empty title, so that card shows no title row.
        holder.titleTextView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        holder.noteTextView.setVisibility(TextUtils.isEmpty(note) ? View.GONE : View.VISIBLE);
        holder.infoLayout.setVisibility(TextUtils.isEmpty(time) ? View.GONE : View.VISIBLE);

        // The note gets top spacing only when a title sits above it; setting 0 otherwise matters
        // because a recycled holder would keep the spacing from an earlier row.
        int paddingTop = (holder.titleTextView.getVisibility() == View.VISIBLE)
                ? holder.itemView.getContext().getResources().getDimensionPixelSize(R.dimen.note_content_spacing)
                : 0;
        holder.noteTextView.setPadding(
                holder.noteTextView.getPaddingLeft(), paddingTop,
                holder.noteTextView.getPaddingRight(), holder.noteTextView.getPaddingBottom());

        // Both branches set the background because holders are reused: a selected row is drawn
        // amber_800, any other row takes its action color.
        if (selectedItems.contains(reqModel)) {
            ((CardView)holder.itemView).setCardBackgroundColor(
                    context.getResources().getColor(R.color.amber_800));
        }else{
            ((CardView)holder.itemView).setCardBackgroundColor(color);
        }

        // The listener captures this row's model and color, so they stay tied to the row it was
        // bound for.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In edit mode a tap toggles selection and repaints the card at once, without
                // waiting for a rebind.
                if (editMode) {
                    if (selectedItems.contains(reqModel)) {
                        selectedItems.remove(reqModel);
                        ((CardView)holder.itemView).setCardBackgroundColor(color);
                    } else {
                        selectedItems.add(reqModel);
                        ((CardView)holder.itemView).setCardBackgroundColor(
                                context.getResources().getColor(R.color.amber_800));
                    }
                } else {
                    // The position is looked up from the model rather than taken from the bind,
                    // since inserts and removals after binding shift the index.
                    onItemViewClick(v, items.indexOf(reqModel));
                }
            }
        });
        
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Edit mode is switched on, and the listener told, only on the first long click
                // while a listener is attached; later long clicks just add the row.
                if (eventListener != null) {
                    if (!editMode) {
                        editMode = true;
                        eventListener.onEditMode(true, RequestMessageAdapter.this);
                    }
                }
                // The row is added even with no listener, in which case editMode stays false and
                // plain taps do not toggle selection.
                selectedItems.add(reqModel);
                ((CardView)holder.itemView).setCardBackgroundColor(
                        context.getResources().getColor(R.color.amber_800));
                // Returning true consumes the long click so no ordinary click follows it.
                return true;
            }
        });
    }

    /**
     * Returns the field itself, so changes the caller makes show up in the card colors on the next
     * bind.
     */
    public HashSet<RequestModel> getSelectedItems() {
        return selectedItems;
    }

    /**
     * Leaves edit mode and redraws every row so selected cards go back to their action colors.
     */
    public void clearSelection() {
        editMode = false;
        selectedItems.clear();
        notifyDataSetChanged();
    }

    /**
     * Adds only rows already loaded, not pages loadMore has not fetched yet; editMode is left as
     * it is.
     */
    public void selectAll() {
        selectedItems.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Does nothing when the model is not in the list; otherwise the found index lets RecyclerView
     * animate the removal at the right spot.
     */
    public void removeItem(RequestModel itemAt) {
        int index = items.indexOf(itemAt);
        if (index >= 0) {
            items.remove(index);
            notifyItemRemoved(index);
        }
    }

    /**
     * Position must lie between 0 and the current size, or List.add throws
     * IndexOutOfBoundsException.
     */
    public void insertAt(int position, RequestModel item) {
        items.add(position, item);
        notifyItemInserted(position);
    }

    public void loadMore(int page)  {
        // The offset is the number of rows already held, so with 15 loaded the next query starts
        // at row 15.
        items.addAll(requestDao.loadPage(items.size(), 15, true));
    }

    @Override
    public void reload() {
        // Replaces the list with a fresh first page of 15, dropping any pages loadMore appended.
        items = requestDao.loadPage(0, 15, true);
    }

    /**
     * Maps the action code to its title string; Actions values not listed, such as non-request
     * actions, give an empty string.
     */
    public String titleOf(int action) {
        switch (Actions.forValue(action)) {
            case INTERNAL_TRANSFER_REQUEST:
                return context.getString(R.string.fundTransfer);
            case SHETAB_TRANSFER_REQUEST:
                return context.getString(R.string.fundTransferBank);
            case PAYA_TRANSFER_REQUEST:
                return context.getString(R.string.payaTransfer) ;
            case SATNA_TRANSFER_REQUEST:
                return context.getString(R.string.satna);
            case CHARGE_BUY_REQUEST:
                return context.getString(R.string.chargeBuy);
            case BILL_PAYMENT_REQUEST:
                return context.getString(R.string.bill_payment);
            case FACILITY_PAYMENT_REQUEST:
                return context.getString(R.string.facilityPayment);
            case CARDLESS_CASH_REQUEST:
                return context.getString(R.string.electronic_draft);
        }
        return "";
    }

    /**
     * Same action mapping onto palette entries; PAYA and SATNA share index 9, and any other action
     * falls back to colors[0].
     */
    public int colorOf(int action) {
        switch (Actions.forValue(action)) {
            case INTERNAL_TRANSFER_REQUEST:
                return colors[2];
            case SHETAB_TRANSFER_REQUEST:
                return colors[3];
            case PAYA_TRANSFER_REQUEST:
                return colors[9];
            case SATNA_TRANSFER_REQUEST:
                return colors[9];
            case CHARGE_BUY_REQUEST:
                return colors[7];
            case BILL_PAYMENT_REQUEST:
                return colors[8];
            case FACILITY_PAYMENT_REQUEST:
                return colors[4];
            case CARDLESS_CASH_REQUEST:
                return colors[19];
        }
        return colors[0];
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RequestModel getItemAt(int position) {
        return items.get(position);
    }

    /**
     * Builds the card text as bullet lines, each the dot sign, a label, " : " and a value, joined
     * by newlines, with the rial sign after amounts. The payload is decoded once into the wire
     * class for the action and cast in the matching branch; an action with no branch, SATNA
     * included, yields an empty string.
     */
    public String contentOf(int action, byte[] payload) {
        Actions actions = Actions.forValue(action);
        Message message = buildPayload(actions, payload);
        StringBuilder content = new StringBuilder();
        // Both signs are padded with spaces so they read apart from the surrounding label and
        // number.
        String dot = " " + context.getString(R.string.dot_sign) + " ";
        String rial = " " + context.getString(R.string.rial_sign) + " ";

        if (actions == Actions.INTERNAL_TRANSFER_REQUEST) {
            InternalTransferRequest internalTransferRequest
                    = (InternalTransferRequest) message;
            // Internal account numbers go through formatAsKosar, while card numbers in the other
            // branches are shown as stored.
            content.append(dot)
                    .append(context.getString(R.string.fromAccount)).append(" : ")
                    .append(TextUtil.formatAsKosar(internalTransferRequest.sourceAccount))
                    .append("\n")
                    .append(dot)
                    .append(context.getString(R.string.toAccount)).append(" : ")
                    .append(TextUtil.formatAsKosar(internalTransferRequest.destinationAccount))
                    .append("\n")
                    .append(dot)
                    .append(context.getString(R.string.price))
                    .append(" : ")
                    .append(TextUtil.formatAsPrice(internalTransferRequest.amount.intValue()))
                    .append(" ").append(rial).append(" ");

        } else if (actions == Actions.SHETAB_TRANSFER_REQUEST) {
            ShetabTransferRequest bankTransferRequest
                    = (ShetabTransferRequest) message;
            content.append(dot)
                    .append(context.getString(R.string.fromCard)).append(" : ")
                    .append(bankTransferRequest.sourceCard)
                    .append("\n")
                    .append(dot)
                    .append(context.getString(R.string.toCard)).append(" : ")
                    .append(bankTransferRequest.destinationCard)
                    .append("\n")
                    .append(dot)
                    .append(context.getString(R.string.card_owner)).append(" : ")
                    .append(bankTransferRequest.owner)
                    .append("\n")
                    .append(dot)
                    .append(context.getString(R.string.dest_bank)).append(" : ")
                    .append(bankTransferRequest.bank)
                    .append("\n")
                    .append(dot)
                    .append(context.getString(R.string.price))
                    .append(" : ")
                    .append(TextUtil.formatAsPrice(bankTransferRequest.amount.intValue()))
                    .append(" ").append(rial).append(" ");

        } else if (actions == Actions.PAYA_TRANSFER_REQUEST) {
            // The destination shown under the to-account label is the IBAN, and the owner line
            // joins first and last name with one space.
            PayaTransferRequest payaTransferRequest
                    = (PayaTransferRequest) message;
            content.append(dot)
                    .append(context.getString(R.string.fromAccount)).append(" : ")
                    .append(payaTransferRequest.sourceAccount)
                    .append("\n")
                    .append(dot)
                    .append(context.getString(R.string.toAccount)).append(" : ")
                    .append(payaTransferRequest.destinationIban)
                    .append("\n")
                    .append(dot)
                    .append(context.getString(R.string.account_owner))
                    .append(" : ")
                    .append(payaTransferRequest.payeeFistName + " "
                            + payaTransferRequest.payeeLastName)
                    .append("\n")
                    .append(dot)
                    .append(context.getString(R.string.price))
                    .append(" : ")
                    .append(TextUtil.formatAsPrice(payaTransferRequest.amount.intValue()))
                    .append(" ").append(rial).append(" ");

        } else if (actions == Actions.CHARGE_BUY_REQUEST) {
            ChargeBuyRequest chargeBuyRequest
                    = (ChargeBuyRequest) message;
            // The operator enum's wire value indexes R.array.operators, so that array must list
            // operators in the enum's order.
            int value = chargeBuyRequest.operator.getValue();
            String operator = context.getResources()
                    .getStringArray(R.array.operators)[value];
            content.append(dot)
                    .append(context.getString(R.string.fromCard)).append(" : ")
                    .append(chargeBuyRequest.account)
                    .append("\n")
                    .append(dot)
                    .append(context.getString(R.string.price))
                    .append(" : ")
                    .append(TextUtil.formatAsPrice(chargeBuyRequest.price.intValue()))
                    .append(" ").append(rial).append(" ")
                    .append("\n")
                    .append(dot)
                    .append(context.getString(R.string.operator)).append(" : ")
                    .append(operator)
                    .append("\n");

        } else if (actions == Actions.BILL_PAYMENT_REQUEST) {
            BillPaymentRequest billPaymentRequest =
                    (BillPaymentRequest) message;
            final String account = billPaymentRequest.account;
            // Identifiers are numeric on the wire and turned into strings here for display and for
            // the lookups below.
            final String billIdentifier = String.valueOf(
                    billPaymentRequest.billIdentifier);
            final String payIdentifier = String.valueOf(
                    billPaymentRequest.payIdentifier);

            // Service type is derived from the id after TextUtil.makeFixLen with length 13 and
            // '0', while the bill number line shows the id as stored.
            final String fixedBillID = TextUtil.makeFixLen(billIdentifier, 13, '0');
            String billServiceType = BillInfoBean.getBillServiceType(
                    context, BillInfoBean.getBillServiceType(fixedBillID));
            // The price shown for a bill is derived from the payment identifier, not read from a
            // separate amount field.
            String billServiceCost = TextUtil.formatAsPrice(
                    BillInfoBean.getBillServiceCost(payIdentifier));

            content.append(dot)
                    .append(context.getString(R.string.fromCard)).append(" : ")
                    .append(account)
                    .append("\n")
                    .append(dot)
                    .append(context.getString(R.string.bill_no)).append(" : ")
                    .append(billIdentifier)
                    .append("\n")
                    .append(dot)
                    .append(context.getString(R.string.pay_no)).append(" : ")
                    .append(payIdentifier)
                    .append("\n")
                    .append(dot)
                    .append(context.getString(R.string.bill_type)).append(" : ")
                    .append(billServiceType)
                    .append("\n")
                    .append(dot)
                    .append(context.getString(R.string.price))
                    .append(" : ")
                    .append(billServiceCost)
                    .append(" ").append(rial).append(" ");

        } else if (actions == Actions.FACILITY_PAYMENT_REQUEST) {
            FacilityPaymentRequest facilityPaymentRequest
                    = (FacilityPaymentRequest) message;

            // The facility title is looked up locally by number; when none is found the line shows
            // "...".
            FacilityDao facilityDao = new FacilityDao(context);
            FacilityModel facility = facilityDao.findByNumber(facilityPaymentRequest.number);
            String facilityType = (facility != null)? facility.getTitle() : "...";

            content.append(dot)
                    .append(context.getString(R.string.facility_number))
                    .append(" : ")
                    .append(facilityPaymentRequest.number)
                    .append("\n")
                    .append(dot)
                    .append(context.getString(R.string.facility_type))
                    .append(" : ")
                    .append(facilityType)
                    .append("\n")
                    .append(dot)
                    .append(context.getString(R.string.fromAccount))
                    .append(" : ")
                    .append(TextUtil.formatAsKosar(
                            facilityPaymentRequest.account))
                    .append("\n")
                    .append("\n");

        } else if (actions == Actions.CARDLESS_CASH_REQUEST) {
            CardLessCashRequest cardLessCashRequest
                    = (CardLessCashRequest) message;
            // The amount here takes the raw rial string rather than the padded rial value, and the
            // line also lists the cash PIN and the phone number it is paid to.
            content.append(dot)
                    .append(context.getString(R.string.fromCard)).append(" : ")
                    .append(String.valueOf(cardLessCashRequest.card))
                    .append("\n")
                    .append(dot)
                    .append(context.getString(R.string.price)).append(" : ")
                    .append(TextUtil.formatAsPrice(cardLessCashRequest.amount.intValue()))
                    .append(" ")
                    .append(context.getResources().getString(R.string.rial_sign))
                    .append(" ")
                    .append("\n")
                    .append(dot)
                    .append(context.getString(R.string.cashPass)).append(" : ")
                    .append(cardLessCashRequest.pin)
                    .append("\n")
                    .append(dot)
                    .append(context.getString(R.string.payTo)).append(" : ")
                    .append(cardLessCashRequest.phoneNumber)
                    .append("\n");
        }

        return content.toString();
    }

    /**
     * Decodes the raw bytes with the ADAPTER of the message class the action names; a reflection
     * or decoding exception is printed and null is returned.
     */
    public Message buildPayload(Actions action, byte[] payload) {
        try {
            // every generated wire message exposes its decoder as a static ADAPTER field
            Class<? extends Message> messageClass = action.message();
            // get(null) works because ADAPTER is a static field, so no instance is needed.
            ProtoAdapter adapter = (ProtoAdapter)messageClass.getField("ADAPTER").get(null);
            return (Message) adapter.decode(payload);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }
}
