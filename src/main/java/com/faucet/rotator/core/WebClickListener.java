/*
 * Opens the web page address from the string resources in whichever app handles an ACTION_VIEW
 * intent for it, and reports the click as handled.
 */
package com.faucet.rotator.core;

import android.content.Intent;
import android.net.Uri;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.melvevia.starssky.altcoinfaucetrotator.R;

/**
 * Opens the web page (R.string.web_url) in the browser.
 */
public class WebClickListener implements Preference.OnPreferenceClickListener {

    private final PreferenceFragmentCompat fragment;

    public WebClickListener(PreferenceFragmentCompat fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(fragment.getString(R.string.web_url))));
        return true;
    }
}
