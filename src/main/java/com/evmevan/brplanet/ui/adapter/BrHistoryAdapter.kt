/*
 * Binds BR history records to rows, showing an icon, the status name, the amount with a BR suffix
 * and the creation time.
 */
package com.evmevan.brplanet.ui.adapter

import android.widget.ImageView
import app.image2.GlideImageLoader
import app.util.NumberFormatUtils
import com.evmevan.brplanet.bean.user.BrHistory
import com.evmevan.lib_wrapper.base.BaseActivity
import com.evmevan.lib_wrapper.base.MBaseQuickAdapter
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseViewHolder
import com.kim.evmevan.R

class BrHistoryAdapter(layoutResId: Int, data: List<BrHistory>,baseActivity: BaseActivity)
    : MBaseQuickAdapter<BrHistory, BaseViewHolder>(layoutResId, data,baseActivity) {
    override fun convert(helper: BaseViewHolder, history: BrHistory?) {
        // A null record skips binding entirely, so the row keeps whatever a previous item put in
        // it.
        history?.let {
            val ich_iv_icon = helper.getView<ImageView>(R.id.ich_iv_icon)
            GlideImageLoader.load(ich_iv_icon, getBaseActivity(), history.icon)
            helper.setText(R.id.ich_tv_title, history.statusName)
            helper.setText(R.id.ich_tv_status, history.statusName)
            // The amount is formatted by NumberFormatUtils and then followed by a space and the
            // literal unit BR.
            helper.setText(R.id.ich_tv_amount, "${NumberFormatUtils.formatAmount(history.amount)} BR")
            // createDate is read as milliseconds and formatted by TimeUtils with its default
            // pattern.
            helper.setText(R.id.ich_tv_time, TimeUtils.millis2String(history.createDate))
        }
    }
}
