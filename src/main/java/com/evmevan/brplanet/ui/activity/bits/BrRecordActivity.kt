/*
 * Displays the investment records as a list with a header view on top. When the template reports
 * onLoadFinished, the activity asks WalletViewModel for all records on a background thread.
 * RecordCallback then hands the whole list to setData, and convert binds each record to four text
 * views in the item layout. The activity serves both as the owner and as the failure listener of
 * the request, and the refresh view is passed along with them.
 */
package com.evmevan.brplanet.ui.activity.bits

import android.os.Bundle
import android.widget.TextView
import app.converter.TransformerObserver
import app.util.NumberFormatUtils
import app.util.TimeFormatter
import app.ui.LoadingListener
import app.rx.RxTransformers
import com.alibaba.android.arouter.facade.annotation.Route
import com.evmevan.brplanet.bean.wallet.ApiBrRecord
import app.chain.wallet.WalletViewModel
import com.evmevan.lib_wrapper.base.BaseActivity
import com.evmevan.lib_wrapper.base.template.TemplateListActivity
import com.evmevan.lib_wrapper.widget.refresh.DefSmartRefreshLayout
import com.chad.library.adapter.base.BaseViewHolder
import com.kim.evmevan.R

@Route(path = "/main/activity/BRRecord")
class BrRecordActivity : TemplateListActivity<ApiBrRecord>() {
    companion object {
        fun navigate(activity: BaseActivity) {
            activity.buildPostcard("/main/activity/BRRecord")
                .navigation(activity)
        }
    }
    private val mViewModel by lazy { getViewModel(WalletViewModel::class.java) }
    override fun getBarTitle(): String {
        return getString(R.string.investment_record)
    }


    override fun onLoadFinished() {
        super.onLoadFinished()
        // The request runs after super.onLoadFinished, each time the template calls it. There is
        // no paging, and each result replaces the list through setData.
        mViewModel.getBrRecords()
            .compose(RxTransformers.ioMainTransformer())
            .subscribe(RecordCallback(getActivity(), getActivity(), getRefreshView()))
    }


    override fun getItemLayoutId(): Int {
        return R.layout.item_activity_br_record
    }

    override fun convert(helper: BaseViewHolder, it: ApiBrRecord) {
        helper.itemView.findViewById<TextView>(R.id.bra_tv_time).text = TimeFormatter.formatTime(it.createDate)
        // The node id is shown through its toString form, with no extra formatting.
        helper.itemView.findViewById<TextView>(R.id.bra_tv_nodeName).text = it.nodeId.toString()
        // The amount goes through NumberFormatUtils.formatCompact, and the day text comes from the
        // record's own dayFormat.
        helper.itemView.findViewById<TextView>(R.id.bra_tv_amount).text = NumberFormatUtils.formatCompact(it.bitSAmount)
        helper.itemView.findViewById<TextView>(R.id.bra_tv_day).text = it.dayFormat()
    }

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        // The header is inflated only after super.onInit has set up the template's layout.
        inflateAndAddView(R.layout.head_activity_br_record)
    }

    /**
     * Declared inner so that onSuccess can call the activity's setData directly.
     */
    inner class RecordCallback(activity: BaseActivity, failureListener: LoadingListener, layout: DefSmartRefreshLayout) : TransformerObserver<List<ApiBrRecord>>(activity, refreshLayout = layout, failureListener = failureListener) {
        override fun onSuccess(t: List<ApiBrRecord>) {
            setData(t)
        }

    }
}
