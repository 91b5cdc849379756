/*
 * Rewrites an EditText's number on every change, with ',' as the grouping separator and no
 * fraction digits. The rewrite happens inside onTextChanged and moves the cursor to the end of the
 * new text.
 */
package com.talvetia.mbank.views.wizard.model;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;

public class CurrencyWatcher implements TextWatcher {

    EditText field;
    DecimalFormat formater;

    public CurrencyWatcher(EditText editText) {
        this.field = editText;

        // With zero fraction digits, a parsed value is rounded to a whole number when it is
        // formatted. The symbols come from the default locale, apart from the forced ','
        // separator.
        formater = new DecimalFormat();
        formater.setMaximumFractionDigits(0);
        formater.setMinimumFractionDigits(0);
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setGroupingSeparator(',');
        formater.setDecimalFormatSymbols(symbols);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        try {
            if (s.length() > 0) {
                // Commas from the previous rewrite are removed before parsing, so an already
                // formatted "1,234" is parsed again as 1234.
                String cleanString = s.toString().replaceAll("[$.]]", "").replace(",", "");

                String formatted = formater.format(formater.parse(cleanString).doubleValue());

                // detach while rewriting the text so this watcher is not re-triggered
                field.removeTextChangedListener(this);

                field.setText(formatted);
                field.setSelection(formatted.length());

                field.addTextChangedListener(this);

            }
        } catch (ParseException e) {
            // Text that cannot be parsed stays as typed, and the exception is only printed.
            e.printStackTrace();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }


}
