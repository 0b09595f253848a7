package com.evmevan.brplanet.bean.api;

import java.util.List;

/**
 * Totals are doubles and luckyguyCount is an int. Each ListdataBean carries its own luckyguyCount,
 * separate from the top-level one.
 */
public class ApiYesterday {

    /**
     * luckyguyCount : 0
     * totalAmount : 0.0
     * popuAmount : 0.0
     * listdata : [{"bpnodeId":3,"luckyguyCount":0,"nodeName":"我的测试节点","popularity":0,"luckyguyAmount":0}]
     * earnings : 0.0
     * bitSn : 0
     */

    public int luckyguyCount;
    public double totalAmount;//  昨日超级社交总额
    public double popuAmount; // 昨日贡献总额
    public double earnings;//昨日收益
    public double bitSn;//  昨日全网全具算力总额
    public List<ListdataBean> listdata;

    public static class ListdataBean {
        /**
         * bpnodeId : 3
         * luckyguyCount : 0
         * nodeName : 我的测试节点
         * popularity : 0.0
         * luckyguyAmount : 0.0
         */
        public int bpnodeId;
        public double luckyguyAmount;
        public String nodeName;
        public double popularity;  // 昨日流行度
        public int luckyguyCount; // 昨日奖励用户数
    }
}
