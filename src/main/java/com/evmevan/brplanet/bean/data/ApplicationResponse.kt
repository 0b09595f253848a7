/*
 * Bundles three read-only lists, drawing element types from the application and api packages, into
 * one immutable value.
 */
package com.evmevan.brplanet.bean.data

import com.evmevan.brplanet.bean.api.ApiHome
import com.evmevan.brplanet.bean.application.ApplicationSection
import com.evmevan.brplanet.bean.application.BannerListBean

/**
 * All three lists are declared non-null, so Kotlin code building an instance must pass each one.
 */
data class ApplicationResponse(
    val appList:List<ApplicationSection>,
    val bannerList:List<BannerListBean>,
    val lastApplicationList: List<ApiHome.ApplicationListBean>
)
