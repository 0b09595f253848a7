/*
 * A report screen with three tabbed pages and a total-profit label above them. onInit first builds
 * the pager and links it to the sliding tab strip, then requests the total from WalletViewModel.
 * The total is fetched on a background thread and written, formatted, into the label on the main
 * thread. If the request fails, the activity, registered as the failure listener, is notified.
 */
package com.evmevan.brplanet.ui.activity.bits

import android.os.Bundle
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.converter.TransformerObserver
import app.util.NumberFormatUtils
import app.rx.RxTransformers
import app.modules.common.ui.adapter.TabFragmentPagerAdapter
import com.alibaba.android.arouter.facade.annotation.Route
import com.evmevan.brplanet.bean.wallet.ApiBrTotal
import com.evmevan.brplanet.ui.fragment.wallet.BrReportFragment
import app.chain.wallet.WalletViewModel
import com.evmevan.lib_import.widget.tablayout.SlidingTabLayout
import com.evmevan.lib_wrapper.base.BaseActivity
import com.evmevan.lib_wrapper.base.template.TemplateBarActivity
import com.kim.evmevan.R

@Route(path = "/main/activity/BRReport")
class BrReportActivity : TemplateBarActivity() {

    companion object {
        fun navigate(activity: BaseActivity) {
            activity.buildPostcard("/main/activity/BRReport")
                .navigation(activity)
        }
    }

    /**
     * Declared as Any, and here it returns a layout resource id.
     */
    override fun getContentLayout(): Any {
        return R.layout.activity_br_report
    }

    override fun getBarTitle(): String {
        // The title is a fixed literal rather than a string resource.
        return "报表"
    }

    override fun getBarType(): Int {
        return BAR_DEFAULT_TYPE
    }

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        setupViewPager()
        // The pager is set up before the total is requested, and both happen in the same onInit.
        loadTotalProfit()
    }

    private fun setupViewPager() {
        // Titles pair with fragments by position, so both lists must keep the same length and
        // order.
        val titles = listOf("日", "周", "月")
        val fragments = ArrayList<Fragment>()
        // Each fragment gets its own tab position as its argument: 0, 1 and 2.
        fragments.add(BrReportFragment.newInstance(0))
        fragments.add(BrReportFragment.newInstance(1))
        fragments.add(BrReportFragment.newInstance(2))

        this.findViewById<ViewPager>(R.id.abr_vp_viewpager).adapter =
            TabFragmentPagerAdapter(supportFragmentManager, fragments, titles)
        // The tab strip is linked only after the pager has its adapter, so it has pages to show.
        findViewById<SlidingTabLayout>(R.id.abr_ctl_tab).setViewPager(this
            .findViewById(R.id.abr_vp_viewpager))
    }

    /**
     * Declared lazily, so it is first created inside loadTotalProfit, after onInit has begun.
     */
    private val mViewModel by lazy { getViewModel(WalletViewModel::class.java) }
    private fun loadTotalProfit() {
        mViewModel.getBrTotal()
            .compose(RxTransformers.ioMainTransformer())
            .subscribe(object : TransformerObserver<ApiBrTotal>(getActivity(),
                failureListener = getActivity()) {
                override fun onSuccess(t: ApiBrTotal) {
                    // Sets totalLuckyAmount through NumberFormatUtils.formatAmount on the main
                    // thread.
                    findViewById<TextView>(R.id.abr_tv_sumProfit)
                        .text = NumberFormatUtils.formatAmount(t.totalLuckyAmount)
                }

            })
    }

}
