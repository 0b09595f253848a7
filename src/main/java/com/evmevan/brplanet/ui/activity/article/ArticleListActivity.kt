/*
 * Shows a refreshable, paged list of articles with an auto-playing image banner above it, both
 * fetched through ArticleViewModel and delivered on the main thread. A refresh loads the requested
 * article page and reloads the banners, while paging fetches articles only. Banner items are kept
 * in mBannerData so a click position can be mapped back to its item. Banner clicks and list item
 * clicks both open TaskWebViewActivity with the item's id. Banner auto-play follows onResume and
 * onPause, and the banner is released in onDestroy.
 */
package com.evmevan.brplanet.ui.activity.article

import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.evmevan.brplanet.R
import com.evmevan.brplanet.base.BaseRefreshActivity
import com.evmevan.brplanet.bean.api.ApiHome
import com.evmevan.brplanet.bean.application.BannerListBean
import com.evmevan.brplanet.bean.article.ArticleResponse
import com.evmevan.brplanet.ui.adapter.ArticleAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.youth.banner.Banner
import com.youth.banner.listener.OnBannerListener
import app.converter.TransformerObserver
import app.image.BannerImageLoader
import com.evmevan.brplanet.viewmodel.article.ArticleViewModel
import app.rx.RxTransformers

@Route(path = "/main/activity/article/list")
class ArticleListActivity :
    BaseRefreshActivity<ApiHome.InformationListBean>() {
    override fun getLayoutId(): Int {
        return R.layout.activity_article_list
    }

    val mViewModel by lazy { getViewModel(ArticleViewModel::class.java) }
    /**
     * Holds the items in the same order as the image URLs given to the banner, so a click position
     * indexes the item behind that image; it is cleared and refilled on each successful banner
     * load.
     */
    val mBannerData by lazy { ArrayList<BannerListBean>() }

    override fun initView() {
        super.initView()
        setToolbarTitleRes(R.string.information)
        banner.setImageLoader(BannerImageLoader())
        setupBannerClick()
    }

    override fun createAdapter(): BaseQuickAdapter<ApiHome.InformationListBean, BaseViewHolder> {
        return ArticleAdapter(R.layout.item_fragment_home_article, arrayListOf(), activity)
    }

    fun loadBanners() {
        mViewModel.getBanners()
            .compose(RxTransformers.ioMainTransformer())
            .subscribe(object : TransformerObserver<List<BannerListBean>>(activity) {
                override fun onSuccess(t: List<BannerListBean>) {
                    mBannerData.clear()
                    mBannerData.addAll(t)
                    val bannerUrls = ArrayList<String>()
                    t.forEach {
                        bannerUrls.add(it.image)
                    }
                    // For example, three items give three URLs, and click positions 0 to 2 map to
                    // mBannerData[0] to mBannerData[2].
                    banner.setImages(bannerUrls)
                    banner.start()
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    // On failure the banner is hidden, and mBannerData keeps whatever the last
                    // successful load left in it.
                    banner.visibility = View.GONE
                }
            })

    }


    /**
     * Looked up by id on every access instead of being stored.
     */
    val banner: Banner
        get() = findViewById<Banner>(R.id.aal_banner)

    /**
     * The size argument is ignored; only the page index reaches getArticles.
     */
    override fun loadPage(index: Int, size: Int) {
        loadPage(index)
    }

    override fun loadData(index: Int, size: Int) {
        // The refresh path differs from paging in that it also fetches the banners again.
        reload(index)
    }


    /**
     * banner可能会发生变化，有些banner有URL，即需要跳转的链接，而有些则不需要跳转
     * 所以点击banner的时候，需要实时获取任务的链接。增加或删除，或者更改顺序，数据都需要实时更新
     */
    fun setupBannerClick() {
        banner.setOnBannerListener(object : OnBannerListener {
            override fun OnBannerClick(position: Int) {
                //点击banner事件存在延迟，存在bug：如果banner的数量被修改，会发生数组访问越界
                if (position >= mBannerData.size) {
                    return
                }
                mBannerData[position].run {
                    // Banners without a url do nothing when clicked; those with one open the page
                    // by the item's id, not by the url itself.
                    if (url.isNullOrEmpty()) {
                        return
                    }
                    TaskWebViewActivity.start(activityContext, id.toString())
                }
            }
        })
    }

    fun loadPage(index: Int) {
        mViewModel.getArticles(index)
            .compose(RxTransformers.ioMainTransformer())
            .subscribe(
                object :
                    TransformerObserver<ArticleResponse>(activity, null, getRefreshLayout()) {
                    override fun onSuccess(t: ArticleResponse) {
                        showList(t.appFlashPageList)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        // The base observer's error handling runs first, then the error is passed
                        // to the list's error display.
                        showError(e)
                    }

                })
    }

    fun reload(index: Int) {
        // The two requests are subscribed independently, so articles and banners may arrive in
        // either order.
        loadPage(index)
        loadBanners()
    }

    override fun onDestroy() {
        super.onDestroy()
        banner.releaseBanner()
    }

    override fun onPause() {
        super.onPause()
        // Auto-play stops while the screen is in the background and restarts in onResume.
        banner.stopAutoPlay()
    }

    override fun onResume() {
        super.onResume()
        banner.startAutoPlay()
    }

    override fun onItemClicked(entity: ApiHome.InformationListBean) {
        super.onItemClicked(entity)
        TaskWebViewActivity.start(activityContext, entity.id.toString())
    }
}
