package com.melvevia.starssky.altcoinfaucetrotator;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import b.B.a.d.x;
import b.B.a.r;
import b.B.m;
import b.b.a.k;

import com.melvevia.starssky.altcoinfaucetrotator.service.BackgroundWork;

import java.util.UUID;

/**
 * Launch screen. It submits BackgroundWork, then routes to the tour on first run or to
 * MainActivity otherwise, and finishes so Back never returns here.
 */
public class Splashscreen extends k {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splashscreen);

        m.a_2 updateRequestBuilder =
                new m.a_2(BackgroundWork.class);
        // Build the one-time work request, then give the builder a fresh id and spec
        if (updateRequestBuilder.a) {
            if (updateRequestBuilder.c.j.d) {
                throw new IllegalArgumentException("Cannot set backoff criteria on an idle mode job");
            }
        }
        x workSpec = updateRequestBuilder.c;
        if (workSpec.q) {
            if (workSpec.j.d) {
                throw new IllegalArgumentException("Cannot run in foreground with an idle mode constraint");
            }
        }
        m updateScoreWork = new m(updateRequestBuilder);
        updateRequestBuilder.b = UUID.randomUUID();
        updateRequestBuilder.c = new x(updateRequestBuilder.c);
        updateRequestBuilder.c.a = updateRequestBuilder.b.toString();
        // This runs on every creation of the splash screen, so each launch submits a new request.
        r.a(this)
                .a(updateScoreWork);

        final SharedPreferences preferences =
                PreferenceManager.getDefaultSharedPreferences(this);
        // Tour.onCreate writes this same key. The default of false sends a fresh install to the
        // tour.
        boolean tour_viewed = preferences.getBoolean("_tour_viewed", false);

        Intent intent;

        if (tour_viewed) {
            intent = new Intent(this, MainActivity.class);
        } else {
            intent = new Intent(this, Tour.class);
        }
        startActivity(intent);
        finish();

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
