/*
 * Shows an AlertDialog with a year picker and a month picker and reports the chosen pair through
 * OnDateSetListener when the positive button is pressed. The constructor stores its arguments,
 * loads the month labels into a static array shared by every instance and reads the current
 * locale, then calls build. build inflates the title and content views, sets the picker ranges,
 * selects the first month of MIN_YEAR and attaches change listeners that keep mMonth, mYear and
 * the title text in step. setMinYear, setMaxYear and setCurrentDate adjust the built views
 * afterwards, and show displays the dialog.
 */
package com.elrevan.monthyearpicker.picker;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.elrevan.monthyearpicker.R;
import com.elrevan.monthyearpicker.custom_number_picker.NumberPickerWithColor;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class YearMonthPickerDialog implements DialogInterface.OnClickListener {

    private static final String MONTH_FORMAT = "MMMM";

    /**
     * Bounds of the year picker range set in build; setMinYear and setMaxYear change the picker's
     * range later but never these constants.
     */
    private static final int MAX_YEAR = 1405;

    private static final int MIN_YEAR = 1397;

    /**
     * Static, so all dialogs share one array; each constructor call replaces it with the labels
     * from its own context. Index 0 is the first month, matching the month picker value and
     * mMonth.
     */
    private static String[] MONTHS_LIST;



    private final Context mContext;

    private AlertDialog.Builder mDialogBuilder;

    private AlertDialog mDialog;

    private NumberPickerWithColor mYearPicker;

    private TextView mYearValue;

    private View titleView;

    private View contentView;

    /**
     * Zero-based month index into MONTHS_LIST, passed unchanged to onYearMonthSet.
     */
    private int mMonth;

    /**
     * Selected year, updated by the year picker listener, the range setters and setCurrentDate.
     */
    private int mYear;

    private OnDateSetListener mOnDateSetListener;

    /**
     * -1 means no theme was given, and build then uses R.style.MyDialogTheme; -1 in
     * mTextTitleColor likewise leaves the title text colours unchanged.
     */
    private int mTheme;

    private int mTextTitleColor;

    private static Locale mCurrentLocale = Locale.getDefault();


    /**
     * Passes -1 for both theme and title colour, the values build treats as unset.
     */
    public YearMonthPickerDialog(Context context, OnDateSetListener listener) {
        this(context, listener, -1, -1);
    }


    public YearMonthPickerDialog(Context context, OnDateSetListener listener, int theme) {
        this(context, listener, theme, -1);
    }

    public YearMonthPickerDialog(Context context, OnDateSetListener listener, int theme, int textTitleColor) {
        mContext = context;
        mOnDateSetListener = listener;
        mTheme = theme;
        mTextTitleColor = textTitleColor;

        // Must be loaded before build, which sizes the month picker and labels the title from this
        // array.
        MONTHS_LIST = mContext.getResources().getStringArray(R.array.months);

        // From API 24 the configuration holds a locale list and its first entry is the primary
        // locale; older versions expose only the single locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mCurrentLocale = mContext.getResources().getConfiguration().getLocales().get(0);
        } else {
            mCurrentLocale = mContext.getResources().getConfiguration().locale;
        }


        build();

    }

    /**
     * Handles both dialog buttons. Positive reports the year and zero-based month, so choosing the
     * third month of 1400 calls onYearMonthSet(1400, 2); negative cancels the dialog; any other
     * button code does nothing.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                if (mOnDateSetListener != null) {
                    mOnDateSetListener.onYearMonthSet(mYear, mMonth);
                }
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                dialog.cancel();
                break;
        }
    }


    /**
     * Runs once from the constructor; the fields it fills (mYearPicker, mYearValue, titleView,
     * contentView, mDialog) are what the public setters and show rely on afterwards.
     */
    private void build() {

        int theme = mTheme == -1 ? R.style.MyDialogTheme : mTheme;

        mDialogBuilder = new AlertDialog.Builder(mContext, theme);

        LayoutInflater inflater = (LayoutInflater) mContext.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        titleView = inflater.inflate(R.layout.view_dialog_title, null, false);

        contentView = inflater.inflate(R.layout.view_month_year_picker, null, false);

        mYearPicker = (NumberPickerWithColor) contentView.findViewById(R.id.year_picker);

        NumberPickerWithColor monthPicker = (NumberPickerWithColor) contentView.findViewById(R.id.month_picker);

        TextView txtMonthName = (TextView) titleView.findViewById(R.id.month_name);

        mYearValue = (TextView) titleView.findViewById(R.id.year_name);

        Typeface typeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/Yekan.ttf");

        txtMonthName.setTypeface(typeface);

        mYearValue.setTypeface(typeface);

        if (mTextTitleColor != -1) {
            setTextColor(txtMonthName);
            setTextColor(mYearValue);
        }

        mDialogBuilder.setCustomTitle(titleView);

        mDialogBuilder.setView(contentView);

        mYearPicker.setMinValue(MIN_YEAR);

        mYearPicker.setMaxValue(MAX_YEAR);

        monthPicker.setMinValue(0);

        // Range 0..length-1 lets the picker value index MONTHS_LIST directly; with 12 labels the
        // range is 0..11.
        monthPicker.setMaxValue(monthsList().length - 1);

        monthPicker.setDisplayedValues(monthsList());

        setCurrentDate(mYearPicker, monthPicker, txtMonthName, mYearValue);

        setListeners(mYearPicker, monthPicker, txtMonthName, mYearValue);

        // Both buttons route to this object's onClick, which tells them apart by the button code.
        mDialogBuilder.setPositiveButton(mContext.getString(R.string.accept), this);

        mDialogBuilder.setNegativeButton(mContext.getString(R.string.cancel), this);


        mDialog = mDialogBuilder.create();
    }

    /**
     * mTextTitleColor is a colour resource id, resolved through ContextCompat for the dialog's
     * context.
     */
    private void setTextColor(TextView textView) {
        textView.setTextColor(ContextCompat.getColor(mContext, mTextTitleColor));
    }


    //Set the initial date: first month of MIN_YEAR
    private void setCurrentDate(NumberPickerWithColor YearPicker, NumberPickerWithColor MonthPicker, TextView txtMonthName, TextView txtYear) {

        mMonth = 0;
        mYear = MIN_YEAR;


        new SimpleDateFormat(MONTH_FORMAT, mCurrentLocale);

        txtMonthName.setText(monthsList()[mMonth]);
        txtYear.setText(Integer.toString(mYear));

        MonthPicker.setValue(mMonth);
        YearPicker.setValue(mYear);

    }

    private void setListeners(final NumberPickerWithColor YearPicker, NumberPickerWithColor MonthPicker,
                              final TextView txtMonthName,
                              final TextView txtYear) {

        MonthPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // newVal is zero-based, so it serves as both mMonth and the label index.
                mMonth = newVal;
                txtMonthName.setText(monthsList()[newVal]);
            }
        });

        YearPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                mYear = newVal;
                txtYear.setText(Integer.toString(newVal));
            }
        });
    }

    public void show() {
        mDialog.show();
    }


    public interface OnDateSetListener {
        void onYearMonthSet(int year, int month);
    }

    /**
     * Raises the lower year bound, first moving a value below it up. Example: value 1397,
     * setMinYear(1400) selects 1400, updates the title, sets min to min(1400, 1405) = 1400 and
     * mYear to 1400. The bound is capped at the current maximum so min never exceeds max.
     */
    public void setMinYear(int minYear) {
        if (mYearPicker != null) {
            if (mYearPicker.getValue() < minYear) {
                mYearPicker.setValue(minYear);
                mYearValue.setText(Integer.toString(minYear));
            }
            mYearPicker.setMinValue(Math.min(minYear, mYearPicker.getMaxValue()));
            mYear = mYearPicker.getValue();
        }
    }

    /**
     * Mirror of setMinYear: a value above maxYear is moved down to it, and the new maximum is
     * floored at the current minimum so the range never inverts.
     */
    public void setMaxYear(int maxYear) {
        if (mYearPicker != null) {
            if (mYearPicker.getValue() > maxYear) {
                mYearPicker.setValue(maxYear);
                mYearValue.setText(Integer.toString(maxYear));
            }
            mYearPicker.setMaxValue(Math.max(maxYear, mYearPicker.getMinValue()));
            mYear = mYearPicker.getValue();
        }
    }

    /**
     * month is 1-based: month 1 selects index 0 and is stored as mMonth 0. A month outside
     * 1..MONTHS_LIST.length makes the array lookup throw ArrayIndexOutOfBoundsException before any
     * picker changes.
     */
    public void setCurrentDate(int month, int year) {

        TextView txtMonth = (TextView) titleView.findViewById(R.id.month_name);

        TextView txtYear = (TextView) titleView.findViewById(R.id.year_name);

        NumberPickerWithColor yearPicker = (NumberPickerWithColor) contentView.findViewById(R.id.year_picker);

        NumberPickerWithColor monthPicker = (NumberPickerWithColor) contentView.findViewById(R.id.month_picker);

        txtMonth.setText(monthsList()[month - 1]);
        txtYear.setText(Integer.toString(year));

        monthPicker.setValue(month - 1);
        yearPicker.setValue(year);

        mYear = year;
        mMonth = month - 1;

    }


    private static String capitalize(final String line) {
        return Character.toUpperCase(line.charAt(0)) + line.substring(1);
    }

    private static String[] monthsList() {
        return MONTHS_LIST;
    }

}
