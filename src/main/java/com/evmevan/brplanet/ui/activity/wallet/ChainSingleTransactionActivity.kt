/*
 * Shows a paged transaction history for one token and the current account. It opens through the
 * route used in navigate, with the token id as an extra. The base refresh activity calls loadPage
 * or loadData with a page and size, and both go to requestHistory. requestHistory queries
 * HistoryService off the main thread and passes results to showList or errors to showError on the
 * main thread. Tapping a row opens the detail screen for that entry.
 */
package com.evmevan.brplanet.ui.activity.wallet

import android.content.Intent
import com.alibaba.android.arouter.facade.annotation.Route
import com.evmevan.brplanet.base.BaseRefreshActivity
import com.evmevan.brplanet.bean.data.ChainHistory
import com.evmevan.brplanet.ui.adapter.ChainHistoryAdapter
import com.evmevan.lib_wrapper.base.BaseActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.kim.evmevan.R
import app.chain.wallet.HistoryService
import app.config.AppConfig
import app.converter.TransformerObserver
import app.rx.RxTransformers

@Route(path = "/wallet/activity/br/chain/history")
class ChainSingleTransactionActivity : BaseRefreshActivity<ChainHistory>() {
    private val viewModel by lazy {
        getViewModel(HistoryService::class.java)
    }
    /**
     * Set in parseIntent from the params_id extra. A missing extra gives an empty id, which is
     * still sent with the query.
     */
    private lateinit var tokenId: String

    override fun initView() {
        super.initView()
        setToolbarTitle(getString(R.string.transaction_record))
    }

    override fun createAdapter(): BaseQuickAdapter<ChainHistory, BaseViewHolder> = ChainHistoryAdapter(
        R.layout.item_chain_history,
        mutableListOf(),
        activity
    )

    override fun loadPage(page: Int, size: Int) {
        requestHistory(page, size)
    }


    override fun parseIntent(intent: Intent) {
        super.parseIntent(intent)
        tokenId = intent.getStringExtra("params_id") ?: ""
    }

    /**
     * With no stored account the address becomes an empty string and the query still runs. Page
     * and rows come unchanged from the base class.
     */
    private fun requestHistory(page: Int, rows: Int) {
        viewModel.getChainHistoryByToken(
            tokenId,
            AppConfig.getAccount()?.accountAddress ?: "",
            page,
            rows
        )
            .compose(RxTransformers.ioMainTransformer())
            .subscribe(object : TransformerObserver<MutableList<ChainHistory>>(getActivity()) {
                override fun onSuccess(t: MutableList<ChainHistory>) {
                    showList(t)
                }

                // Runs the observer's default error handling before the activity's showError.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    this@ChainSingleTransactionActivity.showError(e)
                }
            })
    }

    override fun loadData(page: Int, size: Int) {
        requestHistory(page, size)
    }

    override fun onItemClicked(entity: ChainHistory) {
        super.onItemClicked(entity)
        TransactionDetailActivity.navigate(getActivity(), entity)
    }

    companion object {
        /**
         * The extra key must match the one parseIntent reads, or tokenId ends up empty.
         */
        fun navigate(baseActivity: BaseActivity, tokenId: String) {
            baseActivity
                .buildPostcard("/wallet/activity/br/chain/history")
                .withString("params_id", tokenId)
                .navigation(baseActivity)
        }
    }
}
