/*
 * Shows a non-typeable date field for one wizard page and writes the chosen date back into that
 * page's data. onAttach takes the host activity as the source of pages, and onCreate uses it to
 * find the page by the key in the arguments. onCreateView builds the field so that expanding or
 * clicking it opens a date picker whose starting year, month and day come from a new
 * JalaliCalendar. When a date is picked, onDateSet fills the field, stores the text under the "_"
 * key that CalendarPage reads, and tells the page its data changed.
 */
package com.talvetia.mbank.views.wizard.model;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvetia.mbank.R;
import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.github.florent37.materialtextfield.MaterialTextField;
import com.brirador.util.IndigoUtil;
import com.brirador.util.JalaliCalendar;
import com.tech.freak.wizardpager.model.Page;
import com.tech.freak.wizardpager.ui.PageFragmentCallbacks;

import java.util.Calendar;

public class CalendarFragment extends Fragment implements DatePickerDialog.OnDateSetListener {
    protected static final String ARG_KEY = "key";
    public static final String DATEPICKER_TAG = "datepicker";

    protected MaterialTextField dateInput;
    DatePickerDialog calendarDialog;
    private PageFragmentCallbacks mCallbacks;
    private String mKey;
    protected Page mPage;
    /**
     * Guards the first expansion: onViewCreated expands the field at once, and that callback only
     * sets this flag, so the picker does not pop up when the view first appears.
     */
    boolean dialogCanOpen = false;

    public static CalendarFragment create(String key, String hint) {
        Bundle args = new Bundle();
        args.putString(ARG_KEY, key);
        args.putString("HINT", hint);

        CalendarFragment fragment = new CalendarFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        mKey = args.getString(ARG_KEY);
        // mCallbacks was set in onAttach, which runs before onCreate, so the page lookup by key
        // can be done here.
        mPage = mCallbacks.onGetPage(mKey);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        String hint = getArguments().getString("HINT");
        View rootView = inflater.inflate(
                R.layout.fragment_page_calendar, container, false);
        ((TextView) rootView.findViewById(android.R.id.title)).setText(mPage.getTitle());

        JalaliCalendar calendar = new JalaliCalendar();
        calendarDialog = DatePickerDialog.newInstance(getContext(), this,
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dateInput = (MaterialTextField) rootView.findViewById(R.id.date_field);

        dateInput.getLabel().setTypeface(IndigoUtil.yekanFace(getActivity()));
        if (hint != null) {
            dateInput.getLabel().setText(hint);
        }

        dateInput.setAllowToggleOnClick(false);

        // With TYPE_NULL and focus turned off, no soft keyboard appears and nothing can be typed;
        // the text changes only through onDateSet or the restore below.
        dateInput.getEditText().setInputType(InputType.TYPE_NULL);
        dateInput.getEditText().setFocusable(false);
        dateInput.getEditText().setGravity(Gravity.CENTER);
        dateInput.getEditText().setTypeface(IndigoUtil.yekanFace(getActivity()));

        dateInput.getEditText().setFocusableInTouchMode(false);
        dateInput.setExpandListener(new MaterialTextField.OnExpandListener() {
            @Override
            public void expand(boolean expanded) {
                // The flag becomes true after any expand callback, opening or closing, so every
                // later expansion shows the picker.
                if (expanded && dialogCanOpen) {
                    calendarDialog.show(getFragmentManager(), DATEPICKER_TAG);
                }
                dialogCanOpen = true;
            }
        });
        dateInput.setUserClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A collapsed field is expanded first, and that expansion opens the picker through
                // the listener above; an already expanded field opens the picker directly.
                if (!dateInput.isExpanded()) {
                    dateInput.toggle();
                } else {
                    calendarDialog.show(getFragmentManager(), DATEPICKER_TAG);
                }
            }
        });
        // Restores a date stored earlier under "_", so coming back to this step shows the previous
        // choice.
        dateInput.getEditText().setText(mPage.getData().getString("_"));
        return rootView;
    }

    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
        // The month arrives zero-based and is shifted by one, with no zero padding: month index 2
        // and day 7 give a text ending in "-3-7".
        String date = year + "-" + (month + 1) + "-" + day;
        dateInput.getEditText().setText(date);
        mPage.getData().putString("_", date);
        mPage.notifyDataChanged();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Attaching to a host that does not implement PageFragmentCallbacks fails here with
        // ClassCastException instead of later in onCreate.
        if (!(activity instanceof PageFragmentCallbacks)) {
            throw new ClassCastException("Activity must implement PageFragmentCallbacks");
        }

        mCallbacks = (PageFragmentCallbacks) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCallbacks = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        dateInput.expand();
    }
}
