/*
 * Shows a paged list of BR balance history records in a refreshable list. Each page request goes
 * to HistoryViewModel.getBusBalanceHistory with only the page number, runs through
 * RxTransformers.ioMainTransformer, and its busRecordList is handed to showList. Failures go to
 * the observer's own handling first and then to the activity's showError. Tapping a row opens
 * BrTransactionDetailActivity with that record.
 */
package com.evmevan.brplanet.ui.activity.wallet

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.evmevan.brplanet.base.BaseRefreshActivity
import com.evmevan.brplanet.bean.user.BrHistory
import com.evmevan.brplanet.bean.user.BrHistoryResponse
import com.evmevan.brplanet.ui.adapter.BrHistoryAdapter
import com.evmevan.brplanet.viewmodel.wallet.HistoryViewModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import app.converter.TransformerObserver
import app.decoration.DefaultDivider
import app.rx.RxTransformers
import com.kim.evmevan.R

@Route(path = "/wallet/activity/br/history")
class BrSingleHistoryListActivity : BaseRefreshActivity<BrHistory>() {
    override fun setupTitle() {
        super.setupTitle()
        toolbarTitle = getString(R.string.transaction_record)
    }

    override fun createAdapter(): BaseQuickAdapter<BrHistory, BaseViewHolder> {
        // The adapter starts with an empty list, and every row is inflated from
        // item_chain_history.
        return BrHistoryAdapter(R.layout.item_chain_history, ArrayList(), getActivity())
    }

    /**
     * loadPage and loadData both go to loadHistory, so they fetch the same data; pageSize is
     * ignored by both.
     */
    override fun loadPage(page: Int, pageSize: Int) {
        loadHistory(page)
    }

    override fun initData(bundle: Bundle?) {
        super.initData(bundle)
        recyclerView.addItemDecoration(DefaultDivider(getContext()))
    }

    /**
     * Created lazily on the first load, so getViewModel runs only once the activity is already set
     * up.
     */
    private val mViewModel: HistoryViewModel by lazy { getViewModel(HistoryViewModel::class.java) }

    override fun loadData(page: Int, pageSize: Int) {
        loadHistory(page)
    }

    private fun loadHistory(page: Int) {
        mViewModel.getBusBalanceHistory(page)
                .compose(RxTransformers.ioMainTransformer())
                .subscribe(object : TransformerObserver<BrHistoryResponse>(getActivity(), null, refreshLayout) {
                    override fun onSuccess(t: BrHistoryResponse) {
                        showList(t.busRecordList)
                    }

                    override fun onError(e: Throwable) {
                        // The observer's own error handling runs before the activity-level
                        // showError.
                        super.onError(e)
                        this@BrSingleHistoryListActivity.showError(e)
                    }
                })
    }

    override fun onItemClicked(entity: BrHistory) {
        super.onItemClicked(entity)
        // The tapped record itself goes into the detail screen's intent; the detail screen then
        // fetches the full record by its id.
        BrTransactionDetailActivity.navigate(getActivity(), entity)
    }
}
