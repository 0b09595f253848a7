/*
 * Holds one list mixing both kinds of currency, told apart only by each entry's type string;
 * getters expose type, token id and name, while icon and balance are read as fields.
 */
package com.evmevan.brplanet.bean.wallet;

import java.util.List;

/**
 * The wallet's currencies: the platform balance (type busBalance) and the chain tokens (type
 * evmevan).
 */
public class CurrencyBean {
    public List<EvmevanListBean> evmevanList;

    public static class EvmevanListBean {
        public String type;
        public String tokenId;
        public String name;
        public String icon;
        public double balance;

        public String getType() {
            return type;
        }

        public String getTokenId() {
            return tokenId;
        }

        public String getName() {
            return name;
        }
    }
}
