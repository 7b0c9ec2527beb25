/*
 * A plain record with one public field, read and written directly.
 */
package com.faucet.rotator.core.data;

/**
 * A row of the Payout table: the name of a way a faucet pays out.
 */
public class Payout {
    public String name;
}
