// Stand-in for com.wooplr.spotlight.prefs.PreferencesManager (Spotlight, not served): remembers in
// the app's preferences which spotlights (by usage id) have been shown.
package com.wooplr.spotlight.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesManager {
    private static final String PREFERENCES_NAME = "spotlight_view_preferences";
    private final SharedPreferences preferences;

    public PreferencesManager(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public boolean isDisplayed(String usageId) {
        return preferences.getBoolean(usageId, false);
    }

    public void setDisplayed(String usageId) {
        preferences.edit().putBoolean(usageId, true).apply();
    }

    /** Forgets every spotlight shown, so each shows once more. */
    public void resetAll() {
        preferences.edit().clear().apply();
    }
}
