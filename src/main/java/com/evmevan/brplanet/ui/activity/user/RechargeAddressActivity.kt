/*
 * Loads the account's recharge address once in initData and lets a button copy it. The request is
 * composed with ioMainTransformer and handled by a TransformerObserver bound to this activity,
 * whose onSuccess fills the address text and a 150 by 150 QR bitmap. Nothing is cached, so each
 * opening of the screen asks for the address again.
 */
package com.evmevan.brplanet.ui.activity.user

import android.os.Bundle
import app.account.RechargeApi
import app.clipboard.ClipboardUtils
import app.converter.TransformerObserver
import app.rx.RxTransformers
import com.alibaba.android.arouter.facade.annotation.Route
import com.evmevan.brplanet.bean.data.RechargeAddress
import com.evmevan.lib_wrapper.base.HandleExceptionActivity
import com.kim.evmevan.R
import com.yzq.zxinglibrary.encode.CodeCreator
import kotlinx.android.synthetic.main.activity_recharge_qr_code.*

/**
 * The account's recharge address, as text and QR code: BR sent there on the chain lands in the BR
 * balance.
 */
@Route(path = "/user/activity/recharge/address")
class RechargeAddressActivity : HandleExceptionActivity() {
    // Created on first use, so the view model is fetched only when initData subscribes.
    private val mRechargeApi by lazy { getViewModel(RechargeApi::class.java) }

    override fun getLayoutId() = R.layout.activity_recharge_qr_code

    override fun initData(savedInstanceState: Bundle?) {
        setToolbarTitleRes(R.string.recharge_address)
        // Copies whatever the address view holds, which stays empty until the request succeeds.
        arqc_tv_copy.setOnClickListener {
            ClipboardUtils.copyToClipboard(arqc_tv_recharge_address.text)
            showShortToastRes(R.string.copied)
        }
        mRechargeApi.loadRechargeAddress().compose(RxTransformers.ioMainTransformer())
                .subscribe(object : TransformerObserver<RechargeAddress>(this) {
                    override fun onSuccess(t: RechargeAddress) {
                        arqc_tv_recharge_address.text = t.address
                        // The same address string feeds both the text and the QR code, so the two
                        // always match.
                        arqc_iv_qr_code.setImageBitmap(CodeCreator.createQRCode(t.address, 150, 150, null))
                    }
                })
    }
}
