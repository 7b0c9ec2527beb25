/*
 * Shows six intro slides with AppIntro and writes "_tour_viewed" as true as soon as it is created,
 * which Splashscreen reads to skip the tour on later launches. On done or skip it opens
 * MainActivity and then finishes. When it was started with the "FROM_INFO" extra set to true, it
 * only finishes.
 */
package com.melvevia.starssky.altcoinfaucetrotator;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.fragment.app.Fragment;

import com.github.appintro.AppIntro;
import com.github.appintro.AppIntroFragment;
import com.melvevia.starssky.altcoinfaucetrotator.util.SmartFaucetRotatorApplication;

public class Tour extends AppIntro {

    /**
     * Stays false when the intent has no extras or lacks "FROM_INFO". It decides whether done and
     * skip start MainActivity.
     */
    public boolean fromInfo = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SmartFaucetRotatorApplication.applyNightMode(this);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // The false default covers extras that exist but carry no "FROM_INFO" key.
            fromInfo = extras.getBoolean("FROM_INFO", false);
        }

        AppIntroFragment frag = AppIntroFragment.newInstance(
                getString(R.string.tour_title_a),
                getString(R.string.tour_description_a)
                , R.drawable.btc
                , R.drawable.back_slide1);

        addSlide(frag);

        addSlide(
                AppIntroFragment.newInstance(
                        getString(R.string.tour_title_b),
                        getString(R.string.tour_description_b),
                        R.drawable.ethereum,
                        R.drawable.back_slide2)
        );

        addSlide(
                AppIntroFragment.newInstance(
                        getString(R.string.tour_title_c),
                        getString(R.string.tour_description_c),
                        R.drawable.doge,
                        R.drawable.back_slide3)
        );

        addSlide(
                AppIntroFragment.newInstance(
                        getString(R.string.tour_title_d),
                        getString(R.string.tour_description_d),
                        R.drawable.bch,
                        R.drawable.back_slide4)
        );

        addSlide(
                AppIntroFragment.newInstance(
                        getString(R.string.tour_title_e),
                        getString(R.string.tour_description_e),
                        R.drawable.ltc,
                        R.drawable.back_slide5)
        );

        // The sixth slide reuses the first slide's background, back_slide1.
        addSlide(
                AppIntroFragment.newInstance(
                        getString(R.string.tour_title_f),
                        getString(R.string.tour_description_f),
                        R.drawable.dash,
                        R.drawable.back_slide1)
        );

        // Runs once after all slides are added, putting the tour in AppIntro's immersive mode.
        setImmersiveMode();

        final SharedPreferences preferences =
                PreferenceManager.getDefaultSharedPreferences(this);
        final SharedPreferences.Editor editor = preferences.edit();
        // The flag is written during onCreate, so leaving the tour before the last slide still
        // counts as viewed.
        editor.putBoolean("_tour_viewed", true);
        // commit writes synchronously and finishes before onCreate returns.
        editor.commit();
    }

    @Override
    public void onDonePressed(Fragment currentFragment) {
        Intent intent;
        // With FROM_INFO set, finish alone ends the tour and no new screen is started.
        if (!fromInfo) {
            intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        }
        finish();
    }

    @Override
    public void onSkipPressed(Fragment currentFragment) {
        Intent intent;
        // Skip acts exactly like done: MainActivity opens unless FROM_INFO is set, and the tour
        // finishes either way.
        if (!fromInfo) {
            intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        }
        finish();
    }
}
