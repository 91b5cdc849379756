/*
 * Keeps each name as a base64 string in one private preferences file; put encodes the bytes, get
 * decodes them and returns null for a name never put or since removed.
 */
package com.talvetia.imprint;

import android.content.Context;
import android.content.SharedPreferences;

import okio.ByteString;

/**
 * Keeps RealWhorlwind's encrypted values, base64-encoded, in a private SharedPreferences file.
 */
public class SharedPreferencesStorage {

    private final SharedPreferences preferences;

    public SharedPreferencesStorage(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public ByteString get(String name) {
        String value = preferences.getString(name, null);
        return value == null ? null : ByteString.decodeBase64(value);
    }

    public void put(String name, ByteString value) {
        // apply() writes to disk in the background, but a following get already sees the new
        // value.
        preferences.edit().putString(name, value.base64()).apply();
    }

    public void remove(String name) {
        preferences.edit().remove(name).apply();
    }
}
