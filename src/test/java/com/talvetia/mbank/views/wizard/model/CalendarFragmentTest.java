/*
 * Hosts a CalendarPage's fragment in an activity that plays the wizard's part, then opens the date
 * picker by clicking the page's field. It sets the picker's three number wheels to a Jalali date
 * and clicks the picker's second child. It then checks that the date reached the page's value and
 * the field's text, and that exactly one data change was reported. The host returns its single
 * page for any key and counts onPageDataChanged calls.
 */
package com.talvetia.mbank.views.wizard.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.github.florent37.materialtextfield.MaterialTextField;
import com.talvetia.mbank.R;
import com.tech.freak.wizardpager.model.ModelCallbacks;
import com.tech.freak.wizardpager.model.Page;
import com.tech.freak.wizardpager.ui.PageFragmentCallbacks;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the manifest's MBankApplication is not in the build yet
@GraphicsMode(GraphicsMode.Mode.NATIVE) // fonts from the assets
public class CalendarFragmentTest {

    /** The wizard's part (WizardActivity is not in the build yet): hands the fragment its page. */
    public static class Host extends FragmentActivity implements PageFragmentCallbacks, ModelCallbacks {
        /**
         * The page is created with the host as its first argument, so the change count below shows
         * its notices reach the host.
         */
        CalendarPage page = new CalendarPage(this, "due", "date");
        int changes;

        public Page onGetPage(String key) { return page; }
        public Page onGetCurrentPage() { return page; }
        public void onPageDataChanged(Page page) { changes++; }
        public void onPageTreeChanged() { }
    }

    @Test
    public void theJalaliDatePickedReachesThePage() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, host.page.createFragment()).commitNow();
        MaterialTextField field = (MaterialTextField) host.findViewById(R.id.date_field);
        field.performClick();
        // Idling the main looper runs the work the click posted, so the dialog fragment is in
        // place before the lookup by tag.
        shadowOf(Looper.getMainLooper()).idle();

        DatePickerDialog picker = (DatePickerDialog) host.getSupportFragmentManager()
                .findFragmentByTag(CalendarFragment.DATEPICKER_TAG);
        // The picker's root holds the wheel group first and the clicked view second. Wheels 0 to 2
        // are year, month and day, as the expected "1403-12-29" shows.
        ViewGroup wheels = (ViewGroup) ((ViewGroup) picker.getView()).getChildAt(0);
        ((NumberPicker) wheels.getChildAt(0)).setValue(1403);
        ((NumberPicker) wheels.getChildAt(1)).setValue(12);
        ((NumberPicker) wheels.getChildAt(2)).setValue(29);
        ((ViewGroup) picker.getView()).getChildAt(1).performClick();

        // The same text must land in both the page and the field, the pick must be reported once,
        // and the page must then count as completed.
        assertEquals("1403-12-29", host.page.getValue());
        assertEquals("1403-12-29", field.getEditText().getText().toString());
        assertEquals(1, host.changes);
        assertTrue(host.page.isCompleted());
    }
}
