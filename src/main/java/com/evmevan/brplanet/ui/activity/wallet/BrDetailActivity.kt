/*
 * Shows detail for one currency balance. onInit loads a CurrencyDetail from BusDetailViewModel on
 * an IO-to-main Rx transformer, fills the total, amount and locked amount views, and stores url,
 * tokenId and currencyName. The button listeners read those three fields, so any tap before the
 * load succeeds uses their defaults ("", "0", "BR"). The other buttons navigate by fixed route
 * paths.
 */
package com.evmevan.brplanet.ui.activity.wallet

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.evmevan.brplanet.bean.wallet.CurrencyDetail
import com.evmevan.brplanet.ui.activity.bits.LockBRActivity
import com.evmevan.brplanet.viewmodel.wallet.BusDetailViewModel
import com.evmevan.lib_wrapper.base.HandleExceptionActivity
import app.converter.TransformerObserver
import app.rx.RxTransformers
import com.evmevan.lib_wrapper.ui.activity.WebViewActivity
import app.util.NumberFormatUtils
import com.kim.evmevan.R
import kotlinx.android.synthetic.main.activity_br_detail.*

@Route(path = "/main/activity/br/detail")
class BrDetailActivity : HandleExceptionActivity() {

  // Created lazily on first access, which is the load call in onInit.
  private val mViewModel: BusDetailViewModel by lazy {
    getViewModel(BusDetailViewModel::class.java)
  }

  // Empty until loaded, so the intro link opens an empty url if tapped earlier.
  private var url: String = ""
  private var tokenId = "0"
  private var currencyName = "BR"

  override fun getLayoutId(): Int = R.layout.activity_br_detail

  override fun onInit(savedInstanceState: Bundle?) {
    setToolbarTitle(getString(R.string.assets_detail))
    mViewModel.loadBusBalance()
        .compose(RxTransformers.ioMainTransformer())
        .subscribe(object : TransformerObserver<CurrencyDetail>(getActivity()) {
          override fun onSuccess(t: CurrencyDetail) {
            ard_tv_balance.setText(NumberFormatUtils.formatAmount(t.amountTotal))
            ard_tv_coin_name.setText(t.currencyName)
            ard_tv_amount.setText(NumberFormatUtils.formatAmount(t.amount) + " " + t.currencyName)
            ard_tv_locked_amount.setText(NumberFormatUtils.formatAmount(t.freezeTotal) + " " + t.currencyName)
            // Qualified with the activity because this code runs inside the anonymous observer.
            this@BrDetailActivity.url = t.url
            // A null tokenId falls back to "0", the same value as the field's initial default.
            tokenId = t.tokenId ?: "0"
            // The right-bar label is the currency name followed by a fixed suffix.
            app_bar_right_text.setText(t.currencyName + "介绍")
            currencyName = t.currencyName
          }
        })
  }

  override fun bindListeners() {
    super.bindListeners()
    ard_ll_record.setOnClickListener {
      navigate("/wallet/activity/br/history")
    }
    ard_transfer.setOnClickListener {
      // Passes mode 1 and the loaded tokenId, or "0" before the load succeeds.
      TransactionActivity.navigate(getActivity(), 1, tokenId = tokenId)
    }
    ard_ll_locked_record.setOnClickListener {
      navigate("/user/activity/br/locked/history")
    }
    ard_receiver.setOnClickListener {
      // Passes currencyName, which is "BR" until the load succeeds.
      ReceiveQrCodeActivity.navigate(this, 1, currencyName)

    }
    ard_rechrage.setOnClickListener {
      navigate("/user/activity/recharge/address")
    }
    ard_withdraw.setOnClickListener {
      navigate("/wallet/activity/withdraw")
    }
    app_bar_right_text.setOnClickListener {
      WebViewActivity.navigate(getActivity(), url)
    }
    ard_locke2.setOnClickListener {
      // Always opens LockBRActivity with argument 0.
      LockBRActivity.navigate(getActivity(), 0)
    }
  }
}
