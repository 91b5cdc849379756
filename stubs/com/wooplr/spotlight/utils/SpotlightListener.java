// Stand-in for com.wooplr.spotlight.utils.SpotlightListener (Spotlight, not served): told when the
// user dismisses a spotlight, with its usage id.
package com.wooplr.spotlight.utils;

public interface SpotlightListener {
    void onUserClicked(String usageId);
}
