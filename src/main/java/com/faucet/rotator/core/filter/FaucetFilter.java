/*
 * A new instance has coinId 0 (any coin) but payout null, not "All".
 */
package com.faucet.rotator.core.filter;

/**
 * The faucet list's filter: coinId 0 and payout "All" mean any.
 */
public class FaucetFilter {
    public int coinId;
    public String payout;
}
