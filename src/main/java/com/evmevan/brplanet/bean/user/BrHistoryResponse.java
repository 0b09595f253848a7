/*
 * Each record of the page is a BrHistory, kept in list order.
 */
package com.evmevan.brplanet.bean.user;

import java.util.List;

/**
 * One page of balance records.
 */
public class BrHistoryResponse {
    public List<BrHistory> busRecordList;
}
