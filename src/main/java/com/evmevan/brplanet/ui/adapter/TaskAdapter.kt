/*
 * Binds open tasks from ApiHome.TaskListBean: logo, name, a to-do label and the score the task
 * awards.
 */
package com.evmevan.brplanet.ui.adapter

import android.widget.ImageView
import app.image2.GlideImageLoader
import com.evmevan.brplanet.bean.api.ApiHome
import com.evmevan.lib_wrapper.base.BaseActivity
import com.evmevan.lib_wrapper.base.MBaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.kim.evmevan.R

class TaskAdapter(layoutResId: Int, data: List<ApiHome.TaskListBean>,baseActivity: BaseActivity)
    : MBaseQuickAdapter<ApiHome.TaskListBean, BaseViewHolder>(layoutResId, data,baseActivity) {
    /**
     * bean is nullable and read with ?. throughout. ifht_tv_time is not touched here, unlike in
     * CompletedTaskAdapter, which shares these ids.
     */
    override fun convert(helper: BaseViewHolder, bean: ApiHome.TaskListBean?) {
        val ifht_civ_icon= helper.getView<ImageView>(R.id.ifht_civ_icon)
        GlideImageLoader.loadImage(ifht_civ_icon, getBaseActivity(), bean?.logo)
        helper.setText(R.id.ifht_tv_title, bean?.name)
        helper.setText(R.id.ifht_tv_go, mContext.getString(R.string.to_do_task))
        // The score text is a plus sign, the score, then the localized task_score string.
        helper.setText(R.id.ifht_tv_bus, "+ ${bean?.score} ${mContext.getString(R.string.task_score)}")
    }
}
