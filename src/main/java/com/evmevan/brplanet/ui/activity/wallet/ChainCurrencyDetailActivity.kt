/*
 * Shows one token's balance and name, with links to its records, its info page, a transfer screen
 * and a receive screen. navigate passes the token id and symbol as extras. readIntentExtras
 * requires the id and defaults the symbol to "BR". initData loads the CurrencyDetail, and on
 * success fills in the balance and name and stores the info page url. The click listeners read
 * mTokenId, mSymbol and url when tapped, so they see the intent values and whatever url has loaded
 * by then.
 */
package com.evmevan.brplanet.ui.activity.wallet

import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.evmevan.brplanet.R
import com.evmevan.brplanet.bean.wallet.CurrencyDetail
import com.evmevan.brplanet.viewmodel.wallet.BusDetailViewModel
import com.evmevan.lib_wrapper.base.BaseActivity
import com.evmevan.lib_wrapper.base.HandleExceptionActivity
import com.evmevan.lib_wrapper.ui.activity.WebViewActivity
import com.evmevan.lib_wrapper.widget.CommonTipWidget
import app.converter.TransformerObserver
import app.exception.EmptyDataException
import app.rx.RxTransformers
import app.util.NumberFormatUtils

@Route(path = "/main/activity/bus/detail")
class ChainCurrencyDetailActivity : HandleExceptionActivity() {
    companion object {
        // Opens the detail screen for the given token.
        fun navigate(baseActivity: BaseActivity, tokenId: String, symbol: String) {
            // "params_id" and "params_name" must match the keys read in readIntentExtras.
            baseActivity.buildPostcard("/main/activity/bus/detail")
                    .withString("params_id", tokenId)
                    .withString("params_name", symbol)
                    .navigation(baseActivity)
        }
    }

    private lateinit var mTokenId: String
    private lateinit var mSymbol: String
    // Info page address, filled in once the currency detail is loaded.
    private var url: String = ""
    override fun setupListeners() {
        super.setupListeners()
        findViewById<LinearLayout>(R.id.abd_ll_record).setOnClickListener {
            ChainSingleTransactionActivity.navigate(getActivity(), tokenId = mTokenId)
        }
        findViewById<LinearLayout>(R.id.abd_ll_info).setOnClickListener {
            // Until the detail load succeeds, url is still the empty string and is passed to
            // WebViewActivity unchanged.
            WebViewActivity.open(getActivity(), url)
        }
        findViewById<CommonTipWidget>(R.id.adb_transfer).setOnClickListener {
            TransactionActivity.navigate(this, tokenId = mTokenId)
        }
        findViewById<CommonTipWidget>(R.id.adb_receiver).setOnClickListener {
            ReceiveQrCodeActivity.navigate(this, 0, mSymbol)
        }
    }

    override fun getLayoutId(): Int = com.kim.evmevan.R.layout.activity_bus_detail
    override fun readIntentExtras(intent: Intent) {
        super.readIntentExtras(intent)
        // A missing token id throws EmptyDataException; a missing symbol falls back to "BR".
        mTokenId = intent.getStringExtra("params_id") ?: throw EmptyDataException()
        mSymbol = intent.getStringExtra("params_name") ?: "BR"
    }

    override fun initData(bundle: Bundle?) {
        // The title is set here instead of in setupTitle, so it is applied only once initData
        // runs.
        toolbarTitle = getString(com.kim.evmevan.R.string.assets_detail)
        // There is no onError override, so a failure leaves the balance and name untouched and url
        // empty.
        mViewModel.loadCurrencyDetail(mTokenId)
                .compose(RxTransformers.ioMainTransformer())
                .subscribe(object : TransformerObserver<CurrencyDetail>(getActivity()) {
                    override fun onSuccess(t: CurrencyDetail) {
                        url = t.url
                        // The raw amount is formatted by NumberFormatUtils.formatAmount before
                        // display.
                        findViewById<TextView>(R.id.abd_tv_balance).text = NumberFormatUtils.formatAmount(t.amount)
                        findViewById<TextView>(R.id.abd_tv_name).text = t.currencyName
                    }
                })
    }

    /**
     * Created lazily, on its first use in initData.
     */
    private val mViewModel: BusDetailViewModel by lazy { getViewModel(BusDetailViewModel::class.java) }
}
