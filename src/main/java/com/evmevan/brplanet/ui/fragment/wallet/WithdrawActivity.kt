/*
 * Drives a withdrawal screen. It loads one token's balance and fee into a spinner, collects a
 * receiving address, amount and memo, asks for a verification code in a dialog, then submits the
 * transfer and closes on success. The OK button and the memo keyboard's done action both run the
 * same validation path, and picking a spinner item updates the balance line. A scanned QR code
 * comes back through onActivityResult and fills the address field only when it passes the chain
 * address check.
 */
package com.evmevan.brplanet.ui.fragment.wallet

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.AdapterView

import com.alibaba.android.arouter.facade.annotation.Route
import com.android.kotlin.sign.lib.util.BrChainValidateUtils
import com.evmevan.brplanet.bean.wallet.CurrencyDetail
import com.evmevan.brplanet.bean.wallet.TokenSpinnerBean
import app.image.WalletGuard
import app.ui.spinner.TokenSpinnerAdapter
import app.ui.dialog.OkContentCallback
import app.ui.dialog.VerificationCodeDialog
import com.evmevan.brplanet.viewmodel.wallet.BrTransactionViewModel
import com.evmevan.brplanet.viewmodel.wallet.BusDetailViewModel
import app.account2.AccountStore
import app.rx.RxTransformers
import app.converter.TransformerObserver
import com.evmevan.common.util.Logger
import app.util.NumberFormatUtils
import com.evmevan.lib_wrapper.base.HandleExceptionActivity
import com.kim.evmevan.R
import com.yanzhenjie.permission.AndPermission
import com.yanzhenjie.permission.runtime.Permission
import com.yzq.zxinglibrary.android.CaptureActivity

import kotlinx.android.synthetic.main.activity_withdraw.*

@Route(path = "/wallet/activity/withdraw")
class WithdrawActivity : HandleExceptionActivity() {

    private val mViewModel by lazy { getViewModel(BrTransactionViewModel::class.java) }
    private val mBusDetailViewModel by lazy { getViewModel(BusDetailViewModel::class.java) }

    private val mSpinnerAdapter by lazy { TokenSpinnerAdapter(activity, arrayListOf()) }
    private val mVerificationCodeDialog by lazy { VerificationCodeDialog(context) }

    // Set only in onItemSelected, so reading it before the spinner reports a selection would throw
    // UninitializedPropertyAccessException.
    private lateinit var mSelectedCurrency: TokenSpinnerBean


    override fun getLayoutId(): Int {
        return R.layout.activity_withdraw
    }

    override fun initListener() {
        super.initListener()
        aw_iv_scan.setOnClickListener { openScanner() }
        aw_tv_ok.setOnClickListener {
            confirmWithdraw()
        }
        // Returning false leaves the action unconsumed, so the keyboard's default handling still
        // runs after confirmWithdraw.
        aw_et_memo.setOnEditorActionListener { _, actionId: Int, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                confirmWithdraw()
            }
            false
        }
        aw_spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View, position: Int, id: Long) {
                // Depends on the adapter tagging each item view with its TokenSpinnerBean; any
                // other tag makes this cast throw.
                mSelectedCurrency = view.tag as TokenSpinnerBean
                Logger.d("id = " + mSelectedCurrency.tokenId)
                Logger.d("name = " + mSelectedCurrency.symbolCode)
                // The unit suffix is the fixed text "BR", whatever symbol the selected bean
                // carries.
                aw_tv_balance.text = "${getString(R.string.balance)}: ${NumberFormatUtils.formatAmount(mSelectedCurrency.balance)}BR"
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }
    }

    override fun initView() {
        super.initView()
        setToolbarTitleRes(R.string.withdraw)
        aw_spinner.adapter = mSpinnerAdapter
        // The notice appears only while the stored flag is on. Pressing the OK button runs
        // NoticeCallback, which clears the flag so later visits skip the dialog.
        if (AccountStore.isWithdrawNoticeOn()) {
            WalletGuard
                    .showDialog(
                            activity,
                            msgRes = R.string.withdraw_notice_message,
                            cancelTextRes = R.string.not_notice,
                            okTextRes = R.string.i_know,
                            okCallback = NoticeCallback()
                    )
        }
    }

    private fun loadTokens() {
        mBusDetailViewModel.loadBusBalance()
                .compose(RxTransformers.ioMain())
                .subscribe(object : TransformerObserver<CurrencyDetail>(activity, null, activity = activity) {
                    override fun onSuccess(t: CurrencyDetail) {
                        val list = arrayListOf<TokenSpinnerBean>()
                        // The list always holds exactly this one bean, so the spinner offers a
                        // single token built from the loaded balance, with fixed values for the
                        // remaining fields.
                        val bean = TokenSpinnerBean(t.tokenId, t.currencyName, t.amount.toString(), "8", "sys.token", t.withdrawFee)
                        aw_et_fee.text = "${NumberFormatUtils.formatAmount(t.withdrawFee)}${t.currencyName}"
                        list.add(bean)
                        mSpinnerAdapter.setTokens(list)
                    }
                })
    }

    override fun initData(bundle: Bundle?) {
        loadTokens()
        // The result of the check is ignored here; confirmWithdraw repeats it before every
        // submission.
        WalletGuard.checkCertification(activity)
    }

    private fun openScanner() {
        AndPermission.with(this)
                .runtime()
                .permission(Permission.Group.CAMERA)
                .onGranted {
                    val intent = Intent(activity, CaptureActivity::class.java)
                    // onActivityResult checks neither this request code nor the result code, so
                    // any returned Intent is treated as a scan result.
                    startActivityForResult(intent, 1)
                }
                .onDenied(PermissionDeniedCallback)
                .start()
    }


    private fun confirmWithdraw() {
        // A true result stops the withdrawal before any field is read.
        if (WalletGuard.checkCertification(activity)) return
        val receiveAddress = aw_et_receive_address.text.toString()
        if (TextUtils.isEmpty(receiveAddress)) {
            aw_et_receive_address.error = getString(R.string.input_receive_address)
            return
        } else if (!BrChainValidateUtils.checkAddress(receiveAddress)) {
            aw_et_receive_address.error = getString(R.string.invalid_address)
            return
        }
        val amount = aw_et_amount.text.toString()
        if (TextUtils.isEmpty(amount)) {
            aw_et_amount.error = getString(R.string.input_amount)
            return
        } else if ((amount.toDoubleOrNull() ?: 0.0) <= 0) {
            aw_et_amount.error = getString(R.string.input_amount)
            return
        }
        val memo = aw_et_memo.text.toString()
        // The single lazy dialog gets a new callback on every confirm. The captured address,
        // amount and memo are those read just above, so later edits while the dialog is open are
        // not sent.
        mVerificationCodeDialog.setOkContentCallback(object : OkContentCallback {
            override fun onContentConfirmed(code: String) {
                submitWithdraw(receiveAddress, amount, memo, code)
            }
        })
        mVerificationCodeDialog.show()
    }

    private fun submitWithdraw(receiveAddress: String, amount: String, memo: String, content: String) {
        // The symbol is always "BR", and the spinner's selected currency is not passed.
        mViewModel.transferToAddress(receiveAddress, "BR", amount, memo, content)
                .compose(RxTransformers.ioMain())
                .subscribe(object : TransformerObserver<Void>(activity, aw_tv_ok, null, activity = activity) {
                    override fun onSuccess(t: Void) {
                        showShortToast(getString(R.string.success))
                        finish()
                    }
                })

    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Logger.d("onActivityResult")
        data?.let {
            // A missing extra becomes an empty string, which then goes through the same address
            // check as any scanned text.
            val result = it.getStringExtra("codedContent") ?: ""
            Logger.d("result = $result")
            if (BrChainValidateUtils.checkAddress(result)) {
                aw_et_receive_address.setText(result)
            } else {
                showShortToast(getString(R.string.invalid_qr_code))
            }
        }
    }

}
