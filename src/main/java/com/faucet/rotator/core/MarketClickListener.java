/*
 * Opens the store listing for this app's own package through a market: intent.
 */
package com.faucet.rotator.core;

import android.content.Intent;
import android.net.Uri;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

/**
 * Opens the app's page in the store.
 */
public class MarketClickListener implements Preference.OnPreferenceClickListener {

    private final PreferenceFragmentCompat fragment;

    public MarketClickListener(PreferenceFragmentCompat fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        Uri page = Uri.parse("market://details?id=" + fragment.requireContext().getPackageName());
        fragment.startActivity(new Intent(Intent.ACTION_VIEW, page));
        return true;
    }
}
