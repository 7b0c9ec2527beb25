/*
 * Receives the next faucet for the current coin, records it on the WebviewFaucet, and loads its
 * page in the WebView.
 */
package com.faucet.rotator.core;

import androidx.lifecycle.Observer;

import com.faucet.rotator.core.data.Faucet;
import com.melvevia.starssky.altcoinfaucetrotator.R;
import com.melvevia.starssky.altcoinfaucetrotator.WebviewFaucet;

/**
 * Takes the faucet to claim that the coin's query delivers and loads it; a coin with no faucet
 * says so in the title.
 */
public class FaucetObserver implements Observer<Faucet> {

    private final WebviewFaucet activity;

    public FaucetObserver(WebviewFaucet activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(Faucet faucet) {
        // The faucet is stored even when it is null, so the report and review handlers then find
        // no faucet and send nothing.
        WebviewFaucet.setFaucet(activity, faucet);
        if (faucet == null) {
            activity.setTitle(R.string.no_faucet);
            return;
        }
        activity.setTitle(faucet.name);
        WebviewFaucet.getWebView(activity).loadUrl(faucet.url);
    }
}
