/*
 * Numeric code entry page with a resend button that is turned off on each click and turned back on
 * by a timer after 20 seconds; the same timer also starts when the fragment attaches. It builds
 * its view from its own layout but repeats the base fragment's handling of title, hint, image,
 * stored text and description. It inherits the watcher and the number input set up in the base
 * onViewCreated.
 */
package com.talvetia.mbank.views.wizard.model;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvetia.mbank.R;
import com.github.florent37.materialtextfield.MaterialTextField;
import com.brirador.util.IndigoUtil;
import com.tech.freak.wizardpager.model.Page;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

public class VerificationCodeFragment extends MaterialNumberFragment {

    /**
     * Assigned in onCreateView and re-enabled from the timer.
     */
    AppCompatButton resend;
    /**
     * Held on the instance rather than in the arguments, and called on each resend click.
     */
    View.OnClickListener resendListener;
    /**
     * Replaced on each schedule call.
     */
    Timer timer;

    public static MaterialNumberFragment create(String key, String hint, int image, View.OnClickListener listener) {
        Bundle args = new Bundle();
        args.putString(ARG_KEY, key);
        args.putString("HINT", hint);
        args.putInt("IMAGE", image);
        // Fixed to false, so the code is always shown.
        args.putBoolean("PASSWORD", false);

        VerificationCodeFragment fragment = new VerificationCodeFragment();
        fragment.resendListener = listener;
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        String hint = getArguments().getString("HINT");
        int image = getArguments().getInt("IMAGE", -1);
        isPass = getArguments().getBoolean("PASSWORD", false);

        View rootView = inflater.inflate(R.layout.fragment_page_verification, container, false);

        ((TextView) rootView.findViewById(android.R.id.title)).setText(mPage.getTitle());
        textInput = (MaterialTextField) rootView.findViewById(R.id.data_field);
        textInput.getLabel().setTypeface(IndigoUtil.yekanFace(getActivity()));
        if (hint != null) {
            textInput.getLabel().setText(hint);
        }
        if (image > -1) {
            textInput.getImage().setImageResource(image);
        }
        textInput.setAllowToggleOnClick(false);
        textInput.getEditText().setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        textInput.getEditText().setTypeface(IndigoUtil.yekanFace(getActivity()));
        textInput.getEditText().setText(mPage.getData().getString(Page.SIMPLE_DATA_KEY));

        if (description != null) {
            TextView desc = (TextView) rootView.findViewById(R.id.description_field);
            desc.setText(description);
            desc.setVisibility(View.VISIBLE);
        }

        resend = (AppCompatButton) rootView.findViewById(R.id.resend);

        // ColorStateList uses the first set that a state matches: enabled gives the blue tint,
        // disabled gives light gray.
        int[][] sets = new int[][]{{android.R.attr.state_enabled},
                {-android.R.attr.state_enabled},
                {-android.R.attr.state_checked},
                {android.R.attr.state_pressed}};

        ColorStateList list = new ColorStateList(sets, new int[]{Color.rgb(86, 119, 252), Color.LTGRAY, Color.rgb(86, 119, 252), Color.rgb(86, 119, 252)});
        resend.setSupportBackgroundTintList(list);
        resend.setTypeface(IndigoUtil.yekanFace(getActivity()));
        resend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is disabled before the listener runs, so repeated taps cannot fire it
                // again until the timer ends.
                resend.setEnabled(false);
                if (resendListener != null) {
                    resendListener.onClick(v);
                }
                schedule();
            }
        });
        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Starts the 20-second delay on attach as well.
        schedule();
    }

    // re-enables the resend button after a 20 second delay
    private void schedule() {
        // TimeUnit gives 20 × 1000 = 20000 ms, and the task runs once.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The timer runs on its own thread, so the button change is posted to the UI
                // thread; it is skipped when the fragment has no activity.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            resend.setEnabled(true);
                        }
                    });
                }
                // Cancelling after the single run ends the timer thread.
                timer.cancel();
                timer.purge();
            }
        }, TimeUnit.SECONDS.toMillis(20));
    }
}
