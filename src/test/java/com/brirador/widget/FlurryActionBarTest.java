/*
 * Inflates view_action_bar and checks that its XML attributes chose a BackAction in the
 * colorActionBarAction color. A single ActionBarListener then hears clicks on an added action and
 * on the left action view, each reported with its own id. Finally, once the bar is an activity's
 * content and queued main-looper work has run, activeMenu has switched the action to a
 * DrawerAction.
 */
package com.brirador.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brirador.widget.action.ActionView;
import com.brirador.widget.action.BackAction;
import com.brirador.widget.action.CloseAction;
import com.brirador.widget.action.DrawerAction;
import com.brirador.widget.action.FlurryActionBar;
import com.brirador.widgets.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FlurryActionBarTest {

    @Test
    public void inflatesWithItsAttributesAndReportsClicks() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FlurryActionBar bar = (FlurryActionBar) LayoutInflater.from(activity).inflate(R.layout.view_action_bar, null);
        ActionView action = (ActionView) bar.findViewById(R.id.action);
        assertTrue(action.getAction() instanceof BackAction);
        assertEquals(activity.getResources().getColor(R.color.colorActionBarAction), action.getColor());

        // Clicks are recorded in order, so the asserts below also pin which view fired first.
        final List<Integer> clicked = new ArrayList<>();
        bar.setButtonBarListener(new FlurryActionBar.ActionBarListener() {
            @Override
            public void onClick(View v, int id) {
                clicked.add(id);
            }
        });
        bar.setTitle("Title");
        ActionView added = bar.addAction(new CloseAction(), R.id.close);
        assertTrue(added.getAction() instanceof CloseAction);
        // addAction puts the new view first among buttonBar's children.
        assertEquals(added, ((ViewGroup) bar.findViewById(R.id.buttonBar)).getChildAt(0));
        added.performClick();
        bar.findViewById(R.id.action_left).performClick();
        assertEquals("Title", bar.getTitle().getText().toString());
        assertEquals(2, clicked.size());
        assertEquals(R.id.close, (int) clicked.get(0));
        assertEquals(R.id.action_left, (int) clicked.get(1));

        // activeMenu is called only after the bar is attached as the activity's content.
        activity.setContentView(bar);
        bar.activeMenu();
        // The switch is checked only after queued main-thread work has run.
        ShadowLooper.idleMainLooper();
        assertTrue(action.getAction() instanceof DrawerAction);
    }
}
