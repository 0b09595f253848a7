/*
 * Shows wallet transaction history page by page on the BaseRefreshFragment base. Both loadData and
 * loadPage(page, pageSize) go to the private loadPage. It requests that page from HistoryViewModel
 * and passes busRecordList to showList, or passes the error to showError. Tapping an entry opens
 * its transaction detail.
 */
package com.evmevan.brplanet.ui.fragment.wallet

import app.converter.TransformerObserver
import app.rx.RxTransformers
import com.evmevan.brplanet.R
import com.evmevan.brplanet.base.BaseRefreshFragment
import com.evmevan.brplanet.bean.user.BrHistory
import com.evmevan.brplanet.bean.user.BrHistoryResponse
import com.evmevan.brplanet.ui.activity.wallet.BrTransactionDetailActivity
import com.evmevan.brplanet.ui.adapter.BrHistoryAdapter
import com.evmevan.brplanet.viewmodel.wallet.HistoryViewModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import java.util.ArrayList

class BrWalletHistoryFragment : BaseRefreshFragment<BrHistory>() {
    private val mViewModel by lazy { getViewModel(HistoryViewModel::class.java) }

    /**
     * Only the page number reaches loadHistory; the pageSize from the callers is not passed on.
     */
    private fun loadPage(page: Int) {
        mViewModel.loadHistory(page)
                .compose(RxTransformers.ioMainTransformer())
                .subscribe(object : TransformerObserver<BrHistoryResponse>(baseActivity, null, refreshLayout) {
                    override fun onSuccess(t: BrHistoryResponse) {
                        this@BrWalletHistoryFragment.showList(t.busRecordList)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        // showError runs after the base onError, so both handle the same failure.
                        this@BrWalletHistoryFragment.showError(e)
                    }
                })
    }

    override fun loadData(page: Int, pageSize: Int) {
        loadPage(page)
    }

    override fun createAdapter(): BaseQuickAdapter<BrHistory, BaseViewHolder> {
        return BrHistoryAdapter(R.layout.item_chain_history, ArrayList(), baseActivity)
    }

    override fun loadPage(page: Int, pageSize: Int) {
        loadPage(page)
    }

    override fun onItemClicked(entity: BrHistory) {
        // The base click handling runs before navigating with the tapped entry.
        super.onItemClicked(entity)
        BrTransactionDetailActivity.navigate(baseActivity, entity)
    }
}
