/*
 * Binds faucets to faucet_item rows of a list view, reusing recycled rows and writing the name,
 * reward range, timer and payout texts for each faucet.
 */
package com.faucet.rotator.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.faucet.rotator.core.data.Faucet;
import com.melvevia.starssky.altcoinfaucetrotator.R;

import java.util.List;

/**
 * Rows of the faucet list: name, reward range, timer and payout of each faucet.
 */
public class FaucetAdapter extends ArrayAdapter<Faucet> {

    public FaucetAdapter(Context context, List<Faucet> faucets) {
        super(context, R.layout.faucet_item, faucets);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is; otherwise the layout is inflated with attachToRoot
        // false, so the list view adds the row itself.
        View row = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.faucet_item, parent, false);
        // Example: minReward 5, maxReward 20 and timer 60 show "5 - 20" and "60 min".
        Faucet faucet = getItem(position);
        ((TextView) row.findViewById(R.id.name)).setText(faucet.name);
        ((TextView) row.findViewById(R.id.reward)).setText(faucet.minReward + " - " + faucet.maxReward);
        ((TextView) row.findViewById(R.id.timer)).setText(faucet.timer + " min");
        ((TextView) row.findViewById(R.id.payout)).setText(faucet.payout);
        return row;
    }
}
