/*
 * Tests the faucet list against the server's six faucets. They are filtered through the dialog's
 * coin and payout spinners, requeried after a claim time changes while a filter is set, and preset
 * by the COINID the screen is opened with. open runs a full launch first, so the database holds
 * the served rows before the list starts.
 */
package com.melvevia.starssky.altcoinfaucetrotator;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.DialogInterface;
import android.database.DataSetObserver;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import com.melvevia.starssky.altcoinfaucetrotator.model.FaucetDatabase;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import start.Host;

public class FaucetListActivityTest extends AppTest {

    private FaucetListActivity open(int coinId) throws Exception {
        Activity home = launch();
        return (FaucetListActivity) Host.start(new Intent(home, FaucetListActivity.class).putExtra("COINID", coinId));
    }

    /**
     * coin and payout are spinner positions, not ids; expected is the row count the list must
     * reach after OK.
     */
    private void filter(FaucetListActivity list, int coin, int payout, int expected) throws Exception {
        shadowOf(list).clickMenuItem(R.id.action_faucet_filter);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        Spinner coins = dialog.findViewById(R.id.currency);
        Spinner payouts = dialog.findViewById(R.id.payout);
        // 5 and 4 entries are one more than the 4 coins and 3 payouts that LaunchTest counts in
        // the database.
        waitFor(() -> coins.getCount() == 5 && payouts.getCount() == 4);
        coins.setSelection(coin);
        payouts.setSelection(payout);
        waitFor(() -> true);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> list.listView.getCount() == expected);
    }

    @Test
    public void listsAllThenFiltersByCoinPayoutOrBoth() throws Exception {
        FaucetListActivity list = open(0);
        waitFor(() -> list.listView.getCount() == 6);
        filter(list, 2, 0, 3);          // Bitcoin (1000), All payouts
        filter(list, 0, 1, 2);          // All coins, Direct
        filter(list, 2, 3, 1);          // Bitcoin on FaucetPay
        assertEquals("Bit Drops", list.faucets.get(0).name);
        Set<Integer> shown = new HashSet<>();
        // Records the list size at every adapter change from here on.
        list.adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                shown.add(list.faucets.size());
            }
        });
        // Claims faucet 2 at time 5 on the database executor and blocks on get until the write is
        // done.
        FaucetDatabase.executor.submit(() -> FaucetDatabase.getInstance(list).dao().updateLastClaim(2, 5)).get();
        // Gives the requery time to finish off the main thread before waitFor idles the looper to
        // deliver it.
        Thread.sleep(500);
        waitFor(() -> !shown.isEmpty());
        // Every change must still show exactly one row, which proves the requery kept the
        // Bitcoin-on-FaucetPay filter.
        assertEquals(Collections.singleton(1), shown);
        // Position 0 in both spinners clears the filter, and all six faucets return.
        filter(list, 0, 0, 6);
        // android.R.id.home is the action bar's up button, which must finish the list.
        shadowOf(list).clickMenuItem(android.R.id.home);
        assertEquals(true, list.isFinishing());
    }

    @Test
    public void startsFilteredToTheCoinItIsOpenedWith() throws Exception {
        // Coin 2000 has one faucet, so the list starts filtered without the dialog being used.
        FaucetListActivity list = open(2000);
        waitFor(() -> list.listView.getCount() == 1);
        assertEquals("Ether Drip", list.faucets.get(0).name);
    }
}
