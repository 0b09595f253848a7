/*
 * Wraps either a header title or an app as one row of a sectioned list; the two-argument
 * constructor makes a header row, the one-argument constructor an item row.
 */
package com.evmevan.brplanet.bean.application;

import com.evmevan.brplanet.bean.api.ApiHome;
import com.chad.library.adapter.base.entity.SectionEntity;

public class ApplicationSection extends SectionEntity<ApiHome.ApplicationListBean> {
    public ApplicationSection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public ApplicationSection(ApiHome.ApplicationListBean app) {
        super(app);
    }
}
