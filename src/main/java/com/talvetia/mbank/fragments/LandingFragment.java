/*
 * Inflates the landing layout and routes clicks from its nine shortcut views to a single listener
 * supplied by the caller.
 */
package com.talvetia.mbank.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talvetia.mbank.R;

public class LandingFragment extends Fragment {

    View.OnClickListener clickListener;

    public static LandingFragment newInstance() {
        return new LandingFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The listener is read at inflation time, so setClickListener must be called before the
        // view is created. A later call does not reach these views, and a null listener leaves
        // them without click handling.
        View v = inflater.inflate(R.layout.fragment_landing2, container, false);
        v.findViewById(R.id.paya).setOnClickListener(clickListener);
        v.findViewById(R.id.charge).setOnClickListener(clickListener);
        v.findViewById(R.id.bill).setOnClickListener(clickListener);
        v.findViewById(R.id.cards).setOnClickListener(clickListener);
        v.findViewById(R.id.accounts).setOnClickListener(clickListener);
        v.findViewById(R.id.facilities).setOnClickListener(clickListener);
        v.findViewById(R.id.otp).setOnClickListener(clickListener);

        v.findViewById(R.id.transfer).setOnClickListener(clickListener);
        v.findViewById(R.id.branchFinder).setOnClickListener(clickListener);
        return v;
    }


    /**
     * Returns this so it can be chained after newInstance().
     */
    public LandingFragment setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    /**
     * Wraps the caller's listener and skips the call when none is set.
     */
    View.OnClickListener landingClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                clickListener.onClick(v);
            }
        }
    };
}
