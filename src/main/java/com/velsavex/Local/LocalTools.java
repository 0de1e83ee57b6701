/*
 * Static wrapper over one private SharedPreferences file named "LocalTools": creator opens it,
 * each typed getter returns a fixed default (false, 0, 0f) for an absent key, and each setter
 * stores one key with apply.
 */
package com.velsavex.Local;

import android.content.Context;
import android.content.SharedPreferences;

// Key/value store on SharedPreferences; creator(context) runs before any other call
public class LocalTools {
    /**
     * Null until creator runs; every method dereferences it, so any call before creator throws
     * NullPointerException.
     */
    private static SharedPreferences sp;

    public static void creator(Context context) {
        sp = context.getSharedPreferences("LocalTools", Context.MODE_PRIVATE);
    }

    public static boolean getLocalDataBool(String key) {
        return sp.getBoolean(key, false);
    }

    public static void setLocalDataBool(String key, boolean value) {
        // apply() updates the in-memory map at once and writes to disk in the background, so a
        // following get already sees the new value.
        sp.edit().putBoolean(key, value).apply();
    }

    public static int getLocalDataInt(String key) {
        return sp.getInt(key, 0);
    }

    public static void setLocalDataInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public static void setLocalDataLong(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    public static float getLocalDataFloat(String key) {
        return sp.getFloat(key, 0f);
    }

    public static void setLocalDataFloat(String key, float value) {
        sp.edit().putFloat(key, value).apply();
    }

    // absent reads "false" (JNIHelper.getDeviceInfo fetches the OAID only then)
    public static String getLocalDataStr(String key) {
        return sp.getString(key, "false");
    }

    public static void setLocalDataStr(String key, String value) {
        sp.edit().putString(key, value).apply();
    }
}
