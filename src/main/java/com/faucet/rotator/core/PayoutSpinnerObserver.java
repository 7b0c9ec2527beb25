/*
 * Refills activity.payoutOptions from each delivered payout list, hands that same list to a new
 * spinner adapter, then reselects the filter's payout.
 */
package com.faucet.rotator.core;

import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.lifecycle.Observer;

import com.faucet.rotator.core.data.Payout;
import com.melvevia.starssky.altcoinfaucetrotator.FaucetListActivity;

import java.util.List;

/**
 * Fills the filter's payout spinner: "All", then the delivered payouts, with the filter's payout
 * chosen.
 */
public class PayoutSpinnerObserver implements Observer<List<Payout>> {

    private final FaucetListActivity activity;
    private final Spinner spinner;

    public PayoutSpinnerObserver(FaucetListActivity activity, Spinner spinner) {
        this.activity = activity;
        this.spinner = spinner;
    }

    @Override
    public void onChanged(List<Payout> delivered) {
        List<String> options = activity.payoutOptions;
        // Keeps option 0 and removes the rest, so the list must not be empty.
        options.subList(1, options.size()).clear();
        for (Payout payout : delivered) {
            options.add(payout.name);
        }
        spinner.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_spinner_dropdown_item, options));
        // indexOf gives -1 for a payout that is no longer delivered, and max turns that into 0. A
        // filter naming a removed payout therefore falls back to the first option.
        spinner.setSelection(Math.max(0, options.indexOf(FaucetListActivity.getFilter(activity).payout)));
    }
}
