/*
 * Groups the node's totals and the user's share in bitScale, and one entry per lock in bitSList,
 * each with its amount and the days it has left.
 */
package com.evmevan.brplanet.bean.wallet;

import java.util.List;

/**
 * One node: the user's share of its Bit-S and Bit-R, and the user's Bit-S locks on it.
 */
public class ApiBitsDetail {
    public BitScaleBean bitScale;
    public List<BitSListBean> bitSList;

    public static class BitScaleBean {
        public double bitsAmount;
        public double bitsTotal;
        public double bitR;
        public double bitRTotal;
    }

    public static class BitSListBean {
        public double bitsAmount;
        public int remainingdays;
    }
}
