/*
 * Fills one row per article from ApiHome.InformationListBean: title, comment and support counts, a
 * formatted online date and a cover image.
 */
package com.evmevan.brplanet.ui.adapter

import android.widget.ImageView
import app.image2.GlideImageLoader
import app.util.TimeFormatter
import com.evmevan.brplanet.bean.api.ApiHome
import com.evmevan.lib_wrapper.base.BaseActivity
import com.evmevan.lib_wrapper.base.MBaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.kim.evmevan.R

class ArticleAdapter(layoutResId: Int, data: List<ApiHome.InformationListBean>, baseActivity: BaseActivity)
    : MBaseQuickAdapter<ApiHome.InformationListBean, BaseViewHolder>(layoutResId, data,baseActivity) {
    override fun convert(helper: BaseViewHolder, bean: ApiHome.InformationListBean?) {
        // A null bean returns at once, so the recycled row keeps whatever the last item put in it.
        if (bean == null) return
        helper.setText(R.id.ifha_tv_subcontent, bean.title)
        // Counts go through toString because setText with an Int would be read as a string
        // resource id rather than as text.
        helper.setText(R.id.ifha_tv_comment, bean.reviewNumber.toString())
        helper.setText(R.id.ifha_tv_good, bean.supportNumber.toString())
        helper.setText(R.id.ifha_tv_time, TimeFormatter.formatDate(bean.onlineDate))
        val ifha_iv_cover = helper.getView<ImageView>(R.id.ifha_iv_cover)
        // The cover is only requested when the image string is non-empty, and article_default is
        // passed for both drawable arguments.
        if (bean.image.isNotEmpty()) {
            GlideImageLoader.load(ifha_iv_cover, getBaseActivity(), bean.image,
                    mContext.resources.getDrawable(R.drawable.article_default),
                    mContext.resources.getDrawable(R.drawable.article_default))
        }
    }
}
