/*
 * Builds a dashboard screen from a list of application sections topped by a paged header of recent
 * apps, plus a looping banner pager. initView finds the views and adds the header to the list,
 * initPagers wraps the shared view lists headLayouts and bannerViews in looping adapters, and
 * initData shows the spinner and starts a load. Each load subscribes an inner observer to the view
 * model's applications stream through ioMainTransformer. On success the observer refills the list,
 * rebuilds both view lists and then notifies both pagers. Pull-to-refresh repeats the load, and
 * each tap opens a URL and reports through UmengManager.
 */
package com.evmevan.brplanet.ui.fragment

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evmevan.brplanet.bean.api.ApiHome
import com.evmevan.brplanet.bean.application.ApplicationSection
import com.evmevan.brplanet.bean.application.BannerListBean
import com.evmevan.brplanet.bean.data.ApplicationResponse
import com.evmevan.brplanet.ui.activity.MainActivity
import com.evmevan.brplanet.ui.adapter.ApplicationAdapter
import com.evmevan.brplanet.ui.adapter.DashboardHeadViewAdapter
import com.evmevan.brplanet.viewmodel.DashboardViewModel
import app.image2.GlideImageLoader
import app.banner.LoopPagerAdapter
import app.rx.RxTransformers
import app.converter.TransformerObserver
import app.util.StringUtils
import com.evmevan.lib_wrapper.base.BaseActivity
import com.evmevan.lib_wrapper.base.LazyLoadBaseFragment
import com.evmevan.lib_wrapper.ui.activity.WebViewActivity
import com.evmevan.lib_wrapper.widget.refresh.DefSmartRefreshLayout
import com.evmevan.lib_wrapper.widget.ultraviewpager.UltraViewPager
import com.evmevan.lib_wrapper.widget.umeng.UmengManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.kim.evmevan.R
import com.ruffian.library.widget.RImageView
import java.util.Objects

class DashboardFragment : LazyLoadBaseFragment() {

    /**
     * Created on first access in initPagers and keeps the headLayouts list itself, so later clears
     * and adds in onSuccess reach the pager once it is notified.
     */
    private val mHeadAdapter by lazy {
        DashboardHeadViewAdapter(headLayouts)
    }

    private val mBannerAdapter by lazy {
        DashboardHeadViewAdapter(bannerViews)
    }

    /**
     * Starts empty; its rows come only from setNewData in onSuccess, and the header view from
     * initView.
     */
    private val mAdapter: ApplicationAdapter by lazy {
        ApplicationAdapter(
                R.layout.item_application,
                R.layout.item_application_head,
                ArrayList<ApplicationSection>(),
                getBaseActivity()
        )
    }

    private var refreshLayout: DefSmartRefreshLayout? = null
    private var bannerPager: UltraViewPager? = null
    private var headerPager: UltraViewPager? = null

    /**
     * Header pages, each a vertical LinearLayout of up to three recent apps; cleared and rebuilt
     * on every successful load.
     */
    val headLayouts = mutableListOf<View>()
    val bannerViews = mutableListOf<View>()

    private val mViewModel: DashboardViewModel by lazy {
        getViewModel(DashboardViewModel::class.java)
    }

    /**
     * Halts the 2000 ms banner auto-scroll started in initPagers once the fragment stops; onStart
     * starts it again.
     */
    override fun onStop() {
        super.onStop()
        bannerPager?.disableAutoScroll()
    }

    /**
     * Restarts the same 2000 ms auto-scroll that onStop halts; the safe call does nothing while
     * bannerPager is still null.
     */
    override fun onStart() {
        super.onStart()
        bannerPager?.setAutoScroll(2000)
    }

    override fun onVisibleChanged(isSupportVisible: Boolean) {
        super.onVisibleChanged(isSupportVisible)
        // Reapplies the theme status bar color each time the fragment becomes visible again.
        if (isSupportVisible) {
            getBaseActivity().setStatusBar(getCompatColor(R.color.wrapper_theme_status_bar_color))
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_dashboard
    }


    override fun initView(view: View) {
        super.initView(view)
        bannerPager = view.findViewById(com.evmevan.brplanet.R.id.banner_view_pager)
        refreshLayout = view.findViewById(R.id.refresh_layout)
        val mToolbar = view.findViewById<Toolbar>(R.id.tool_bar)
        mToolbar.title = getString(R.string.title_dashboard)
        (Objects.requireNonNull(activity) as MainActivity).setToolbar(mToolbar)

        val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)
        val layoutManager = LinearLayoutManager(getBaseActivity())
        recyclerView.layoutManager = layoutManager


        // The parent supplies layout params while attachToRoot is false, so the adapter, not the
        // inflater, attaches the header and the header pager scrolls with the list.
        val headView = LayoutInflater.from(getHostContext()).inflate(R.layout.dashboard_headview_layout, recyclerView, false)
        headerPager = headView.findViewById(R.id.urtra_view_pager)

        mAdapter.addHeaderView(headView)
        mAdapter.bindToRecyclerView(recyclerView)
    }

    override fun initListener(view: View) {
        super.initListener(view)
        refreshLayout?.setOnRefreshListener {
            loadData()
        }
        mAdapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { _, _, position ->
            val section = mAdapter.data[position] as ApplicationSection
            // Section headers and rows without an item t are ignored; only a content row opens its
            // url and is reported as APP_LIST with its title.
            if (!StringUtils.isEmpty(section) && !section.isHeader && !StringUtils.isEmpty(section.t)) {
                val url = section.t.url
                openLink(url)
                UmengManager.bizReport(getBaseActivity(), "APP_LIST", section.t.title)
            }
        }
    }

    override fun initData(view: View) {
        initPagers()
        // Shows the spinner for the first load as a pull would; the refresh layout is handed to
        // the observer below.
        refreshLayout?.isRefreshing = true
        loadData()
    }

    /**
     * Each call subscribes a new observer, so a pull during a running load starts a second one.
     */
    private fun loadData() {
        mViewModel.applications
                .compose(RxTransformers.ioMainTransformer()).subscribe(ApplicationResponseObserver(getBaseActivity(), refreshLayout))
    }

    /**
     * Both lists are still empty here; onSuccess fills them and notifies the adapters. Only the
     * banner pager scrolls on its own; the header pager moves once per load via
     * HeaderPagerScrollTask.
     */
    fun initPagers() {
        val headPagerAdapter = LoopPagerAdapter(mHeadAdapter)
        headerPager?.setScrollMode(UltraViewPager.ScrollMode.HORIZONTAL)
        //UltraViewPager显示除 当前Item 外的两个部分多少，肉眼可见
        headerPager?.setMultiScreen(0.925f)
        //动态计算最高高度
        headerPager?.setAutoMeasureHeight(true)
        headerPager?.setAdapter(headPagerAdapter)

        val bannerPagerAdapter = LoopPagerAdapter(mBannerAdapter)
        bannerPager?.setScrollMode(UltraViewPager.ScrollMode.HORIZONTAL)
        bannerPager?.setMultiScreen(0.925f)
        bannerPager?.setAutoScroll(2000)
        //动态计算最高高度
        bannerPager?.setAutoMeasureHeight(true)
        bannerPager?.setAdapter(bannerPagerAdapter)
    }

    /**
     * An empty url opens nothing and shows the deving toast instead.
     */
    fun openLink(url: String) {
        if (url.isNotEmpty()) {
            WebViewActivity.start(getBaseActivity(), url)
        } else {
            showToast(getString(R.string.deving))
        }
    }

    /**
     * Inner so its callbacks reach the fragment's adapter, pagers, view lists and openLink.
     */
    inner class ApplicationResponseObserver(activity: BaseActivity?, layout: DefSmartRefreshLayout?) : TransformerObserver<ApplicationResponse>(activity, refreshLayout = layout) {


        override fun onError(e: Throwable) {
            super.onError(e)
            // The default empty text layout becomes the list's empty view after the base class has
            // handled the error.
            val emptyView = LayoutInflater.from(getBaseActivity()).inflate(R.layout.wrapper_default_empty_text, null)
            mAdapter.emptyView = emptyView
        }

        /**
         * Replaces the list rows, then rebuilds banner views and header pages from scratch, so
         * views from the previous load are dropped.
         */
        override fun onSuccess(data: ApplicationResponse) {
            mAdapter.setNewData(data.appList)
            bannerViews.clear()

            for (bean in data.bannerList) {
                @SuppressLint("InflateParams", "SetTextI18n")
                val bannerLayout = LayoutInflater.from(getHostContext()).inflate(R.layout.item_application_banner_layout, null, false)
                bannerViews.add(bannerLayout)
                val img = bannerLayout.findViewById<RImageView>(R.id.banner_img)
                GlideImageLoader.load(img, getBaseActivity(), bean.image)
                val title = bannerLayout.findViewById<TextView>(R.id.banner_title)
                title.text = bean.title
                val content = bannerLayout.findViewById<TextView>(R.id.banner_content)
                content.text = bean.synopsis

                val bannerImg = bannerLayout.findViewById<RImageView>(R.id.banner_img)
                // Only the image takes clicks; title and synopsis do not open the link.
                bannerImg.setOnClickListener(BannerClickListener(bean))
            }

            headLayouts.clear()
            // Orientation and layout params are set on the current page inside the loop, so each
            // new page gets them when its first app is added.
            var pageLayout = LinearLayout(getBaseActivity())
            var i = 0
            for (bean in data.lastApplicationList) {
                val view = LayoutInflater.from(getHostContext()).inflate(R.layout.item_application_no_padding, null, false)
                // 设置布局方向
                pageLayout.orientation = LinearLayout.VERTICAL
                // 设置LinearLayout的宽高
                pageLayout.layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT)
                val title = view.findViewById<TextView>(R.id.ia_tv_name)
                title.text = bean.title
                val content = view.findViewById<TextView>(R.id.ia_tv_content)
                content.text = bean.synopsis
                val icon = view.findViewById<ImageView>(R.id.ia_civ_icon)
                GlideImageLoader.load(icon, getBaseActivity(), bean.image)
                pageLayout.addView(view)
                i++
                // 每三个应用组成一页
                if (i % 3 == 0) {
                    // With 7 apps, pages close at i = 3 and 6 and one app is left for the last
                    // page; with 6, the fresh layout made after the second page stays empty and
                    // the childCount check drops it.
                    headLayouts.add(pageLayout)
                    pageLayout = LinearLayout(getBaseActivity())
                }
                view.setOnClickListener(LastAppClickListener(bean))
            }
            // The last page takes the one or two apps left over.
            if (pageLayout.childCount > 0) {
                headLayouts.add(pageLayout)
            }

            // Notifying is what lets the looping adapters see the rebuilt lists; after 100 ms each
            // pager then moves forward one page.
            bannerPager?.viewPager?.adapter?.notifyDataSetChanged()
            bannerPager?.postDelayed(BannerPagerScrollTask(), 100)

            headerPager?.viewPager?.adapter?.notifyDataSetChanged()

            headerPager?.postDelayed(HeaderPagerScrollTask(), 100)

        }

        /**
         * Opens the banner's url and reports APP_BANNER with its title.
         */
        inner class BannerClickListener(private val bean: BannerListBean) : View.OnClickListener {

            override fun onClick(v: View) {
                if (!StringUtils.isEmpty(bean)) {
                    val url = bean.url
                    openLink(url)
                    UmengManager.bizReport(getBaseActivity(), "APP_BANNER", bean.title)
                }

            }

        }

        /**
         * Reports APP_LIST, the same event name as a tap on a list row.
         */
        private inner class LastAppClickListener internal constructor(private val bean: ApiHome.ApplicationListBean) : View.OnClickListener {

            override fun onClick(v: View) {
                if (!StringUtils.isEmpty(bean)) {
                    val url = bean.url
                    openLink(url)
                    UmengManager.bizReport(getBaseActivity(), "APP_LIST", bean.title)
                }
            }

        }

        /**
         * Posted once per successful load; it runs only the single scrollNextPage call, and
         * auto-scroll handles the rest.
         */
        private inner class BannerPagerScrollTask : Runnable {

            override fun run() {
                bannerPager?.scrollNextPage()
            }
        }

        /**
         * The header pager has no auto-scroll, so this post-load step is the only move the code
         * makes on it.
         */
        private inner class HeaderPagerScrollTask : Runnable {
            override fun run() {
                headerPager?.scrollNextPage()
            }
        }
    }

}
