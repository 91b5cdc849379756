/*
 * Shows the facility list as a single-column list with pull-to-refresh, built on the shared list
 * fragment base. The adapter is created on first request and kept in the inherited field. A
 * refresh does not reload the adapter here; it sends a facility-update request through the hosting
 * activity.
 */
package com.talvetia.mbank.fragments;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.talvetia.mbank.R;
import com.talvetia.mbank.adapters.FacilityListAdapter;
import com.talvetia.mbank.adapters.RecycleViewAdapter;
import com.talvetia.mbank.event.Actions;
import com.talvetia.mbank.forms.BaseActivity;

public class FacilityFragment extends RecycleViewFragment {

    public static FacilityFragment newInstance() {
        return newInstance(null);
    }

    /**
     * The listener is only stored here, since no view exists yet; the base passes it to the
     * adapter when the view is created.
     */
    public static FacilityFragment newInstance(RecycleViewAdapter.RecycleViewEventListener eventListener) {
        final FacilityFragment facilityFragment = new FacilityFragment();
        facilityFragment.setEventListener(eventListener);
        return facilityFragment;
    }

    /**
     * Replaces the base staggered grid, so the column count below does not set the layout.
     */
    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    @Override
    protected RecycleViewAdapter getAdapter() {
        if (adapter == null) {
            adapter = new FacilityListAdapter(getActivity());
        }
        return adapter;
    }

    /**
     * Requires the host activity to be a BaseActivity. The base calls this from a UI-thread
     * callback, so runOnUiThread runs the body at once, and the request is sent before the base
     * clears the spinner.
     */
    protected void onSwipeRefresh(final SwipeRefreshLayout mSwipeRefreshLayout) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((BaseActivity) getActivity()).request(Actions.FACILITY_UPDATE)
                        .sendSilently();
                System.out.println("account list updated send");
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_refreshable_recycleview;
    }

    @Override
    protected int getNumColumns() {
        return 1;
    }
}
