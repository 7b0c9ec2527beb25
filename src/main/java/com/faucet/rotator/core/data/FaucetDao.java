/*
 * Declares the reads that the screens observe and the writes that fill the tables and move the
 * rotation on; FaucetDaoImpl supplies them.
 */
package com.faucet.rotator.core.data;

import androidx.lifecycle.LiveData;

import java.util.List;

/**
 * Queries and writes of the faucet database. The queries are LiveData that deliver again after
 * each write to their tables. The writes must run off the main thread.
 */
public interface FaucetDao {

    LiveData<List<Faucet>> getAllFaucets();

    /**
     * payout must equal the stored string exactly.
     */
    LiveData<List<Faucet>> getFaucetsByPayout(String payout);

    LiveData<List<Faucet>> getFaucetsByCoin(int coinId);

    LiveData<List<Faucet>> getFaucetsByPayoutAndCoin(String payout, int coinId);

    LiveData<List<Coin>> getCoins();

    LiveData<List<Payout>> getPayouts();

    LiveData<List<String>> getBlockedUrls();

    LiveData<List<String>> getAllowedUrls();

    /** The coin's faucet to claim next: the one claimed longest ago. */
    LiveData<Faucet> getFaucetForCoin(int coinId);

    /**
     * Same as getFaucetForCoin with the coin id fixed at 1000; the 2000 and 3000 variants below
     * follow the same pattern.
     */
    LiveData<Faucet> getFaucetForCoin1000();

    LiveData<Faucet> getFaucetForCoin2000();

    LiveData<Faucet> getFaucetForCoin3000();

    void insertPayout(Payout payout);

    void insertCoin(Coin coin);

    /** Replaces the faucet with the same id, keeping its lastClaim. */
    void insertFaucet(Faucet faucet);

    void insertBannedRes(String url);

    void insertShortLinkUrl(String url);

    /**
     * Setting lastClaim to the current time moves the faucet to the back of its coin's rotation.
     */
    void updateLastClaim(int faucetId, long time);
}
