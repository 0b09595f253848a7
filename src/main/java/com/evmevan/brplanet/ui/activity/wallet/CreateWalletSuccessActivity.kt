/*
 * Generates a new mnemonic, shows its words in a three-column grid, and sends the user on to
 * MnemonicSortActivity with the PIN received from CreateWalletActivity. The PIN comes from
 * parseIntent and the mnemonic from initView. Both must be set before the confirm dialog's OK
 * action runs, and that action also checks that neither is empty. An event-bus subscription
 * started in initData closes the screen when the matching CodeHolder event arrives. The Back
 * button asks whether to leave or go on to the backup step.
 */
package com.evmevan.brplanet.ui.activity.wallet

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.android.kotlin.sdk.eos.ChainWallet
import com.android.kotlin.sign.lib.util.TextUtils
import com.evmevan.brplanet.bean.wallet.MnemonicSort
import com.evmevan.brplanet.ui.adapter.wallet.MnemonicSelectedAdapter
import com.evmevan.lib_wrapper.base.BaseActivity
import com.evmevan.lib_wrapper.base.HandleExceptionActivity
import com.kim.evmevan.R
import app.cache.CodeHolder
import com.evmevan.lib_wrapper.bean.event.EventConstants
import app.cache.EventBus
import app.exception.EmptyDataException
import app.rx.RxTransformers
import app.ui.dialog.DialogUtils.showDialog
import kotlinx.android.synthetic.main.activity_create_wallet_success.*

@Route(path = "/wallet/activity/create/wallet/success")
class CreateWalletSuccessActivity : HandleExceptionActivity() {
    // A reused buffer: splitMnemonic clears and refills it, and the same list is given to the
    // adapter.
    private val mnemonicSorts = mutableListOf<MnemonicSort>()
    private val selectAdapter: MnemonicSelectedAdapter by lazy {
        MnemonicSelectedAdapter(R.layout.item_mnemonic_selected, mutableListOf())
    }

    private lateinit var mnemonic: String
    private lateinit var pin: String

    override fun bindListeners() {
        super.bindListeners()
        acws_tv_ok.setOnClickListener {
            showBackupNotice()
        }
    }

    private fun showBackupNotice() {
        showDialog(
            getActivity(),
            message = R.string.backup_mnemonic_notice,
            onSureListener = {
                if (!TextUtils.isEmpty(pin) && !TextUtils.isEmpty(mnemonic)) {
                    MnemonicSortActivity.navigate(getActivity(), pin, mnemonic)
                }
            }
        )
    }


    // The subscription is registered through addDisposable rather than kept in a field, and any
    // other code is ignored.
    private fun subscribeRxBus() {
        val disposable = EventBus.getInstance()
            .observe(CodeHolder::class.java)
            .compose(RxTransformers.ioMainTransformer())
            .subscribe { codeHolder ->
                // event code 6 closes this screen
                if (codeHolder.code == EventConstants.EVENT_CREATE_WALLET_SUCCESS) {
                    finish()
                }
            }
        addDisposable(disposable)
    }

    override fun initView() {
        super.initView()
        // A null mnemonic throws EmptyDataException before the grid is set up.
        mnemonic = ChainWallet.generateMnemonic() ?: throw EmptyDataException()
        val manager = GridLayoutManager(this, 3)
        acws_recycle_view.layoutManager = manager
        selectAdapter.bindToRecyclerView(acws_recycle_view)
        selectAdapter.setNewData(splitMnemonic(mnemonic))
    }


    override fun initData(savedInstanceState: Bundle?) {
        subscribeRxBus()
    }


    /**
     * 拆分助记词汇
     */
    private fun splitMnemonic(mnemonic: String): List<MnemonicSort> {
        mnemonicSorts.clear()
        val mnemonicStrings = mnemonic.split(" ").toTypedArray()
        for (mnemonics in mnemonicStrings) {
            val sort = MnemonicSort()
            sort.name = mnemonics
            sort.isChose = false
            mnemonicSorts.add(sort)
        }
        return mnemonicSorts
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_create_wallet_success
    }

    // Back does not close the screen directly. The dialog's cancel button finishes it, while its
    // confirm button reopens the backup notice.
    override fun onBackPressed() {
        showDialog(
            getActivity(),
            message = R.string.not_sort_notice,
            cancelText = R.string.sort_logout,
            okText = R.string.already_backup,
            onCancelListener = {
                finish()
            },
            onSureListener = {
                showBackupNotice()
            }
        )
    }


    override fun parseIntent(intent: Intent) {
        super.parseIntent(intent)
        // A missing pin extra throws EmptyDataException rather than leaving pin uninitialised.
        pin = intent.getStringExtra("pin")
            ?: throw EmptyDataException()
    }

    companion object {
        fun navigate(baseActivity: BaseActivity, pin: String) {
            baseActivity.buildPostcard("/wallet/activity/create/wallet/success")
                .withString("pin", pin)
                .navigation(baseActivity)
        }
    }
}
