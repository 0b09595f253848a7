/*
 * Observer for BrReportFragment's report request: a successful ArrayList of rows goes straight to
 * the fragment's setData, while the TransformerObserver base receives the activity, refresh layout
 * and failure listener.
 */
package com.evmevan.brplanet.ui.fragment.wallet

import app.converter.TransformerObserver
import app.ui.LoadingListener
import com.evmevan.brplanet.bean.inter.InterBrReport
import com.evmevan.lib_wrapper.base.BaseActivity
import com.evmevan.lib_wrapper.widget.refresh.DefSmartRefreshLayout
import java.util.ArrayList

internal class ReportListCallback(
    private val fragment: BrReportFragment,
    activity: BaseActivity,
    failureListener: LoadingListener,
    refreshLayout: DefSmartRefreshLayout
) : TransformerObserver<ArrayList<InterBrReport>>(activity, refreshLayout = refreshLayout, failure = failureListener) {

    override fun onSuccess(t: ArrayList<InterBrReport>) {
        fragment.setData(t)
    }
}
