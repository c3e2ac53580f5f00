package com.selravo.wjz.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * SharedPreferences by value type: the default value's type picks how a key is read, the
 * value's type how it is written.
 */
public class PreferenceStore {

    private final SharedPreferences preferences;

    /**
     * The app's default preference file.
     */
    public PreferenceStore(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public PreferenceStore(Context context, String file) {
        preferences = context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(String key, T def) {
        Object value;
        if (def instanceof Boolean) {
            value = preferences.getBoolean(key, (Boolean) def);
        } else if (def instanceof Integer) {
            value = preferences.getInt(key, (Integer) def);
        } else if (def instanceof Long) {
            value = preferences.getLong(key, (Long) def);
        } else if (def instanceof Float) {
            value = preferences.getFloat(key, (Float) def);
        } else {
            value = preferences.getString(key, (String) def);
        }
        return (T) value;
    }

    /**
     * Writes the value by its type; null removes the key.
     */
    public void put(String key, Object value) {
        SharedPreferences.Editor editor = preferences.edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, value.toString());
        }
        editor.apply();
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }

    /**
     * Same as {@link #get(String, Object)}.
     */
    public String getString(String key, String def) {
        return get(key, def);
    }

    /**
     * Same as {@link #put(String, Object)}.
     */
    public void putString(String key, String value) {
        put(key, value);
    }
}
