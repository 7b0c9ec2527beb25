/*
 * Collects the star rating and review text from the review dialog's view and sends them with the
 * current faucet's id as a server update.
 */
package com.faucet.rotator.core;

import android.content.DialogInterface;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import com.faucet.rotator.core.data.Faucet;
import com.melvevia.starssky.altcoinfaucetrotator.R;
import com.melvevia.starssky.altcoinfaucetrotator.WebviewFaucet;

/**
 * Sends the rating and review entered in review_dialog for the shown faucet to the server.
 */
public class ReviewClickListener implements DialogInterface.OnClickListener {

    private final WebviewFaucet activity;
    private final View view;

    public ReviewClickListener(WebviewFaucet activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Faucet faucet = WebviewFaucet.getFaucet(activity);
        // When no faucet is shown, nothing is sent.
        if (faucet == null) {
            return;
        }
        // getRating returns a float, and Math.round sends whole stars, so 3.5 becomes 4.
        int rating = Math.round(((RatingBar) view.findViewById(R.id.rating)).getRating());
        // The review is not trimmed and may be empty. Uri.encode below keeps its spaces and
        // ampersands from splitting the query.
        String review = ((EditText) view.findViewById(R.id.review)).getText().toString();
        Utils.sendUpdate("&fid=" + faucet.id + "&rating=" + rating + "&review=" + Uri.encode(review) + "&",
                activity.getApplicationContext());
    }
}
