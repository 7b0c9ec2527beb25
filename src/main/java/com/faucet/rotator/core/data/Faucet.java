/*
 * Plain data holder for one faucet, filled by Utils.parseFaucet or by FaucetDaoImpl's row reader.
 */
package com.faucet.rotator.core.data;

/**
 * A row of the Faucet table. lastClaim is the app's own rotation state: when this faucet was
 * last claimed, in Utils.now()'s unit; a refresh from the server keeps it.
 */
public class Faucet {
    public int id;
    public String name;
    public String url;
    public String script;
    public String addressSelector;
    public int minReward;
    public int maxReward;
    public int timer;
    public boolean hard;
    public boolean registrationRequired;
    public String payout;
    public boolean manualCashout;
    public int coinId;
    /**
     * Stays 0 for a faucet never claimed, which sorts it first in the next-faucet query.
     */
    public long lastClaim;
}
