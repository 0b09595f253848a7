/*
 * Shows finished tasks with their name, finish time, earned score and logo. It fills the same
 * ifht_ row ids that TaskAdapter binds for open tasks.
 */
package com.evmevan.brplanet.ui.adapter

import android.view.View
import android.widget.TextView
import app.image2.GlideImageLoader
import com.evmevan.brplanet.bean.data.CompletedTask
import de.hdodenhof.circleimageview.CircleImageView
import com.evmevan.lib_wrapper.base.BaseActivity
import com.evmevan.lib_wrapper.base.MBaseQuickAdapter
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseViewHolder
import com.kim.evmevan.R

class CompletedTaskAdapter(layoutResId: Int, data: MutableList<CompletedTask>,baseActivity: BaseActivity)
    : MBaseQuickAdapter<CompletedTask, BaseViewHolder>(layoutResId, data,baseActivity) {
    /**
     * task may be null. Every read goes through ?., so a null task still binds: the time text
     * becomes null and the score text is still built.
     */
    override fun convert(helper: BaseViewHolder, task: CompletedTask?) {
        helper.setText(R.id.ifht_tv_title, task?.taskName)
        val ifht_tv_time = helper.getView<TextView>(R.id.ifht_tv_time)
        // Visibility is set explicitly on each bind, so recycled rows always show the finish time
        // and never the ifht_tv_go label that TaskAdapter fills.
        ifht_tv_time.visibility=View.VISIBLE
        helper.setText(R.id.ifht_tv_time, task?.let { TimeUtils.millis2String(it.finishDate) })
        helper.setText(R.id.ifht_tv_bus, "+ ${task?.score} ${mContext.getString(R.string.task_score)}")
        val ifht_civ_icon = helper.getView<CircleImageView>(R.id.ifht_civ_icon)
        GlideImageLoader.loadImage(ifht_civ_icon, getBaseActivity(), task?.logo)
        val ifht_tv_go = helper.getView<TextView>(R.id.ifht_tv_go)
        ifht_tv_go.visibility=View.GONE
    }
}
