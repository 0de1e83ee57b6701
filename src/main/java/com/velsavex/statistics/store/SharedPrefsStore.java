/*
 * Keeps DataStore values in the private "yw_statistics" SharedPreferences file.
 */
package com.velsavex.statistics.store;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefsStore implements DataStore {
    private final SharedPreferences prefs;

    public SharedPrefsStore(Context context) {
        prefs = context.getSharedPreferences("yw_statistics", Context.MODE_PRIVATE);
    }

    @Override
    public int getInt(String key, int defValue) {
        // Throws ClassCastException if the key holds a value that is not an int.
        return prefs.getInt(key, defValue);
    }

    @Override
    public void putInt(String key, int value) {
        // apply() writes to disk in the background; a following get already sees the new value in
        // memory.
        prefs.edit().putInt(key, value).apply();
    }

    @Override
    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    @Override
    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
