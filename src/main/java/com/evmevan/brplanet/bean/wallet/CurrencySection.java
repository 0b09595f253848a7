/*
 * Each constructor passes straight to SectionEntity: the first sets the header flag and its text,
 * the second wraps one currency as a row.
 */
package com.evmevan.brplanet.bean.wallet;

import com.chad.library.adapter.base.entity.SectionEntity;

/**
 * One wallet list row: either a header with text, or an item wrapping one currency.
 */
public class CurrencySection extends SectionEntity<CurrencyBean.EvmevanListBean> {
    public CurrencySection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public CurrencySection(CurrencyBean.EvmevanListBean currency) {
        super(currency);
    }
}
