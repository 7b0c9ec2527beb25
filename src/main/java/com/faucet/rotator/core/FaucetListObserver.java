/*
 * Copies each delivered faucet list into the list that the activity's adapter shows, then tells
 * the adapter to redraw.
 */
package com.faucet.rotator.core;

import androidx.lifecycle.Observer;

import com.faucet.rotator.core.data.Faucet;
import com.melvevia.starssky.altcoinfaucetrotator.FaucetListActivity;

import java.util.List;

/**
 * Puts the delivered faucets into the list screen.
 */
public class FaucetListObserver implements Observer<List<Faucet>> {

    private final FaucetListActivity activity;

    public FaucetListObserver(FaucetListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(List<Faucet> faucets) {
        List<Faucet> shown = FaucetListActivity.getFaucets(activity);
        shown.clear();
        shown.addAll(faucets);
        // The shown list is changed in place, so the adapter only draws the new rows after this
        // notification.
        FaucetListActivity.getAdapter(activity).notifyDataSetChanged();
    }
}
