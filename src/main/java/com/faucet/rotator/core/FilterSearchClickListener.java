/*
 * Handles the filter dialog's search button by asking FaucetListActivity to reload its faucets.
 * The dialog and which arguments are ignored, so any button wired here does the same.
 */
package com.faucet.rotator.core;

import android.content.DialogInterface;

import com.melvevia.starssky.altcoinfaucetrotator.FaucetListActivity;

/**
 * Search in the filter dialog: reloads the list with the filter.
 */
public class FilterSearchClickListener implements DialogInterface.OnClickListener {

    private final FaucetListActivity activity;

    public FilterSearchClickListener(FaucetListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        FaucetListActivity.reloadFaucets(activity);
    }
}
