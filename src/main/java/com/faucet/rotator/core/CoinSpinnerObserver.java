/*
 * Rebuilds the coin spinner whenever the coin list is delivered. It keeps activity.coins and the
 * spinner's names aligned index for index, so a spinner position maps straight to a coin.
 */
package com.faucet.rotator.core;

import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.lifecycle.Observer;

import com.faucet.rotator.core.data.Coin;
import com.melvevia.starssky.altcoinfaucetrotator.FaucetListActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills the filter's coin spinner: "All", then the delivered coins, with the filter's coin chosen.
 */
public class CoinSpinnerObserver implements Observer<List<Coin>> {

    private final FaucetListActivity activity;
    private final Spinner spinner;

    public CoinSpinnerObserver(FaucetListActivity activity, Spinner spinner) {
        this.activity = activity;
        this.spinner = spinner;
    }

    @Override
    public void onChanged(List<Coin> delivered) {
        List<Coin> coins = activity.coins;
        // Keeps element 0, the All entry, and drops the rest. coins must already hold that entry,
        // because subList(1, 0) on an empty list throws.
        coins.subList(1, coins.size()).clear();
        coins.addAll(delivered);
        List<String> names = new ArrayList<>();
        int selected = 0;
        for (Coin coin : coins) {
            // When no coin matches the filter, selected stays 0 and All is chosen. If an id
            // repeats, the last match wins.
            if (coin.id == FaucetListActivity.getFilter(activity).coinId) {
                selected = names.size();
            }
            names.add(coin.name);
        }
        spinner.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_spinner_dropdown_item, names));
        spinner.setSelection(selected);
    }
}
