/*
 * Copies each delivery of the stored allowed urls into the WebviewFaucet's allowedUrls list,
 * changing that list in place rather than swapping in a new one.
 */
package com.faucet.rotator.core;

import androidx.lifecycle.Observer;

import com.melvevia.starssky.altcoinfaucetrotator.WebviewFaucet;

import java.util.List;

/**
 * Keeps the rotator's allowed links (the stored shortlink urls) equal to the stored ones.
 */
public class AllowedUrlsObserver implements Observer<List<String>> {

    private final WebviewFaucet activity;

    public AllowedUrlsObserver(WebviewFaucet activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(List<String> urls) {
        // Clearing first means urls deleted from storage leave the list too.
        activity.allowedUrls.clear();
        activity.allowedUrls.addAll(urls);
    }
}
