/*
 * Writes the chosen coin's id into the list filter. It relies on activity.coins having the same
 * order as the spinner's items, which CoinSpinnerObserver builds.
 */
package com.faucet.rotator.core;

import android.view.View;
import android.widget.AdapterView;

import com.melvevia.starssky.altcoinfaucetrotator.FaucetListActivity;

/**
 * Sets the filter's coin from the chosen item of the coin spinner.
 */
public class CurrencySelectedListener implements AdapterView.OnItemSelectedListener {

    private final FaucetListActivity activity;

    public CurrencySelectedListener(FaucetListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // position indexes activity.coins directly, so position 0 gives the All entry's id.
        FaucetListActivity.getFilter(activity).coinId = activity.coins.get(position).id;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
