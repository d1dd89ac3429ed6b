/*
 * Stores strings, ints and booleans by key in a single private SharedPreferences file named
 * qx_vedio_storage. Each save uses apply, which returns at once and writes to disk in the
 * background. A read made right after a save already sees the new value in memory.
 */
package com.qx.vedio.editor.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App settings in one SharedPreferences file. Missing keys read as "", 0 or false.
 */
public class Storage {
    private static final String NAME = "qx_vedio_storage";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void saveString(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key) {
        // A stored empty string and a missing key both come back the same.
        return getPreferences(context).getString(key, "");
    }

    public static void saveInt(Context context, String key, int value) {
        getPreferences(context).edit().putInt(key, value).apply();
    }

    public static int getInt(Context context, String key) {
        // A stored 0 and a missing key cannot be told apart; the same holds for false in
        // getBoolean.
        return getPreferences(context).getInt(key, 0);
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key) {
        return getPreferences(context).getBoolean(key, false);
    }
}
