/*
 * The week is kept as text; the three amounts are doubles, with arrivedAmount tracked apart from
 * the two earnings.
 */
package com.evmevan.brplanet.bean.wallet;

/**
 * One week's lucky-guy and popularity earnings in the BR report.
 */
public class ApiBrReportWeek {
    public String week;
    public double luckyguyAmount;
    public double popuAmount;
    /**
     * What reached the user's balance that week.
     */
    public double arrivedAmount;
}
