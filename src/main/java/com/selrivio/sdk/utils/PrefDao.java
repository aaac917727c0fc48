/*
 * Reads and writes single typed values in one private SharedPreferences file, SDK_DATA, which is
 * fetched again on every call.
 */
package com.selrivio.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's own preferences file; a missing key reads as false, null or 0.
 */
public class PrefDao {
    private static final String TABLE = "SDK_DATA";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(TABLE, Context.MODE_PRIVATE);
    }

    public static boolean getBooleanValue(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }

    public static void saveBooleanValue(Context context, String key, boolean value) {
        // apply updates the in-memory copy at once and writes to disk in the background, so a read
        // straight after sees the new value.
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static String getStringVal(Context context, String key) {
        return prefs(context).getString(key, null);
    }

    /** A null value removes the key. */
    public static void saveStringVal(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static long getLongValue(Context context, String key) {
        return prefs(context).getLong(key, 0L);
    }

    public static void saveLongVal(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static int getIntValue(Context context, String key) {
        // A key stored with another type, such as one saved by saveLongVal, makes this getter
        // throw ClassCastException instead of returning 0.
        return prefs(context).getInt(key, 0);
    }

    public static void saveIntVal(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }
}
