/*
 * Walks a UrlSwitcher over the push_urls array. next moves to the following entry, isLast marks
 * the final one, and after the final one next wraps to the first. The asserts assume the array
 * holds exactly two URLs.
 */
package com.talvetia.mbank.communicate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.talvetia.mbank.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the manifest's MBankApplication is not in the build yet
public class UrlSwitcherTest {

    @Test
    public void movesToTheNextPushUrlAndRemembersIt() {
        Context context = RuntimeEnvironment.getApplication();
        String[] urls = context.getResources().getStringArray(R.array.push_urls);

        // PUSH-URL names the place where the current position is stored, and a new instance reads
        // it back from there.
        UrlSwitcher switcher = new UrlSwitcher(context, R.array.push_urls, "PUSH-URL");
        assertEquals(urls[0], switcher.currentUrl());
        assertFalse(switcher.isLast());

        switcher.next();
        assertEquals(urls[1], switcher.currentUrl());
        assertTrue(switcher.isLast());
        // A fresh switcher with the same key starts at the remembered entry, not at the first.
        assertEquals(urls[1], new UrlSwitcher(context, R.array.push_urls, "PUSH-URL").currentUrl());

        switcher.next();
        assertEquals(urls[0], switcher.currentUrl());
    }
}
