/*
 * Types into a MaskedEditText whose # slots take digits; the mask's other characters are inserted
 * as the digits reach them. Non-digits and digits past the last slot are dropped, and a new mask
 * re-lays out the digits already entered.
 */
package com.brirador.widget;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.brirador.widget.mask.MaskedEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MaskedEditTextTest {

    @Test
    public void fillsTheMaskAsDigitsAreTyped() {
        MaskedEditText text = new MaskedEditText(RuntimeEnvironment.getApplication(), null);
        text.setMask("IR##.####.##");
        text.setText("1234");
        assertEquals("IR12.34", text.getText().toString());
        text.getText().append("5x67");
        assertEquals("IR12.3456.7", text.getText().toString());
        // Only the 8 finds a slot; the remaining digits fall past the end of the mask.
        text.getText().append("8999");
        assertEquals("IR12.3456.78", text.getText().toString());
        // Deleting back to a separator drops it with the digit.
        text.getText().delete(8, 12);
        assertEquals("IR12.345", text.getText().toString());

        text.setMask("####  #######");
        // The digits 12345 kept from the old mask fill the new one as 1234, two spaces, then 5.
        assertEquals("1234  5", text.getText().toString());
        text.setText("");
        assertEquals("", text.getText().toString());
    }
}
