/*
 * Shows stored request records in a two-column staggered grid backed by RequestMessageAdapter,
 * with endless scrolling, swipe-to-refresh and an empty-state view that follows the adapter's
 * contents. The list is wired up in loadData, which runs 200 ms after setupView, so the adapter
 * field is null until then. Tapping an item depends on its type: types 0 and -1 offer to resend
 * the stored request after a confirm dialog, and type 1 opens a receipt screen chosen by the
 * request's action. When the adapter reports edit mode, an action mode lets the user select all
 * records or delete the selected ones from both RequestDao and the adapter.
 */
package com.talvetia.mbank.forms;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.talvetia.mbank.R;
import com.talvetia.mbank.adapters.RecycleViewAdapter;
import com.talvetia.mbank.adapters.RequestMessageAdapter;
import com.talvetia.mbank.event.Actions;
import com.talvetia.mbank.forms.dialog.ConfirmDialog;
import com.talvetia.mbank.realm.dao.ReceiptDao;
import com.talvetia.mbank.realm.dao.RequestDao;
import com.talvetia.mbank.realm.model.ReceiptModel;
import com.talvetia.mbank.realm.model.RequestModel;
import com.talvetia.mbank.views.receipt.BillPaymentReceipt;
import com.talvetia.mbank.views.receipt.CardlessCashReceipt;
import com.talvetia.mbank.views.receipt.ChargeBuyReceipt;
import com.talvetia.mbank.views.receipt.FacilityPaymentReceipt;
import com.talvetia.mbank.views.receipt.InternalTransferReceipt;
import com.talvetia.mbank.views.receipt.PayaTransferReceipt;
import com.talvetia.mbank.views.receipt.ShetabTransferReceipt;
import com.brirador.observerable.EndlessRecyclerOnScrollListener;
import com.brirador.util.IndigoUtil;

public class RequestsActivity extends BaseActivity implements RecycleViewAdapter.RecycleViewEventListener {

    /**
     * Created in loadData; enableEmptyView, onLoadMore, onSwipeRefresh and the item callbacks all
     * dereference it.
     */
    RequestMessageAdapter adapter;
    RecyclerView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_requests);
        rootPane().setVisibility(View.INVISIBLE);
        coloredStatus(R.color.colorActionBar);
        list = (RecyclerView)findViewById(R.id.fragment_recycle_list);
    }

    @Override
    protected void setupView() {
        // All list wiring is deferred by 200 ms, so the adapter and its listeners do not exist
        // during that window.
        handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                activeBack();
                loadData();
            }
        },200);
    }

    private void loadData() {
        adapter = new RequestMessageAdapter(this);
        adapter.setEventListener(this);
        // Two vertical columns; the scroll listener gets the same manager so it can read what the
        // list has scrolled to.
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2,  StaggeredGridLayoutManager.VERTICAL);

        list.setLayoutManager(manager);
        list.setAdapter(adapter);
        enableSwipeRefresh();
        // Must come after the adapter is created, because enableEmptyView reads
        // adapter.getItemCount() at once.
        enableEmptyView();
        list.addOnScrollListener(new EndlessRecyclerOnScrollListener(manager) {
            @Override
            public void onLoadMore(int current_page) {
                System.out.println("load More...");
                // Qualified with RequestsActivity.this because an unqualified call would resolve
                // to this anonymous class's own onLoadMore and recurse.
                RequestsActivity.this.onLoadMore(current_page);
            }
        });
    }

    private void onLoadMore(final int current_page) {
            // Adapter changes and notifyDataSetChanged have to happen on the main thread;
            // runOnUiThread ensures that whatever thread the scroll callback uses.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.loadMore(current_page);
                    // This notification also reaches the empty-view observer, which re-checks the
                    // item count.
                    adapter.notifyDataSetChanged();
                }
            });
    }

    private void enableEmptyView() {
        // Sets the first state by hand, because the observer reacts only to later changes, and
        // only through onChanged, which notifyDataSetChanged triggers.
        emptyView().setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                emptyView().setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
            }
        });
    }

    public ViewGroup emptyView() {
        // Looked up on every call rather than cached in a field.
        return (ViewGroup) findViewById(R.id.empty_view);
    }

    @Override
    public void onItemRemoved(int position, Object item, RecyclerView.Adapter adapter) {

    }

    @Override
    public void onEditMode(boolean mode, RecyclerView.Adapter adapter) {
        // Only a true mode starts an action mode; a false mode is ignored, and the mode ends
        // through finish or by the user.
        if (mode){
            startActionMode(new ActionMode.Callback() {
                @Override
                public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                    mode.getMenuInflater().inflate(R.menu.message_edit_menu, menu);
                    return true;
                }

                @Override
                public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                    // Returning false tells the framework the menu was not changed.
                    return false;
                }

                @Override
                public boolean onActionItemClicked(final ActionMode mode, MenuItem item) {
                    // Each selected record is deleted from storage by its uid and then dropped
                    // from the adapter, so storage and list stay in step.
                    if(item.getItemId() == R.id.remove_notifications){
                        RequestDao dao = new RequestDao(RequestsActivity.this);
                        for (RequestModel model : RequestsActivity.this.adapter.getSelectedItems()) {
                            dao.remove(model.getUid());
                            RequestsActivity.this.adapter.removeItem(model);
                        }
                        // The mode closes 600 ms later; closing runs onDestroyActionMode, which
                        // clears the adapter's selection.
                        list.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mode.finish();
                            }
                        }, 600);
                        return true;
                    }
                    if(item.getItemId() == R.id.select_all_notifications){
                        RequestsActivity.this.adapter.selectAll();
                        return true;
                    }
                    return false;
                }

                @Override
                public void onDestroyActionMode(ActionMode mode) {
                    RequestsActivity.this.adapter.clearSelection();
                }
            });
        }
    }

    @Override
    public void onItemViewClicked(View v, int position, final RecyclerView.Adapter adapter) {
        // Uses the field, not the parameter of the same name, which shadows it.
        final RequestModel model = this.adapter.getItemAt(position);
        // Types 0 and -1 lead to a resend, type 1 to a receipt; any other type ignores the tap.
        if(model.getType() == 0 || model.getType() == -1){
            final ConfirmDialog dialog = new ConfirmDialog();
            dialog.message(getString(R.string.message_request_resend));
            dialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppThemeDialog);
            dialog.setCancelable(false);
            dialog.setDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    // Runs only when the dialog closes without being canceled. The payload is
                    // rebuilt from the stored action and payload, and the stored transaction id is
                    // reused.
                    if(!dialog.isCanceled()){
                        Actions resendAction = Actions.forValue(model.getAction());
                        request(resendAction)
                                .message(RequestsActivity.this.adapter.buildPayload(resendAction, model.getPayload()))
                                .transaction(model.getTransaction())
                                .send();
                    }
                }
            });
            dialog.show(getSupportFragmentManager(), "FRAGMENT_CONFIRM");
        }else if(model.getType() == 1){
            // The receipt is found by the request's transaction; if there is none, the tap does
            // nothing.
            ReceiptModel receipt = new ReceiptDao(this).findByTransaction(model.getTransaction());
            if(receipt != null){
                Intent intent;
                Actions actions = Actions.forValue(model.getAction());
                // Maps each transfer or payment action to its receipt screen; any other action
                // falls back to MessageDetailActivity.
                switch (actions){
                    case INTERNAL_TRANSFER_REQUEST:
                        intent = new Intent(this, InternalTransferReceipt.class);break;
                    case SHETAB_TRANSFER_REQUEST:
                        intent = new Intent(this, ShetabTransferReceipt.class);break;
                    case PAYA_TRANSFER_REQUEST:
                        intent = new Intent(this, PayaTransferReceipt.class);break;
                    case CHARGE_BUY_REQUEST:
                        intent = new Intent(this, ChargeBuyReceipt.class);break;
                    case BILL_PAYMENT_REQUEST:
                        intent = new Intent(this, BillPaymentReceipt.class);break;
                    case FACILITY_PAYMENT_REQUEST:
                        intent = new Intent(this, FacilityPaymentReceipt.class);break;
                    case CARDLESS_CASH_REQUEST:
                        intent = new Intent(this, CardlessCashReceipt.class);break;

                    default:
                        intent = new Intent(this, MessageDetailActivity.class);
                }
                // The payload is built from the receipt's own action and payload, not from the
                // request's.
                intent.putExtra("ARG_TRANSFER_TYPE", this.adapter.buildPayload(Actions.forValue(receipt.getAction()), receipt.getPayload()));
                intent.putExtra("RAW_ID", receipt.getUid());
                int [] loc = IndigoUtil.screenLocation(v);
                // Moves the reveal origin from the view's top-left corner to its center: a view at
                // (100, 400) that is 200 by 80 gives (200, 440).
                loc[0] += v.getWidth()/2;
                loc[1] += v.getHeight()/2;
                intent.putExtra("REVEAL_START_LOCATION" , loc);
                // The reveal color comes from the request's action, the same value the adapter
                // uses for that item.
                intent.putExtra("REVEAL_COLOR", this.adapter.colorOf(model.getAction()));
                startActivityAfter(intent, 200);
            }
        }
    }

    @Override
    public void onItemSubViewClicked(View v, int position, RecyclerView.Adapter adapter, int command) {

    }

    @Override
    protected void onActionBarClicked(View view, int action) {
        // Every action-bar action closes the screen.
        finish();
    }

    @Override
    protected void onSwipeRefresh(final SwipeRefreshLayout mSwipeRefreshLayout) {
        // After 500 ms the adapter reloads, the observer updates the empty view through
        // notifyDataSetChanged, and the spinner stops.
        mSwipeRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                adapter.reload();
                adapter.notifyDataSetChanged();
                mSwipeRefreshLayout.setRefreshing(false);
            }
        },500);
    }

    @Override
    public void onViewRefresh(boolean start, RecyclerView recyclerView, RecyclerView.Adapter adapter, SwipeRefreshLayout mSwipeRefreshLayout) {

    }
}
