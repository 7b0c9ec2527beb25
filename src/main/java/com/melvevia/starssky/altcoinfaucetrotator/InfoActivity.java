package com.melvevia.starssky.altcoinfaucetrotator;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.preference.Preference;

import b.b.a.k;
import b.m.a.Q;
import b.s.p;

import com.faucet.rotator.core.ForumClickListener;
import com.faucet.rotator.core.MarketClickListener;
import com.faucet.rotator.core.TourClickListener;
import com.faucet.rotator.core.WebClickListener;

/**
 * Shows the info preference screen in R.id.settings, with an Up arrow that closes the activity.
 */
public class InfoActivity extends k {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_activity);
        Q transaction = getSupportFragmentManager().a();
        transaction.a(R.id.settings, new InfoActivity.SettingsFragment());
        transaction.a();
        b.b.a.a_2 supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.c(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up finishes this activity, returning to whatever screen opened it.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds the screen from info_preferences. The keys "forum", "web", "tour" and "market" must
     * exist in that XML, because the lookups below are used without a null check.
     */
    public static class SettingsFragment extends p implements Preference.d_2 {

        @Override
        public void a(Bundle savedInstanceState, String rootKey) {
            a(R.xml.info_preferences, rootKey);

            Preference forumLink = a("forum");
            Preference webLink = a("web");
            Preference tour = a("tour");
            Preference market = a("market");

            forumLink.a(new ForumClickListener(this));
            webLink.a(new WebClickListener(this));

            market.a(new MarketClickListener(this));
            tour.a(new TourClickListener(this));
        }

        @Override
        public boolean a(Preference preference) {
            return false;
        }
    }
}
