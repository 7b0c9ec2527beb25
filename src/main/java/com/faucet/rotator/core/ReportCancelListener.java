/*
 * Closes the report dialog without sending anything; the button index is not checked.
 */
package com.faucet.rotator.core;

import android.content.DialogInterface;

import com.melvevia.starssky.altcoinfaucetrotator.WebviewFaucet;

/**
 * Cancel in the report form: closes it and sends nothing.
 */
public class ReportCancelListener implements DialogInterface.OnClickListener {

    private final WebviewFaucet activity;

    public ReportCancelListener(WebviewFaucet activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
