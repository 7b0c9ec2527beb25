/*
 * Dispatches taps on the rotator's bottom navigation bar by menu id to the WebviewFaucet. A tap
 * either advances the rotation, fills the page's address field from the clipboard, or opens the
 * review or report dialogs.
 */
package com.faucet.rotator.core;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.MenuItem;

import com.faucet.rotator.core.data.Faucet;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.melvevia.starssky.altcoinfaucetrotator.R;
import com.melvevia.starssky.altcoinfaucetrotator.WebviewFaucet;

/**
 * The rotator's bottom navigation: next faucet, paste the copied address, review, report.
 */
public class NavigationListener implements BottomNavigationView.OnNavigationItemSelectedListener {

    private final WebviewFaucet activity;

    public NavigationListener(WebviewFaucet activity) {
        this.activity = activity;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.nav_next) {
            // The tap time is recorded before updateFaucet is asked for the next faucet.
            WebviewFaucet.setLastCheckTime(activity, Utils.now());
            WebviewFaucet.updateFaucet(activity);
        } else if (id == R.id.nav_paste) {
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = clipboard.getPrimaryClip();
            // An empty clipboard leaves the previously pasted address in place, and that earlier
            // address is pasted again.
            if (clip != null && clip.getItemCount() > 0) {
                // coerceToText turns non-text clips, such as uris, into text; trim then drops
                // surrounding spaces and newlines.
                WebviewFaucet.setPastedAddress(activity, clip.getItemAt(0).coerceToText(activity).toString().trim());
            }
            Faucet faucet = WebviewFaucet.getFaucet(activity);
            // Without a current faucet there is no addressSelector to target, so nothing is
            // pasted.
            if (faucet != null) {
                Utils.pasteAddress(WebviewFaucet.getWebView(activity), WebviewFaucet.getPastedAddress(activity), faucet.addressSelector);
            }
        } else if (id == R.id.nav_review) {
            WebviewFaucet.openReview(activity);
        } else if (id == R.id.nav_report) {
            WebviewFaucet.openReportOptions(activity);
        }
        // Returning false tells BottomNavigationView not to show the item as selected, so each
        // item acts as a one-shot button.
        return false;
    }
}
