/*
 * The month is kept as text; both earnings are doubles.
 */
package com.evmevan.brplanet.bean.wallet;

/**
 * One month's lucky-guy and popularity earnings in the BR report.
 */
public class ApiBrReportMonth {
    public String month;
    public double luckyguyAmount;
    public double popuAmount;
}
