/*
 * Starts the Tour activity from a preference click and marks the intent with the FROM_INFO extra.
 */
package com.faucet.rotator.core;

import android.content.Intent;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.melvevia.starssky.altcoinfaucetrotator.Tour;

/**
 * Opens the tour from the info screen: its Done and Skip then return here.
 */
public class TourClickListener implements Preference.OnPreferenceClickListener {

    private final PreferenceFragmentCompat fragment;

    public TourClickListener(PreferenceFragmentCompat fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        Intent intent = new Intent(fragment.requireContext(), Tour.class);
        intent.putExtra("FROM_INFO", true);
        fragment.startActivity(intent);
        // Returning true consumes the click.
        return true;
    }
}
