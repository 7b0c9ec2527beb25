/*
 * Plain holder for a coin's id and name, filled from server JSON or from the Coin table.
 */
package com.faucet.rotator.core.data;

/**
 * A row of the Coin table: one coin whose faucets the app rotates.
 */
public class Coin {
    public int id;
    public String name;
}
