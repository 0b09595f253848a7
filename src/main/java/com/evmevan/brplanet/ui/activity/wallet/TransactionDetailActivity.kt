/*
 * Receives one ChainHistory as the chain_history parcelable and fills the detail views from it in
 * initData. A missing extra throws EmptyDataException before any view is filled. The transaction
 * row opens the explorer page for its id, and the from and to rows copy their text.
 */
package com.evmevan.brplanet.ui.activity.wallet

import android.os.Bundle
import app.clipboard.ClipboardUtils
import app.config.AppConfig
import app.exception.EmptyDataException
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.TimeUtils
import com.evmevan.brplanet.bean.data.ChainHistory
import com.evmevan.lib_wrapper.base.BaseActivity
import com.evmevan.lib_wrapper.base.HandleExceptionActivity
import com.evmevan.lib_wrapper.ui.activity.WebViewActivity
import com.kim.evmevan.R
import kotlinx.android.synthetic.main.activity_transaction_detail.*

/**
 * One chain action of the list: amount, parties, memo, time and the transaction, which opens in the
 * explorer; the parties copy on a tap.
 */
@Route(path = "/wallet/activity/br/chain/history/detail")
class TransactionDetailActivity : HandleExceptionActivity() {
    companion object {
        /**
         * The extra key must match the one initData reads.
         */
        fun navigate(baseActivity: BaseActivity, chainHistory: ChainHistory) {
            baseActivity.buildPostcard("/wallet/activity/br/chain/history/detail")
                    .withParcelable("chain_history", chainHistory)
                    .navigation(baseActivity)
        }
    }

    override fun getLayoutId() = R.layout.activity_transaction_detail

    override fun initData(savedInstanceState: Bundle?) {
        val history = intent.getParcelableExtra<ChainHistory>("chain_history") ?: throw EmptyDataException()
        setToolbarTitleRes(R.string.transaction_detail)
        // type 0 shows a leading minus and any other type a plus, e.g. type 0 with quantity 1.0000
        // shows "- 1.0000".
        atd_tv_amount.text = (if (history.type == 0) "- " else "+ ") + history.quantity
        atd_tv_symbol.text = history.symbolCode
        atd_tv_status.text = history.trxStatusName
        atd_tv_from_address.text = history.from
        atd_tv_to_address.text = history.to
        atd_tv_memo.text = history.memo
        // createdAt is taken as milliseconds and printed in TimeUtils' default pattern.
        atd_tv_time.text = TimeUtils.millis2String(history.createdAt)
        atd_tv_tx_id.text = history.trx_id
        // The page URL is the configured explorer base, then message=, then the transaction id.
        atd_ll_hash.setOnClickListener { WebViewActivity.open(this, AppConfig.getExplorerUrl() + "message=" + history.trx_id) }
        atd_ll_from.setOnClickListener { copy(history.from) }
        atd_ll_to.setOnClickListener { copy(history.to) }
    }

    // Copies the text and confirms with a toast; shared by the from and to rows.
    private fun copy(text: String) {
        ClipboardUtils.copyToClipboard(text)
        showShortToastRes(R.string.copied)
    }
}
