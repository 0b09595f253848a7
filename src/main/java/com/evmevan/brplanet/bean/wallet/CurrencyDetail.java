/*
 * Amounts are doubles except lockedTotal, which is text; tokenId and currencyName identify the
 * currency, and url is kept as given.
 */
package com.evmevan.brplanet.bean.wallet;

/**
 * One currency's balances: available, total, frozen and locked, with its withdrawal fee.
 */
public class CurrencyDetail {
    public String tokenId;
    public String currencyName;
    public String url;
    public double amount;
    public double amountTotal;
    public double freezeTotal;
    public String lockedTotal;
    public double withdrawFee;
}
