/*
 * Holds an Application subclass whose onCreate only defers to the framework, plus a static helper
 * that maps the default shared preference "darkmode" onto AppCompat's default night mode.
 */
package com.melvevia.starssky.altcoinfaucetrotator.util;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AppCompatDelegate;

public class SmartFaucetRotatorApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * Applies the default night mode from the "darkmode" preference:
     * 2 (night) when enabled, 1 (day) otherwise.
     */
    public static void applyNightMode(Context context) {
        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // A missing key reads as false, so day mode applies until the preference is stored.
        final boolean enabled = sharedPreferences.getBoolean("darkmode", false);
        if (enabled) {
            // The default night mode is global to the process, so it affects every AppCompat
            // activity, not only the passed context.
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
    }
}
