/*
 * Reuses ApiHome.InformationListBean as the type of each listed article.
 */
package com.evmevan.brplanet.bean.article;

import com.evmevan.brplanet.bean.api.ApiHome;

import java.util.List;

/**
 * One page of the article list.
 */
public class ArticleResponse {
    public List<ApiHome.InformationListBean> appFlashPageList;
}
