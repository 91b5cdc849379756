/*
 * A trial screen that exercises form widgets: a date text field, an expandable MaterialTextField,
 * animated title dots and a masked field with a currency watcher. All wiring happens in a runnable
 * 100 ms after setupView. Every trigger opens one shared DatePickerDialog, and onDateSet writes
 * the picked date to both fields and sets an error message on the expandable one.
 */
package com.talvetia.mbank.forms;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Calendar;

import com.talvetia.mbank.R;
import com.talvetia.mbank.views.wizard.model.CurrencyWatcher;
import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.github.florent37.materialtextfield.MaterialTextField;
import com.brirador.util.JalaliCalendar;
import com.brirador.util.TextUtil;
import com.brirador.widget.action.JumpingBeans;
import com.brirador.widget.mask.MaskedEditText;

public class TestActivity extends BaseActivity implements DatePickerDialog.OnDateSetListener, DialogInterface.OnDismissListener {
    public static final String DATEPICKER_TAG = "datepicker";
    private static final String FRAGMENT_LIST_TRANSACTION = "TRANSACTION_LIST";
    private static final Interpolator INTERPOLATOR = new DecelerateInterpolator();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_test);
        coloredStatus(R.color.colorActionBar);
    }

    @Override
    protected void setupView() {
        handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                activeBack();
                TextInputLayout til  = (TextInputLayout)findViewById(R.id.dateInputLayout);
                til.setHint("bvnbvbnvnbvn");
                new JalaliCalendar();
                final EditText t = (EditText)findViewById(R.id.expireDate);
                // TYPE_NULL keeps the soft keyboard away, so a tap opens the date picker instead
                // of starting text entry.
                t.setInputType(InputType.TYPE_NULL);
                // the date picker opens on today's Jalali date
                final JalaliCalendar calendar = new JalaliCalendar();
                // One dialog instance is created here and reused by all three triggers under the
                // same tag.
                final DatePickerDialog dateDialog = DatePickerDialog.newInstance(TestActivity.this, TestActivity.this,
                        calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                t.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dateDialog.show(getSupportFragmentManager(), DATEPICKER_TAG);
                    }
                });
                t.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {

                    }
                });
                TextInputLayout til2  = (TextInputLayout)findViewById(R.id.dateInputLayout3);
                til2.setError(".....");
                til2.setErrorEnabled(false);
                final MaterialTextField materialTextField = (MaterialTextField) findViewById(R.id.expanded_field);
                materialTextField.allowClearButton(true);
                materialTextField.getLabel().setTypeface(yekanFace());
                // Without input type or focus, taps reach the click listener below instead of
                // editing the text.
                materialTextField.getEditText().setInputType(InputType.TYPE_NULL);
                materialTextField.getEditText().setFocusable(false);
                materialTextField.getEditText().setGravity(Gravity.CENTER);
                materialTextField.getEditText().setTypeface(yekanFace());
                materialTextField.getEditText().setFocusableInTouchMode(false);
                materialTextField.setExpandListener(new MaterialTextField.OnExpandListener() {
                    @Override
                    public void expand(boolean expand) {
                        if(expand){
                            dateDialog.show(getSupportFragmentManager(), DATEPICKER_TAG);
                        }
                    }
                });
                materialTextField.getEditText().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The first tap only expands the field, and the expand listener then opens
                        // the picker; later taps open it directly.
                        if (!materialTextField.isExpanded()) {
                            materialTextField.toggle();
                        } else {
                            dateDialog.show(getSupportFragmentManager(), DATEPICKER_TAG);
                        }
                    }
                });

                TextView v = actionBar().getTitle();
                v.setTextColor(Color.WHITE);
                // No reference to the animation is kept, so the dots are never stopped on this
                // screen.
                JumpingBeans.with(v).appendJumpingDots().build();

                final MaskedEditText txt = (MaskedEditText)findViewById(R.id.maskText);
                txt.setTypeface(yekanFace());
                // Every text change goes through CurrencyWatcher, which is given the field itself.
                txt.addTextChangedListener(new CurrencyWatcher(txt));
            }
        }, 100);
    }

    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
        EditText t = (EditText)findViewById(R.id.expireDate);
        // The picker's month is zero-based, so one is added: month 0 becomes 1, giving year-1-day
        // before TextUtil.toPersian runs on it.
        t.setText(TextUtil.toPersian( year + "-" + (month + 1) + "-" + day));
        ((MaterialTextField) findViewById(R.id.expanded_field)).getEditText().setText(TextUtil.toPersian( year + "-" + (month + 1) + "-" + day));
        ((MaterialTextField) findViewById(R.id.expanded_field)).setError(getString(R.string.message_paya_due_date));

    }

    @Override
    public void onDismiss(DialogInterface dialog) {

    }

    public void openDialog(View view) {

    }

}
