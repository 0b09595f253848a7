/*
 * Both amounts arrive as strings and are kept unparsed.
 */
package com.evmevan.brplanet.bean.wallet;

/**
 * The user's Bit-S amount and yesterday's mining amount, as display text.
 */
public class ApiBitsMining {
    public String bitsAmount;
    public String yesterDayAmount;
}
