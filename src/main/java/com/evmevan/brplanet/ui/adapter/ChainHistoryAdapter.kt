/*
 * Binds on-chain transaction records to rows: logo, type name, transaction status, a signed
 * quantity with its symbol code and the creation time.
 */
package com.evmevan.brplanet.ui.adapter

import android.widget.ImageView
import app.image2.GlideImageLoader
import com.evmevan.brplanet.bean.data.ChainHistory
import com.evmevan.lib_wrapper.base.BaseActivity
import com.evmevan.lib_wrapper.base.MBaseQuickAdapter
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseViewHolder
import com.kim.evmevan.R

class ChainHistoryAdapter(layoutResId: Int, data: MutableList<ChainHistory>,baseActivity: BaseActivity)
    : MBaseQuickAdapter<ChainHistory, BaseViewHolder>(layoutResId, data,baseActivity) {
    override fun convert(helper: BaseViewHolder, history: ChainHistory?) {
        history?.let {
            val ich_iv_icon = helper.getView<ImageView>(R.id.ich_iv_icon)
            GlideImageLoader.load(ich_iv_icon, getBaseActivity(), history.logo)
            helper.setText(R.id.ich_tv_title, history.typeName)
            helper.setText(R.id.ich_tv_status, history.trxStatusName)
            // Only type 0 gets a minus sign and every other type is shown with a plus. For
            // example, quantity 2 with symbol code XYZ reads "- 2 XYZ" for type 0 and "+ 2 XYZ"
            // for type 1.
            val quantity = if (history.type == 0) {
                "- ${history.quantity} ${history.symbolCode}"
            } else {
                "+ ${history.quantity} ${history.symbolCode}"
            }
            helper.setText(R.id.ich_tv_amount, quantity)
            // createdAt is taken as milliseconds and formatted by TimeUtils with its default
            // pattern.
            helper.setText(R.id.ich_tv_time, TimeUtils.millis2String(history.createdAt))
        }
    }
}
