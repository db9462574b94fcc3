package com.eldatia.mobile_mall.databases.base_logic;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A small wrapper around one SharedPreferences file. Doubles are kept as text, so a value written
 * with putString("x", "23.1") reads back with getDouble("x") too.
 */
public class TinyDB {
    private final SharedPreferences preferences;

    public TinyDB(Context context, String name) {
        preferences = context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }

    /**
     * The stored text, or "" when there is none.
     */
    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key) {
        return preferences.getInt(key, 0);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public long getLong(String key) {
        return preferences.getLong(key, 0L);
    }

    /**
     * The stored long, or Long.MAX_VALUE when there is none.
     */
    public long getLongDefaultMaxValue(String key) {
        return preferences.getLong(key, Long.MAX_VALUE);
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    /**
     * The stored number, or 0 when there is none or it is not a number.
     */
    public double getDouble(String key) {
        try {
            return Double.parseDouble(getString(key, "0"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public void putDouble(String key, double value) {
        putString(key, String.valueOf(value));
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }

    public void clear() {
        preferences.edit().clear().apply();
    }
}
