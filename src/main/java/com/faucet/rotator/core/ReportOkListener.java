/*
 * Reads the report form in view when OK is pressed and sends its values, together with the current
 * faucet's id, as one server update.
 */
package com.faucet.rotator.core;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.faucet.rotator.core.data.Faucet;
import com.melvevia.starssky.altcoinfaucetrotator.R;
import com.melvevia.starssky.altcoinfaucetrotator.WebviewFaucet;

/**
 * Sends the report form's min, max, time and ad choice for the shown faucet to the server. An
 * empty field sends the faucet's current value.
 */
public class ReportOkListener implements DialogInterface.OnClickListener {

    private final WebviewFaucet activity;
    private final View view;

    public ReportOkListener(WebviewFaucet activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Faucet faucet = WebviewFaucet.getFaucet(activity);
        if (faucet == null) {
            return;
        }
        // Take faucet 7 with min left blank and minReward 5, max typed as 20, time blank with
        // timer 60, and the ad button checked: this gives &fid=7&min=5&max=20&time=60&ad=true&.
        // isChecked always adds true or false.
        String link = "&fid=" + faucet.id
                + "&min=" + entered(R.id.min, faucet.minReward)
                + "&max=" + entered(R.id.max, faucet.maxReward)
                + "&time=" + entered(R.id.time, faucet.timer)
                + "&ad=" + ((RadioButton) view.findViewById(R.id.radio_ad)).isChecked() + "&";
        Utils.sendUpdate(link, activity.getApplicationContext());
    }

    /**
     * Returns the field's trimmed text, or current as a string when the text is empty or only
     * spaces. Typed text is passed on as typed, without being parsed as a number.
     */
    private String entered(int field, int current) {
        String value = ((EditText) view.findViewById(field)).getText().toString().trim();
        return value.isEmpty() ? String.valueOf(current) : value;
    }
}
