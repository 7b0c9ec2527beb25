/*
 * Checks the info screen's preferences. The forum, web and market entries must each start an
 * ACTION_VIEW intent with the expected URI. The tour entry opens a Tour that finishes on Done
 * without starting anything. The dark mode switch must flip the app-wide night mode. After each
 * toggle another screen is started before the mode is read.
 */
package com.melvevia.starssky.altcoinfaucetrotator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.preference.PreferenceFragmentCompat;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import start.Host;

public class InfoActivityTest extends AppTest {

    @Test
    public void linksOpenTourReturnsAndDarkModeSwitchSetsNightMode() throws Exception {
        InfoActivity info = (InfoActivity) Host.start(new Intent(RuntimeEnvironment.getApplication(), InfoActivity.class));
        PreferenceFragmentCompat screen = (PreferenceFragmentCompat) info.getSupportFragmentManager().findFragmentById(R.id.settings);
        String[][] links = {{"forum", info.getString(R.string.forum_url)}, {"web", info.getString(R.string.web_url)},
                {"market", "market://details?id=com.melvevia.starssky.altcoinfaucetrotator"}};
        for (String[] link : links) {
            // Each click must start one activity; getNextStartedActivity takes them in click
            // order.
            screen.findPreference(link[0]).performClick();
            Intent intent = shadowOf(info).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(link[1], intent.getDataString());
        }
        screen.findPreference("tour").performClick();
        Tour tour = (Tour) Host.follow(info);
        tour.onDonePressed(null);
        assertTrue(tour.isFinishing());
        assertNull(shadowOf(tour).getNextStartedActivity());

        // In a fresh test the switch starts off, so this click should give MODE_NIGHT_YES and the
        // next one MODE_NIGHT_NO.
        screen.findPreference("darkmode").performClick();
        Activity home = Host.start(new Intent(info, MainActivity.class));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        screen.findPreference("darkmode").performClick();
        Host.start(new Intent(home, FaucetListActivity.class).putExtra("COINID", 0));
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
    }
}
