// Stand-in for com.fourmob.datetimepicker.date.DatePickerDialog of the fork the app was built with.
// The served com.github.flavienlaurent.datetimepicker:library:0.0.2 lacks
// newInstance(Context, listener, year, month, day) and refuses years before 1902, while the callers
// pass Jalali dates (e.g. 1403). This picks a Jalali date (month zero-based, Jalali month lengths)
// with year, month and day wheels and hands it to the listener when the user confirms.
package com.fourmob.datetimepicker.date;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

public class DatePickerDialog extends DialogFragment {
    private OnDateSetListener listener;
    private String confirmText;
    private int year, month, day;
    private NumberPicker yearPicker, monthPicker, dayPicker;

    public static DatePickerDialog newInstance(Context context, OnDateSetListener listener, int year, int month, int day) {
        DatePickerDialog dialog = new DatePickerDialog();
        dialog.listener = listener;
        dialog.confirmText = context.getString(android.R.string.ok);
        dialog.year = year;
        dialog.month = month;
        dialog.day = day;
        return dialog;
    }

    /** Jalali leap years fall on these places of the 33-year cycle. */
    static boolean isLeap(int year) {
        int r = Math.floorMod(year, 33);
        return r == 1 || r == 5 || r == 9 || r == 13 || r == 17 || r == 22 || r == 26 || r == 30;
    }

    /** Months 0-5 have 31 days, 6-10 have 30, and the last 29, or 30 in a leap year. */
    static int daysIn(int year, int month) {
        return month < 6 ? 31 : month < 11 ? 30 : isLeap(year) ? 30 : 29;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout wheels = new LinearLayout(context);
        yearPicker = wheel(context, wheels, year - 50, year + 50, year);
        monthPicker = wheel(context, wheels, 1, 12, month + 1);
        dayPicker = wheel(context, wheels, 1, daysIn(year, month), day);
        NumberPicker.OnValueChangeListener lengths = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                dayPicker.setMaxValue(daysIn(yearPicker.getValue(), monthPicker.getValue() - 1));
            }
        };
        yearPicker.setOnValueChangedListener(lengths);
        monthPicker.setOnValueChangedListener(lengths);

        Button confirm = new Button(context);
        confirm.setText(confirmText);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                year = yearPicker.getValue();
                month = monthPicker.getValue() - 1;
                day = dayPicker.getValue();
                if (listener != null)
                    listener.onDateSet(DatePickerDialog.this, year, month, day);
                dismiss();
            }
        });
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(wheels);
        root.addView(confirm);
        return root;
    }

    private static NumberPicker wheel(Context context, LinearLayout parent, int min, int max, int value) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
        parent.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    public interface OnDateSetListener {
        void onDateSet(DatePickerDialog dialog, int year, int month, int day);
    }
}
