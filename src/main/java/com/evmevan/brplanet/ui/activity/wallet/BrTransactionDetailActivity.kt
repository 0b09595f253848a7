/*
 * Shows the details of one BR history record. navigate puts the record under the "br_history" key,
 * and readIntentExtras reads it back before initData runs. initData sends that record's id and
 * opType to HistoryViewModel.getBrHistoryDetail. When the fetch succeeds, onHistoryLoaded fills
 * the views from the fetched record. The opType of the passed-in record chooses which account rows
 * are shown and the sign of the amount. Tapping the account rows or the transaction id copies
 * them, and tapping the rest of the transaction id row opens a block explorer page.
 */
package com.evmevan.brplanet.ui.activity.wallet

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.evmevan.brplanet.R
import com.evmevan.brplanet.bean.user.BrHistory
import com.evmevan.brplanet.viewmodel.wallet.HistoryViewModel
import com.evmevan.lib_wrapper.base.BaseActivity
import com.evmevan.lib_wrapper.base.HandleExceptionActivity
import com.evmevan.lib_wrapper.ui.activity.WebViewActivity
import com.blankj.utilcode.util.TimeUtils
import app.clipboard.ClipboardUtils
import app.config.AppConfig
import app.converter.TransformerObserver
import app.exception.EmptyDataException
import app.rx.RxTransformers
import app.util.StringUtils

@Route(path = "/wallet/activity/br/history/detail")
class BrTransactionDetailActivity : HandleExceptionActivity() {
    companion object {
        // Opens the detail screen for the given record.
        fun navigate(baseActivity: BaseActivity, brHistory: BrHistory) {
            // The route string must match this class's @Route path, and "br_history" must match
            // the key that readIntentExtras reads.
            baseActivity.buildPostcard("/wallet/activity/br/history/detail")
                    .withParcelable("br_history", brHistory)
                    .navigation(baseActivity)
        }
    }

    override fun setupTitle() {
        super.setupTitle()
        toolbarTitle = getString(com.kim.evmevan.R.string.transaction_detail)
    }

    /**
     * Set in readIntentExtras; initData and onHistoryLoaded both read it, so reading it before the
     * intent is parsed throws UninitializedPropertyAccessException.
     */
    private lateinit var mBrHistory: BrHistory
    override fun readIntentExtras(intent: Intent) {
        super.readIntentExtras(intent)
        // If the extra is missing, EmptyDataException is thrown instead of leaving the lateinit
        // field unset.
        mBrHistory = intent.getParcelableExtra("br_history") ?: throw EmptyDataException()
    }

    override fun initData(bundle: Bundle?) {
        // Only id and opType come from the passed record; every value shown on screen comes from
        // the fetched one.
        fetchDetail(mBrHistory.id, mBrHistory.opType)
    }

    private val mViewModel: HistoryViewModel by lazy { getViewModel(HistoryViewModel::class.java) }

    private fun fetchDetail(id: Int, opType: String) {
        mViewModel.getBrHistoryDetail(id, opType)
                .compose(RxTransformers.ioMainTransformer())
                .subscribe(object : TransformerObserver<BrHistory>(getActivity()) {
                    override fun onSuccess(t: BrHistory) {
                        onHistoryLoaded(t)
                    }
                })
    }

    private fun onHistoryLoaded(history: BrHistory) {
        // The layout depends on the operation type of the record passed in the intent.
        when (mBrHistory.opType) {
            "transfer" -> {
                findViewById<LinearLayout>(R.id.avtd_ll_fo_account).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.abtd_ll_to).visibility = View.VISIBLE
                // For a transfer, the fetched record's type sets the direction. "income" shows
                // targetName as sender and userName as receiver, so an amount of 5 reads "+ 5".
                // Any other type swaps the two names and reads "- 5". The account texts are set
                // inside the branches before the amount string is produced.
                findViewById<TextView>(R.id.abtd_tv_amount).text = if ("income" == history.type) {
                    findViewById<TextView>(R.id.abtd_tv_from_account).text = history.targetName
                    findViewById<TextView>(R.id.abtd_tv_to_account).text = history.userName
                    "+ ${history.amount}"
                } else {
                    findViewById<TextView>(R.id.abtd_tv_from_account).text = history.userName
                    findViewById<TextView>(R.id.abtd_tv_to_account).text = history.targetName
                    "- ${history.amount}"
                }
            }
            "recharge" -> {
                // A recharge shows only the from row, holding accountAddress, and the amount is
                // always positive.
                findViewById<LinearLayout>(R.id.abtd_ll_to).visibility = View.GONE
                findViewById<LinearLayout>(R.id.avtd_ll_fo_account).visibility = View.VISIBLE
                findViewById<TextView>(R.id.abtd_tv_from_account).text = history.accountAddress
                findViewById<TextView>(R.id.abtd_tv_amount).text = "+ ${history.amount}"
            }
            "withdraw" -> {
                // A withdraw shows only the to row, holding accountAddress, and the amount is
                // always negative.
                findViewById<LinearLayout>(R.id.avtd_ll_fo_account).visibility = View.GONE
                findViewById<LinearLayout>(R.id.abtd_ll_to).visibility = View.VISIBLE
                findViewById<TextView>(R.id.abtd_tv_to_account).text = history.accountAddress
                findViewById<TextView>(R.id.abtd_tv_amount).text = "- ${history.amount}"
            }
            else -> {
                // Any other opType hides both account rows and leaves the amount text unset.
                findViewById<LinearLayout>(R.id.abtd_ll_to).visibility = View.GONE
                findViewById<LinearLayout>(R.id.avtd_ll_fo_account).visibility = View.GONE
            }
        }
        findViewById<TextView>(R.id.abtd_tv_symbol).text = history.currencyType
        findViewById<TextView>(R.id.abtd_tv_status).text = history.statusName
        findViewById<TextView>(R.id.abtd_tv_memo).text = history.memo
        findViewById<TextView>(R.id.abtd_tv_currency).text = history.currencyType
        // createDate is read as epoch milliseconds and formatted with TimeUtils' default pattern.
        findViewById<TextView>(R.id.abtd_tv_time).text = TimeUtils.millis2String(history.createDate)
        findViewById<TextView>(R.id.abtd_tv_tx_id).text = history.sn
        // The transaction id row is shown only when sn is non-empty.
        if (StringUtils.isEmpty(history.sn)) {
            findViewById<LinearLayout>(R.id.abtd_ll_tx_id).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.abtd_ll_tx_id).visibility = View.VISIBLE
        }
        findViewById<LinearLayout>(R.id.abtd_ll_tx_id).setOnClickListener {
            if (!StringUtils.isEmpty(history.sn)) {
                // The explorer link is the configured explorer URL with "message=" and sn
                // appended.
                WebViewActivity.open(getActivity(), AppConfig.getExplorerUrl() + "message=" + history.sn)
            }
        }
        findViewById<LinearLayout>(R.id.abtd_ll_to).setOnClickListener {
            // This copies whatever text the when branch last wrote, so in the unmatched-opType
            // case it copies the layout's default text.
            ClipboardUtils.copyToClipboard(findViewById<TextView>(R.id.abtd_tv_to_account).text.toString())
            showShortToastRes(com.kim.evmevan.R.string.copied)
        }
        findViewById<LinearLayout>(R.id.avtd_ll_fo_account).setOnClickListener {
            ClipboardUtils.copyToClipboard(findViewById<TextView>(R.id.abtd_tv_from_account).text.toString())
            showShortToastRes(com.kim.evmevan.R.string.copied)
        }
        // A clickable child takes its own taps, so tapping the id text copies sn while tapping
        // elsewhere in the row opens the explorer.
        findViewById<TextView>(R.id.abtd_tv_tx_id).setOnClickListener {
            if (!StringUtils.isEmpty(history.sn)) {
                ClipboardUtils.copyToClipboard(history.sn)
                showShortToastRes(com.kim.evmevan.R.string.copied)
            }
        }
    }

    override fun getLayoutId(): Int = com.kim.evmevan.R.layout.activity_br_transaction_detail
}
