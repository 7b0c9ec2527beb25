/*
 * Tests what a launch leaves behind. Every table must hold exactly what the server serves. A
 * second refresh must replace rows by key without losing a recorded claim time. On a first run the
 * tour hands over to home, whose menu and rows open the other screens. count runs raw SQL through
 * the database and reads the single COUNT column.
 */
package com.melvevia.starssky.altcoinfaucetrotator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.widget.ListView;

import com.melvevia.starssky.altcoinfaucetrotator.model.FaucetDatabase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import start.Host;

public class LaunchTest extends AppTest {

    private long count(String table) {
        // The table name is joined into the SQL text, so only the fixed names in tables reach it.
        try (Cursor c = FaucetDatabase.getInstance(RuntimeEnvironment.getApplication()).query("SELECT COUNT(*) FROM " + table, null)) {
            c.moveToFirst();
            return c.getLong(0);
        }
    }

    @Test
    public void refreshStoresEverythingServedAndReplacesRowsKeepingRotation() throws Exception {
        launch();
        String[] tables = {"Payout", "Coin", "Faucet", "BannedRes", "ShortLinkUrl"};
        // Expected counts, in the same order as tables.
        long[] served = {3, 4, 6, 2, 2};
        for (int i = 0; i < tables.length; i++) {
            assertEquals(tables[i], served[i], count(tables[i]));
        }
        // Records a claim of 77 on faucet 1 and waits for it. The server then renames that faucet,
        // so the second launch must overwrite the row.
        FaucetDatabase.executor.submit(() -> FaucetDatabase.getInstance(RuntimeEnvironment.getApplication()).dao().updateLastClaim(1, 77)).get();
        server.faucet(1).put("name", "Renamed");
        launch();
        for (int i = 0; i < tables.length; i++) {
            // Unchanged counts after the second refresh show that rows were replaced rather than
            // added.
            assertEquals(tables[i], served[i], count(tables[i]));
        }
        try (Cursor c = FaucetDatabase.getInstance(RuntimeEnvironment.getApplication()).query("SELECT name, lastClaim FROM Faucet WHERE id = 1", null)) {
            c.moveToFirst();
            assertEquals("Renamed", c.getString(0));
            // The new name with lastClaim still 77 shows that the replacing insert keeps the
            // locally recorded claim time.
            assertEquals(77, c.getLong(1));
        }
    }

    @Test
    public void freshStartShowsTourThenHomeListsCoinsAndOpensEachScreen() throws Exception {
        // A fresh start with no prior launch in this test shows the tour.
        Activity tour = launch();
        assertTrue(tour instanceof Tour);
        assertTrue(Host.texts(tour).contains(tour.getString(R.string.tour_title_a)));
        ((Tour) tour).onSkipPressed(null);
        Activity home = Host.follow(tour);
        ListView coins = home.findViewById(R.id.coin_list);
        waitFor(() -> coins.getCount() == 4);

        // A second launch after the tour was skipped goes straight to home.
        assertTrue(launch() instanceof MainActivity);
        shadowOf(home).clickMenuItem(R.id.action_faucet_list);
        assertTrue(Host.follow(home) instanceof FaucetListActivity);
        shadowOf(home).clickMenuItem(R.id.action_info);
        assertTrue(Host.follow(home) instanceof InfoActivity);
        // Position 1 is the second coin, whose id must reach the rotator as COINID 1000.
        coins.performItemClick(null, 1, 1);
        Activity rotator = Host.follow(home);
        assertEquals(1000, rotator.getIntent().getIntExtra("COINID", 0));
    }
}
