/*
 * Each method hands its argument unchanged to the matching call on the DAO that the constructor
 * takes from FaucetDatabase.getInstance, so payouts, coins, faucets and the two URL lists all go
 * into one database. The object keeps no state beyond that DAO.
 */
package com.faucet.rotator.core.data;

import android.content.Context;

import com.melvevia.starssky.altcoinfaucetrotator.model.FaucetDatabase;

/**
 * Stores what BackgroundWork downloads. Each insert replaces the row with the same key; call it
 * off the main thread.
 */
public class FaucetRepository {

    private final FaucetDao dao;

    public FaucetRepository(Context context) {
        // Fetches the DAO once. Every insert on this object then writes to the database that
        // getInstance gives for this context.
        dao = FaucetDatabase.getInstance(context).dao();
    }

    public void insertPayout(Payout payout) {
        dao.insertPayout(payout);
    }

    public void insertCoin(Coin coin) {
        dao.insertCoin(coin);
    }

    public void insertFaucet(Faucet faucet) {
        dao.insertFaucet(faucet);
    }

    public void insertBannedRes(String url) {
        dao.insertBannedRes(url);
    }

    public void insertShortLinkUrl(String url) {
        dao.insertShortLinkUrl(url);
    }
}
