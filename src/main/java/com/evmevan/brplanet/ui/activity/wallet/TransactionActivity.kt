/*
 * Reads from intent extras the tab, the token to preselect and the receiver, then loads that tab's
 * tokens into a spinner and shows the selected one's balance. Switching tabs reloads the spinner
 * from the other source. confirmTransfer checks the receiver and amount, then either asks for a
 * verification code and sends BR to an account, or asks for the wallet password and has
 * TransactionService send a chain transfer with the returned mnemonic. Both paths share
 * finishOnSuccess, which closes the screen once the request succeeds.
 */
package com.evmevan.brplanet.ui.activity.wallet

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import app.account2.AccountStore
import app.chain.wallet.TransactionService
import app.config.AppConfig
import app.converter.TransformerObserver
import app.image.WalletGuard
import app.rx.RxTransformers
import app.ui.dialog.OkContentCallback
import app.ui.dialog.VerificationCodeDialog
import app.ui.spinner.TokenSpinnerAdapter
import app.util.NumberFormatUtils
import app.util.PhoneEmailValidator
import com.alibaba.android.arouter.facade.annotation.Route
import com.android.kotlin.sign.lib.util.BrChainValidateUtils
import com.evmevan.brplanet.bean.data.PushTransaction
import com.evmevan.brplanet.bean.data.TokenInfo
import com.evmevan.brplanet.bean.wallet.CurrencyDetail
import com.evmevan.brplanet.bean.wallet.TokenSpinnerBean
import com.evmevan.brplanet.viewmodel.wallet.BrTransactionViewModel
import com.evmevan.brplanet.viewmodel.wallet.BusDetailViewModel
import com.evmevan.lib_wrapper.base.BaseActivity
import com.evmevan.lib_wrapper.base.HandleExceptionActivity
import com.google.android.material.tabs.TabLayout
import com.kim.evmevan.R
import kotlinx.android.synthetic.main.activity_transaction.*

/**
 * Transfer. Tab 0 sends a chain token to an address, signed on the device with the PIN's mnemonic;
 * tab 1 sends BR of the platform balance to an account (phone or email), confirmed by a code.
 */
@Route(path = "/main/activity/transaction")
class TransactionActivity : HandleExceptionActivity() {
    companion object {
        fun navigate(activity: BaseActivity, type: Int = 0, tokenId: String = "", receiver: String = "") {
            activity.buildPostcard("/main/activity/transaction")
                    .withInt("type", type)
                    .withString("tokenId", tokenId)
                    .withString("receiver", receiver)
                    .navigation(activity)
        }

        /** An address opens the chain tab, an account the BR tab. */
        fun start(activity: BaseActivity, address: String = "", account: String = "") =
                if (address.isEmpty()) navigate(activity, 1, receiver = account) else navigate(activity, receiver = address)
    }

    private val mTransactionService by lazy { getViewModel(TransactionService::class.java) }
    private val mTransferViewModel by lazy { getViewModel(BrTransactionViewModel::class.java) }
    private val mBusDetailViewModel by lazy { getViewModel(BusDetailViewModel::class.java) }
    // Starts empty; showTokens replaces its items after each load.
    private val mSpinnerAdapter by lazy { TokenSpinnerAdapter(this, arrayListOf()) }
    private val mVerificationCodeDialog by lazy { VerificationCodeDialog(this) }
    // 0 for the chain tab, 1 for the BR tab; set from the intent and then by the tab listener, and
    // read by loadTokens and confirmTransfer.
    private var type = 0
    // Token id to preselect once the spinner loads; empty, or absent from the list, selects the
    // first entry.
    private var tokenId = ""

    override fun getLayoutId() = R.layout.activity_transaction

    override fun readIntentExtras(intent: Intent) {
        // A missing type extra falls back to 0, the chain tab; a missing receiver leaves the field
        // empty.
        type = intent.getIntExtra("type", 0)
        tokenId = intent.getStringExtra("tokenId") ?: ""
        at_et_receiver.setText(intent.getStringExtra("receiver"))
    }

    override fun initView() {
        setToolbarTitleRes(R.string.wallet_transfer)
        at_spinner.adapter = mSpinnerAdapter
        // Tabs are added in index order, so position 0 is the chain wallet and 1 the BR wallet,
        // matching type.
        listOf(R.string.br_chain_wallet, R.string.br_wallet).forEach { tab_layout.addTab(tab_layout.newTab().setText(it)) }
        // A type outside 0 and 1 gives null here, and the call is skipped.
        tab_layout.getTabAt(type)?.select()
        // The notice shows on every opening until the dialog's callback runs
        // disableTransferNotice.
        if (AccountStore.isTransferNoticeOn()) {
            WalletGuard.showDialog(this, R.string.transfer_notice_message, R.string.not_notice, R.string.i_know) {
                AccountStore.disableTransferNotice()
            }
        }
    }

    override fun initListener() {
        tab_layout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // type must change before loadTokens, which reads it to choose both the token
                // source and the receiver hint.
                type = tab.position
                loadTokens()
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        at_spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Every spinner item is a TokenSpinnerBean, so the cast holds; the line shows the
                // label, the formatted balance and the symbol.
                val token = mSpinnerAdapter.getItem(position) as TokenSpinnerBean
                at_tv_balance.text = "${getString(R.string.balance)}: ${NumberFormatUtils.formatAmount(token.balance)} ${token.symbolCode}"
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        at_tv_ok.setOnClickListener { confirmTransfer() }
    }

    // The first load uses the type read from the intent.
    override fun initData(savedInstanceState: Bundle?) = loadTokens()

    /** The chain tab lists the wallet's tokens, the BR tab the platform balance. */
    private fun loadTokens() {
        // The hint asks for an address on the chain tab and an account on the BR tab.
        at_et_receiver.hint = getString(if (type == 0) R.string.input_receive_address else R.string.input_receive_account)
        if (type == 0) {
            mTransactionService.getTokenInfoList().compose(RxTransformers.ioMainTransformer())
                    .subscribe(object : TransformerObserver<MutableList<TokenInfo>>(this) {
                        // Chain tokens carry their own precision, contract account and fee, the
                        // fee converted to Double.
                        override fun onSuccess(t: MutableList<TokenInfo>) = showTokens(t.map {
                            TokenSpinnerBean(it.tokenId, it.symbolCode, it.balance, it.symbolPrecision, it.contractAccount, it.fee.toDouble())
                        })
                    })
        } else {
            mBusDetailViewModel.loadBusBalance().compose(RxTransformers.ioMainTransformer())
                    .subscribe(object : TransformerObserver<CurrencyDetail>(this) {
                        // The BR tab gets one entry: the platform balance as text with precision
                        // 8, contract sys.token and the withdrawal fee.
                        override fun onSuccess(t: CurrencyDetail) = showTokens(listOf(
                                TokenSpinnerBean(t.tokenId, t.currencyName, t.amount.toString(), "8", "sys.token", t.withdrawFee)))
                    })
        }
    }

    private fun showTokens(tokens: List<TokenSpinnerBean>) {
        mSpinnerAdapter.setTokens(tokens)
        // indexOfFirst gives -1 when no token id matches, and maxOf turns that into the first
        // entry.
        at_spinner.setSelection(maxOf(0, tokens.indexOfFirst { it.tokenId == tokenId }))
    }

    private fun confirmTransfer() {
        // Nothing happens until the spinner has a TokenSpinnerBean selected.
        val token = at_spinner.selectedItem as? TokenSpinnerBean ?: return
        val receiver = at_et_receiver.text.toString().trim()
        val amount = at_et_amount.text.toString()
        val memo = at_et_memo.text.toString()
        // The receiver check depends on the tab: a BR chain address for the chain tab, a phone
        // number or email for the BR tab.
        if (if (type == 0) !BrChainValidateUtils.checkAddress(receiver) else !PhoneEmailValidator.isPhoneOrEmail(receiver)) {
            at_et_receiver.error = getString(if (type == 0) R.string.invalid_address else R.string.input_receive_account)
        } else if ((amount.toDoubleOrNull() ?: 0.0) <= 0) {
            at_et_amount.error = getString(R.string.input_amount)
        } else if (type == 1) {
            // The callback is replaced on each tap, so the dialog sends the receiver, amount and
            // memo of the latest tap together with the entered code.
            mVerificationCodeDialog.setOnOkContentCallback(object : OkContentCallback {
                override fun onContentConfirmed(content: String) {
                    mTransferViewModel.transferToAccount(receiver, amount, memo, content)
                            .compose(RxTransformers.ioMainTransformer()).subscribe(finishOnSuccess<Void>())
                }
            })
            mVerificationCodeDialog.show()
        } else if (!WalletGuard.checkWallet(this)) {
            WalletGuard.showPasswordDialog(this, object : WalletGuard.PasswordCallback {
                override fun onSuccess(mnemonic: String, pin: String) {
                    val account = AppConfig.getAccount()
                    // Sends from the account name and address to the receiver, with the token's
                    // contract, precision as an integer and symbol, the memo, the action name
                    // transfer and the mnemonic.
                    mTransactionService.transferToken(account.accountName, token.contract, account.accountAddress, receiver, amount,
                            token.precision.toInt(), token.symbolCode, memo, "transfer", mnemonic)
                            .compose(RxTransformers.ioMainTransformer()).subscribe(finishOnSuccess<PushTransaction>())
                }

                // A failed password dialog is ignored and the form stays as it is.
                override fun onError(error: Throwable) {}
            })
        }
    }

    // Shared success handler for both paths; it passes at_tv_ok to the observer and, on success,
    // shows a toast and closes the screen.
    private fun <T> finishOnSuccess(): TransformerObserver<T> = object : TransformerObserver<T>(this, at_tv_ok) {
        override fun onSuccess(result: T) {
            showShortToast(getString(R.string.success))
            finish()
        }
    }
}
