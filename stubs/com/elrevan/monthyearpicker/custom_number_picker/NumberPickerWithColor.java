// Stand-in for com.elrevan.monthyearpicker.custom_number_picker.NumberPickerWithColor (a class of
// the month/year picker library that the code names but does not hold): the platform
// NumberPicker, whose wheel text takes the layout's android:textColor.
package com.elrevan.monthyearpicker.custom_number_picker;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.NumberPicker;

public class NumberPickerWithColor extends NumberPicker {

    public NumberPickerWithColor(Context context) {
        super(context);
    }

    public NumberPickerWithColor(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.textColor});
        if (a.hasValue(0)) {
            setTextColor(a.getColor(0, 0));
        }
        a.recycle();
    }
}
