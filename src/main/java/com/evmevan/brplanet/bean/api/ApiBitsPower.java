package com.evmevan.brplanet.bean.api;

/**
 * All six amounts are doubles that stay 0.0 until assigned, so a zero may also mean the value was
 * never set.
 */
public class ApiBitsPower {
    /**
     * bitsAmountTotal : 0.0
     * bitsAmount : 0.0
     * profitAmountTotal : 0.0
     * profitAmount : 0.0
     * yesterDayAmount : 0.0
     * yesterDayAmountTotal : 0.0
     */

    public double bitsAmountTotal; // 全网算力总额
    public double bitsAmount;  // 用户今日算力平均值
    public double profitAmountTotal; // 集群算力总额
    public double profitAmount;  // 集群算力平均值
    public double yesterDayAmount;
    public double yesterDayAmountTotal; // 昨日全网算力总额
}
