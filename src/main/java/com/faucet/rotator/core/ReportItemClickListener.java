/*
 * Turns the tapped entry of the report list into a server update that names the current faucet and
 * the entry's text.
 */
package com.faucet.rotator.core;

import android.content.DialogInterface;
import android.net.Uri;

import com.faucet.rotator.core.data.Faucet;
import com.melvevia.starssky.altcoinfaucetrotator.R;
import com.melvevia.starssky.altcoinfaucetrotator.WebviewFaucet;

/**
 * Sends the chosen report item for the shown faucet to the server.
 */
public class ReportItemClickListener implements DialogInterface.OnClickListener {

    private final WebviewFaucet activity;

    public ReportItemClickListener(WebviewFaucet activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Faucet faucet = WebviewFaucet.getFaucet(activity);
        if (faucet == null) {
            // With no faucet shown the tap is dropped, since there is no id to report.
            return;
        }
        // which indexes R.array.report_items, so the dialog's list must be built from the same
        // array in the same order.
        String report = activity.getResources().getStringArray(R.array.report_items)[which];
        // The text is passed through Uri.encode because it travels as a query value.
        Utils.sendUpdate("&fid=" + faucet.id + "&report=" + Uri.encode(report) + "&", activity.getApplicationContext());
    }
}
