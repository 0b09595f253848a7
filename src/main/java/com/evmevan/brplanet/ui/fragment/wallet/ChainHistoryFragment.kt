/*
 * Fills a refreshable, paged list with the current account's chain history. The base fragment asks
 * for a page, the request goes to HistoryService off the main thread, and the rows go to showList
 * or the error to showError. A tapped row opens TransactionDetailActivity for that entry.
 */
package com.evmevan.brplanet.ui.fragment.wallet

import app.chain.wallet.HistoryService
import app.config.AppConfig
import app.converter.TransformerObserver
import app.rx.RxTransformers
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evmevan.brplanet.base.BaseRefreshFragment
import com.evmevan.brplanet.bean.data.ChainHistory
import com.evmevan.brplanet.ui.activity.wallet.TransactionDetailActivity
import com.evmevan.brplanet.ui.adapter.ChainHistoryAdapter
import com.kim.evmevan.R

/**
 * Paged chain actions of the wallet, every token. Each row opens its detail screen.
 */
class ChainHistoryFragment : BaseRefreshFragment<ChainHistory>() {
    private val mViewModel by lazy { getViewModel(HistoryService::class.java) }

    override fun createAdapter(): BaseQuickAdapter<ChainHistory, BaseViewHolder> =
            ChainHistoryAdapter(R.layout.item_chain_history, mutableListOf(), baseActivity)

    /**
     * Both base hooks lead to the same request, so a page loads whichever one the base fragment
     * calls.
     */
    override fun loadData(page: Int, pageSize: Int) = loadPage(page, pageSize)

    override fun loadPage(page: Int, pageSize: Int) {
        // With no account stored the request is still sent, with an empty address.
        mViewModel.getChainHistory(AppConfig.getAccount()?.accountAddress ?: "", page, pageSize)
                .compose(RxTransformers.ioMainTransformer())
                .subscribe(object : TransformerObserver<MutableList<ChainHistory>>(baseActivity, null, refreshLayout) {
                    override fun onSuccess(t: MutableList<ChainHistory>) = showList(t)

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        // The call is qualified with the fragment so that the fragment's showError
                        // is the one reached from inside the observer.
                        this@ChainHistoryFragment.showError(e)
                    }
                })
    }

    override fun onItemClicked(entity: ChainHistory) = TransactionDetailActivity.navigate(baseActivity, entity)
}
