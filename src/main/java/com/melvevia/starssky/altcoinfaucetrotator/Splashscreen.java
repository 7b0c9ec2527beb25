/*
 * Enqueues a one-time BackgroundWork job through WorkManager. It then opens MainActivity, or Tour
 * if the tour has not been seen, and finishes itself so back does not return to this screen.
 */
package com.melvevia.starssky.altcoinfaucetrotator;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.melvevia.starssky.altcoinfaucetrotator.service.BackgroundWork;

public class Splashscreen extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splashscreen);

        OneTimeWorkRequest.Builder updateRequestBuilder =
                new OneTimeWorkRequest.Builder(BackgroundWork.class);
        // Build the one-time work request
        OneTimeWorkRequest updateWork = updateRequestBuilder.build();
        // The job is enqueued on every launch of this screen, before the next screen is chosen.
        WorkManager.getInstance(this)
                .enqueue(updateWork);

        final SharedPreferences preferences =
                PreferenceManager.getDefaultSharedPreferences(this);
        // Tour sets "_tour_viewed" to true in its onCreate. The first launch therefore shows the
        // tour, and later launches open MainActivity.
        boolean tour_viewed = preferences.getBoolean("_tour_viewed", false);

        Intent intent;

        if (tour_viewed) {
            intent = new Intent(this, MainActivity.class);
        } else {
            intent = new Intent(this, Tour.class);
        }
        startActivity(intent);
        // Finishing here removes the splash screen from the back stack.
        finish();

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
