/*
 * Shows locked BR entries with their type name, a fixed release-date label, the formatted amount
 * in BR and the release time.
 */
package com.evmevan.brplanet.ui.adapter

import app.util.NumberFormatUtils
import com.evmevan.brplanet.bean.data.LockedHistory
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.kim.evmevan.R

class BrLockedHistoryAdapter(layoutResId: Int, data: MutableList<LockedHistory>)
    : BaseQuickAdapter<LockedHistory, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, history: LockedHistory?) {
        history?.let {
            helper.setText(R.id.iblh_tv_title, history.typeName)
            helper.setText(R.id.iblh_tv_status, "释放日期")
            helper.setText(R.id.iblh_tv_amount, "${NumberFormatUtils.formatAmount(history.amount)} BR")
            // A releaseDate of 0 means no date. The time text is then set to empty rather than
            // left alone, because a recycled row would otherwise still show the previous entry's
            // date.
            if (history.releaseDate==0L){
                helper.setText(R.id.iblh_tv_time,"")
            }else{
                helper.setText(R.id.iblh_tv_time, TimeUtils.millis2String(history.releaseDate))
            }
        }
    }
}
