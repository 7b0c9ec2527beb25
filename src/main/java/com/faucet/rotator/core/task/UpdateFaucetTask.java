/*
 * Writes one faucet's claim time on an AsyncTask's background thread. The constructor captures
 * everything the write needs, and doInBackground makes a single DAO call and returns null, so
 * nothing follows on the main thread. Run it with execute; the write finishes some time after that
 * call returns.
 */
package com.faucet.rotator.core.task;

import android.content.Context;
import android.os.AsyncTask;

import com.melvevia.starssky.altcoinfaucetrotator.WebviewFaucet;
import com.melvevia.starssky.altcoinfaucetrotator.model.FaucetDatabase;

/**
 * Records that a faucet was claimed at the given time, so that its coin's query delivers the
 * coin's next faucet.
 */
@SuppressWarnings("deprecation")
public class UpdateFaucetTask extends AsyncTask<Void, Void, Void> {

    private final Context context;
    private final int faucetId;
    private final long time;

    public UpdateFaucetTask(WebviewFaucet activity, int faucetId, long time) {
        // Keeps the application context rather than the activity, so a pending task does not hold
        // on to the rotator screen after it closes.
        this.context = activity.getApplicationContext();
        this.faucetId = faucetId;
        this.time = time;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        FaucetDatabase.getInstance(context).dao().updateLastClaim(faucetId, time);
        return null;
    }
}
