/*
 * Opens the file once in the constructor and keeps it in a final field, so each put and get on one
 * instance works on the same file; two instances opened with the same name share the same stored
 * data.
 */
package com.obdedor.JiaBianSupermarket.ui.base.pref;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Typed reads and writes over one private SharedPreferences file. Subclasses name the file and
 * the keys; each getter takes the default returned for a missing key.
 */
public class BasePreferences {

    private final SharedPreferences preferences;

    public BasePreferences(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    protected void putString(String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a get right after
        // sees the new value even before it is saved.
        preferences.edit().putString(key, value).apply();
    }

    protected String getString(String key, String defValue) {
        // Reading a key stored under another type, such as an int read here, throws
        // ClassCastException.
        return preferences.getString(key, defValue);
    }

    protected void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    protected boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    protected void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    protected int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    protected void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    protected long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }
}
