/*
 * Shows an information screen, built from the info_preferences XML inside a preference fragment,
 * with an up arrow that closes the activity. The fragment gives each of the "forum", "web", "tour"
 * and "market" preferences its own click listener and passes itself to each one.
 */
package com.melvevia.starssky.altcoinfaucetrotator;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.faucet.rotator.core.ForumClickListener;
import com.faucet.rotator.core.MarketClickListener;
import com.faucet.rotator.core.TourClickListener;
import com.faucet.rotator.core.WebClickListener;

public class InfoActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_activity);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace, rather than add, means running onCreate again still leaves a single fragment in
        // the R.id.settings container.
        transaction.replace(R.id.settings, new InfoActivity.SettingsFragment());
        transaction.commit();
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen. Other items go to the default handling.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public static class SettingsFragment extends PreferenceFragmentCompat implements Preference.OnPreferenceClickListener {

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            setPreferencesFromResource(R.xml.info_preferences, rootKey);

            // Each key must exist in info_preferences, because the results are used below without
            // a null check.
            Preference forumLink = findPreference("forum");
            Preference webLink = findPreference("web");
            Preference tour = findPreference("tour");
            Preference market = findPreference("market");

            forumLink.setOnPreferenceClickListener(new ForumClickListener(this));
            webLink.setOnPreferenceClickListener(new WebClickListener(this));

            market.setOnPreferenceClickListener(new MarketClickListener(this));
            tour.setOnPreferenceClickListener(new TourClickListener(this));
        }

        @Override
        public boolean onPreferenceClick(Preference preference) {
            return false;
        }
    }
}
