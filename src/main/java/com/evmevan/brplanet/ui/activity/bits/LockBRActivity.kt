/*
 * A two-tab lock screen. navigate stores the wanted tab in the KEY_INDEX extra. handleIntent reads
 * that value into tabIndex and limits it to 0 or 1. setupViewPager builds the pager and then
 * selects tabIndex, so the chosen tab is shown only if handleIntent has set it before onInit runs.
 */
package com.evmevan.brplanet.ui.activity.bits

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.modules.common.ui.adapter.TabFragmentPagerAdapter
import com.alibaba.android.arouter.facade.annotation.Route
import com.evmevan.brplanet.ui.fragment.wallet.BitSLockFragment
import com.evmevan.brplanet.ui.fragment.wallet.GeneralLockFragment
import com.evmevan.lib_import.widget.tablayout.SlidingTabLayout
import com.evmevan.lib_wrapper.base.BaseActivity
import com.evmevan.lib_wrapper.base.HandleExceptionActivity
import com.kim.evmevan.R

@Route(path = "/main/activity/lockBits")
class LockBRActivity : HandleExceptionActivity() {
    companion object {
        /**
         * The index defaults to 0, the first tab, and its key must match the one read in
         * handleIntent.
         */
        fun navigate(activity: BaseActivity, index: Int = 0) {
            activity.buildPostcard("/main/activity/lockBits")
                .withInt("KEY_INDEX", index)
                .navigation(activity)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_lock_br
    }

    /**
     * Stays 0 unless handleIntent reads another valid value.
     */
    private  var tabIndex = 0
    override fun onInit(savedInstanceState: Bundle?) {
        setToolBarMsg(getResString(R.string.lock_br))

        setupViewPager()
    }


    private fun setupViewPager() {
        // Titles pair with fragments by position: index 0 is the first fragment and index 1 the
        // second.
        val titles = listOf(getString(R.string.bit_s), getString(R.string.general_lock))
        val fragments = ArrayList<Fragment>()
        fragments.add(BitSLockFragment())
        fragments.add(GeneralLockFragment())
        this.findViewById<ViewPager>(R.id.adl_vp_viewpager).adapter =
            TabFragmentPagerAdapter(supportFragmentManager, fragments, titles)
        findViewById<SlidingTabLayout>(R.id.adl_ctl_tab).setViewPager(this.findViewById(R.id.adl_vp_viewpager))
        // The tab is selected only after the adapter is attached; before that the pager would have
        // no pages to select.
        findViewById<ViewPager>(R.id.adl_vp_viewpager).setCurrentItem(tabIndex)
    }

    override fun handleIntent(intent: Intent) {
        super.handleIntent(intent)
        // If the extra is missing, the default of 0 is used.
        tabIndex = intent.getIntExtra("KEY_INDEX", 0)
        // Only the two tabs exist; anything else falls back to the first one
        if (!(tabIndex == 0 || tabIndex == 1)) {
            tabIndex = 0
        }
    }



}
