/*
 * A single double field holding that sum, with no other data.
 */
package com.evmevan.brplanet.bean.wallet;

/**
 * The total of all lucky-guy earnings.
 */
public class ApiBrTotal {
    public double totalLuckyAmount;
}
