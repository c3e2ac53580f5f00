/*
 * Chooses the preference store for crash reporting. With no ACRA configuration it returns the
 * app's default shared preferences. Otherwise it delegates to ACRA's own factory, built from the
 * same context and configuration.
 */
package com.lanrovan.android.monitorsdk.crash.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.acra.config.ACRAConfiguration;

/**
 * ACRA's preferences: those the configuration names, or the app's default ones without one.
 */
public class SharedPreferencesFactory {

    private final Context context;

    private final ACRAConfiguration config;

    public SharedPreferencesFactory(Context context, ACRAConfiguration config) {
        this.context = context;
        this.config = config;
    }

    public SharedPreferences create() {
        if (config == null) {
            return PreferenceManager.getDefaultSharedPreferences(context);
        }
        return new org.acra.prefs.SharedPreferencesFactory(context, config).create();
    }
}
