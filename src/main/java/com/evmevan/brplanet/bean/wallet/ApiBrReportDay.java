/*
 * The date is kept as text; both amounts are plain doubles.
 */
package com.evmevan.brplanet.bean.wallet;

/**
 * One day's lucky-guy and popularity earnings in the BR report.
 */
public class ApiBrReportDay {
    public String date;
    public double luckyguyAmount;
    public double popuAmount;
}
