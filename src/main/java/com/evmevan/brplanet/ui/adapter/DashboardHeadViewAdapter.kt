/*
 * Pages a live list of views for a ViewPager, detaching reused views and rebuilding every page on
 * each notify.
 */
package com.evmevan.brplanet.ui.adapter

import android.view.View
import android.view.ViewGroup
import app.base.adapter.BaseViewPagerAdapter

/**
 * One page per view of the list it is given; the list is read live, so the owner refills it and
 * notifies.
 */
class DashboardHeadViewAdapter(views: MutableList<View>) : BaseViewPagerAdapter(views) {

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        (views[position].parent as? ViewGroup)?.removeView(views[position])
        return super.instantiateItem(container, position)
    }

    override fun getItemPosition(any: Any): Int = POSITION_NONE
}
