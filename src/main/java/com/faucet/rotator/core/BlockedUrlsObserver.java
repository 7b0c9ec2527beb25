/*
 * Copies each delivery of the stored blocked urls into the WebviewFaucet's blockedUrls list in
 * place, emptying it first so that entries removed from storage also disappear here.
 */
package com.faucet.rotator.core;

import androidx.lifecycle.Observer;

import com.melvevia.starssky.altcoinfaucetrotator.WebviewFaucet;

import java.util.List;

/**
 * Keeps the rotator's blocked resources equal to the stored ones.
 */
public class BlockedUrlsObserver implements Observer<List<String>> {

    private final WebviewFaucet activity;

    public BlockedUrlsObserver(WebviewFaucet activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(List<String> urls) {
        activity.blockedUrls.clear();
        activity.blockedUrls.addAll(urls);
    }
}
