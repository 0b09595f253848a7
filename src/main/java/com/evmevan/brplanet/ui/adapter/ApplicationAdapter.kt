/*
 * Binds a sectioned list of applications. BaseSectionQuickAdapter calls convertHead for header
 * entries and convert for content entries, and both use the same ApplicationSection type. Header
 * rows show only the section header text. Content rows read the wrapped item t for title and
 * synopsis, and load its icon through GlideImageLoader with the activity given at construction.
 */
package com.evmevan.brplanet.ui.adapter

import app.image2.GlideImageLoader
import com.evmevan.brplanet.bean.application.ApplicationSection
import com.evmevan.lib_wrapper.base.BaseActivity
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.kim.evmevan.R
import com.ruffian.library.widget.RImageView

class ApplicationAdapter(layoutResId: Int,
                         headResId: Int,
                         data: List<ApplicationSection>,
                         val activity: BaseActivity
) : BaseSectionQuickAdapter<ApplicationSection, BaseViewHolder>(layoutResId, headResId, data) {

    override fun convert(helper: BaseViewHolder, item: ApplicationSection) {
        helper.setText(R.id.ia_tv_name, item.t.title)
        helper.setText(R.id.ia_tv_content, item.t.synopsis)
        val ia_civ_icon = helper.getView<RImageView>(R.id.ia_civ_icon)
        GlideImageLoader.load( ia_civ_icon,activity,item.t.image)
    }

    override fun convertHead(helper: BaseViewHolder, item: ApplicationSection) {
        helper.setText(R.id.text_title, item.header)
    }
}
