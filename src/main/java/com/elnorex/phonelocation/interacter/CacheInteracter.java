/*
 * Stores the last own position as two strings in a private preferences file and parses them back
 * on read. A saved 0 therefore cannot be told apart from no saved value.
 */
package com.elnorex.phonelocation.interacter;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The last known own position, kept in SharedPreferences; 0 when none.
 */
public class CacheInteracter {
    private static final String PREFS_NAME = "location_cache";
    private static final String KEY_LATITUDE = "latitude";
    private static final String KEY_LONGITUDE = "longitude";

    private final SharedPreferences preferences;

    public CacheInteracter(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public double getLatitude() {
        // Kept as a string because SharedPreferences has no double type; String.valueOf and
        // parseDouble round-trip the full double value.
        return Double.parseDouble(preferences.getString(KEY_LATITUDE, "0"));
    }

    public void setLatitude(double latitude) {
        // apply writes to disk in the background, but a get right after already sees the new
        // value.
        preferences.edit().putString(KEY_LATITUDE, String.valueOf(latitude)).apply();
    }

    public double getLongitude() {
        return Double.parseDouble(preferences.getString(KEY_LONGITUDE, "0"));
    }

    public void setLongitude(double longitude) {
        preferences.edit().putString(KEY_LONGITUDE, String.valueOf(longitude)).apply();
    }
}
