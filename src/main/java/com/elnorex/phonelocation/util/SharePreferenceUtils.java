/*
 * Wraps one private preferences file in static methods. initSharePreference must run first,
 * because put, get and remove all use the field it sets and would otherwise hit a null reference.
 */
package com.elnorex.phonelocation.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App settings in SharedPreferences; the value's type follows the value (or default) given.
 */
public class SharePreferenceUtils {
    private static final String PREFS_NAME = "share_data";
    private static SharedPreferences preferences;

    public static void initSharePreference(Context context) {
        // Taking the application context keeps the static field from holding on to an activity.
        preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = preferences.edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Any other type is stored as text; a Double 1.5, for example, becomes the string
            // "1.5" and must be read back with a String default.
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply updates the in-memory values at once and writes to disk in the background,
        // returning no success flag.
        editor.apply();
    }

    public static Object get(String key, Object defaultValue) {
        if (defaultValue instanceof Boolean) {
            // The default's type picks the getter, so it must match how the key was stored;
            // reading an Integer-stored key with a Long default throws ClassCastException.
            return preferences.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return preferences.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return preferences.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return preferences.getFloat(key, (Float) defaultValue);
        }
        return preferences.getString(key, defaultValue == null ? null : defaultValue.toString());
    }

    public static void remove(String key) {
        preferences.edit().remove(key).apply();
    }
}
