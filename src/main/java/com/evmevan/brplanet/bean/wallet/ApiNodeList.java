/*
 * Holds one entry per node with its Bit-S and Bit-R as text, its member count and whether the user
 * is one. Alongside sit the user's lockable Bit-S and BCO amounts as text, the next draw's time as
 * a long and its batch number.
 */
package com.evmevan.brplanet.bean.wallet;

import java.util.List;

/**
 * The BP nodes to lock Bit-S on, the user's lockable amounts and the next lucky draw.
 */
public class ApiNodeList {
    public List<AllBpNodesBean> allBpNodes;
    public String bitsAmount;
    public String bcoAmount;
    public long nextLuckyTime;
    public int luckyBatchNum;

    public static class AllBpNodesBean {
        public int nodeId;
        public String nodeName;
        public String bitS;
        public String bitR;
        public int memberNum;
        public boolean isMember;
        /**
         * Set on the device when the user picks the node; never sent by the server.
         */
        public boolean isSelect;
    }
}
