/*
 * Stores the payout name at the chosen spinner position in the list filter. It relies on
 * payoutOptions and the spinner sharing one order.
 */
package com.faucet.rotator.core;

import android.view.View;
import android.widget.AdapterView;

import com.melvevia.starssky.altcoinfaucetrotator.FaucetListActivity;

/**
 * Sets the filter's payout from the chosen item of the payout spinner.
 */
public class PayoutSelectedListener implements AdapterView.OnItemSelectedListener {

    private final FaucetListActivity activity;

    public PayoutSelectedListener(FaucetListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 gives the first option, which PayoutSpinnerObserver keeps as the All entry.
        FaucetListActivity.getFilter(activity).payout = activity.payoutOptions.get(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
