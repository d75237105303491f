/*
 * Reads and writes strings in one private SharedPreferences file that is chosen by name.
 */
package com.brirovio.app.laidian.data;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsStore {
    private final SharedPreferences preferences;

    public PrefsStore(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        // A key that is absent gives null, which callers treat as never stored.
        return preferences.getString(key, null);
    }

    public void putString(String key, String value) {
        // apply writes to disk in the background, but the new value can be read back at once.
        preferences.edit().putString(key, value).apply();
    }
}
