/*
 * Opens the forum address from the string resources in whichever app handles an ACTION_VIEW intent
 * for it.
 */
package com.faucet.rotator.core;

import android.content.Intent;
import android.net.Uri;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.melvevia.starssky.altcoinfaucetrotator.R;

/**
 * Opens the forum page (R.string.forum_url) in the browser.
 */
public class ForumClickListener implements Preference.OnPreferenceClickListener {

    private final PreferenceFragmentCompat fragment;

    public ForumClickListener(PreferenceFragmentCompat fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(fragment.getString(R.string.forum_url))));
        // Returning true marks the click as handled by this listener.
        return true;
    }
}
