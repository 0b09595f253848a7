/*
 * Manages the current account's wallet. It shows create and import options when no address is
 * stored, and export and unbind options when one is. Each time the screen starts or resumes, it
 * loads the user profile, keeps its auth status for the apply row, and redraws the rows through
 * updateWalletViews. Secret export and apply or update submissions first ask for the wallet
 * password, which yields the mnemonic and pin. Unbinding asks for confirmation, then a
 * verification code. A successful submission or unbind reloads the profile so the rows match the
 * new state.
 */
package com.evmevan.brplanet.ui.activity.wallet

import android.os.Bundle
import android.util.Log
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.evmevan.brplanet.bean.data.PushTransaction
import com.evmevan.brplanet.bean.user.PersonCenterBean
import app.image.WalletGuard
import app.ui.dialog.OkContentCallback
import app.ui.dialog.VerificationCodeDialog
import com.evmevan.brplanet.viewmodel.UserCenterViewModel
import app.chain.wallet.WalletViewModel
import app.cache.CodeHolder
import com.evmevan.lib_wrapper.bean.event.EventConstants
import app.cache.EventBus
import app.account2.AccountStore
import app.config.AppConfig
import app.converter.TransformerObserver
import app.rx.RxTransformers
import app.util.StringUtils
import com.evmevan.lib_wrapper.base.HandleExceptionActivity
import com.evmevan.lib_wrapper.bean.api.ApiAccount
import com.evmevan.lib_wrapper.ui.activity.WebViewActivity
import com.blankj.utilcode.util.GsonUtils
import com.kim.evmevan.R
import com.orhanobut.logger.Logger
import kotlinx.android.synthetic.main.activity_manager_wallet.*

@Route(path = "/main/activity/manager/wallet")
class ManagerWalletActivity : HandleExceptionActivity() {
    private val walletViewModel by lazy { getViewModel(WalletViewModel::class.java) }
    private val userViewModel by lazy { getViewModel(UserCenterViewModel::class.java) }
    // Holds "0" until the first profile load replaces it; a tap on the apply row before then
    // classifies this default value.
    private var authStatus: String = "0"
    // Built on first use; the code the user confirms is passed straight to unbindWallet.
    private val verificationCodeDialog by lazy {
        VerificationCodeDialog(context, okContentCallback = object : OkContentCallback {
            override fun onContentConfirmed(code: String) {
                unbindWallet(code)
            }
        })
    }

    override fun getLayoutId() = R.layout.activity_manager_wallet

    override fun bindClickListeners() {
        super.bindClickListeners()
        amw_ctp_create_wallet.setOnClickListener {
            navigate("/main/activity/create/wallet")
        }
        amw_ctp_import_wallet.setOnClickListener {
            navigate("/main/activity/import/wallet")
        }
        amw_private_key.setOnClickListener {
            exportPrivateKey()
        }
        amw_ctp_mnemonic.setOnClickListener {
            exportMnemonic()
        }
        amw_ctp_un_bind.setOnClickListener {
            // Unbinding takes two steps: this confirmation dialog's callback opens the
            // verification code dialog, and only that dialog's confirmation triggers the request.
            WalletGuard.showDialog(activity, positiveRes = R.string.unbind, negativeRes = R.string.think_more,
                    messageRes = R.string.untying_wallet_tips,
                    callback = {
                        verificationCodeDialog.show()
                    })
        }
        amw_ctp_lisence.setOnClickListener {
            WebViewActivity.start(activity, "https://app.example/article/d12.jhtml")
        }
        amw_apply.setOnClickListener {
            // Type 1 submits action 1, which sends pushUpdate. Type 2 does nothing on tap. Any
            // other type submits action 3, which falls through to pushApply.
            when (ApiAccount.authType(authStatus)) {
                1 -> {
                    submitWalletAction(1)
                }
                2 -> {
                }
                else -> {
                    submitWalletAction(3)
                }
            }
        }
    }

    private fun loadPersonData() {
        userViewModel.getUserProfile().compose(RxTransformers.ioMainTransformer())
                .subscribe(object : TransformerObserver<PersonCenterBean.DataBean>(activity, null) {
                    override fun onSuccess(result: PersonCenterBean.DataBean) {
                        Log.d(tag, "loadData: $result")
                        authStatus = result.authStatus
                        // With no account or no stored address, an empty string is passed, which
                        // shows the create and import rows instead of the export rows.
                        updateWalletViews(account?.accountAddress ?: "", result.isMerchant, result.authStatus)
                    }
                })
    }

    private fun exportMnemonic() {
        // Action 0 routes to the mnemonic backup screen in exportSecret.
        exportSecret(0)
    }

    private fun exportPrivateKey() {
        // Any non-zero action routes to the private key screen; 1 is the value used here.
        exportSecret(1)
    }

    private fun submitWalletAction(action: Int) {
        WalletGuard.showPasswordDialog(this, object : WalletGuard.PasswordCallback {
            override fun onSuccess(mnemonic: String, pin: String) {
                // Only action 1 selects pushUpdate; every other value, including the 3 used by the
                // apply row, sends pushApply with the same mnemonic.
                val result = if (action == 1)
                    walletViewModel.pushUpdate(mnemonic) else walletViewModel.pushApply(mnemonic)
                result.compose(RxTransformers.ioMainTransformer())
                        .subscribe(object : TransformerObserver<PushTransaction>(activity, null, null, activity) {
                            override fun onSuccess(result: PushTransaction) {
                                Logger.d(GsonUtils.toJson(result))
                                showToast(getString(R.string.local_post_succes))
                                // Reloading refreshes authStatus and the apply row texts, so the
                                // next tap is classified by the server's new status.
                                loadPersonData()
                            }
                        })
            }

            override fun onError(throwable: Throwable) {
            }
        })
    }

    private fun exportSecret(action: Int) {
        // Returns before asking for the password when checkWallet reports true.
        if (WalletGuard.checkWallet(activity)) return
        WalletGuard.showPasswordDialog(this, object : WalletGuard.PasswordCallback {
            override fun onSuccess(mnemonic: String, pin: String) {
                when (action) {
                    // The mnemonic screen receives only the mnemonic; the private key screen also
                    // receives the pin entered in the dialog.
                    0 -> BackupActivity.navigate(activity, mnemonic)
                    else -> BackupPrivateKeyActivity.navigate(activity, mnemonic, pin)
                }
            }

            override fun onError(throwable: Throwable) {
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Reloading on resume updates the rows after returning from the create or import screens.
        loadPersonData()
    }

    override fun initData(savedInstanceState: Bundle?) {
        setToolbarTitle(getString(R.string.manager_wallet))
        loadPersonData()
    }

    // For example, an empty address shows create and import and hides mnemonic, unbind and private
    // key; a non-empty address gives the reverse.
    private fun updateWalletViews(address: String, isMerchant: Boolean, authStatus: String) {
        if (StringUtils.isEmpty(address)) {
            amw_ctp_create_wallet.visibility = View.VISIBLE
            amw_ctp_import_wallet.visibility = View.VISIBLE
            amw_ctp_mnemonic.visibility = View.GONE
            amw_ctp_un_bind.visibility = View.GONE
            amw_private_key.visibility = View.GONE
        } else {
            amw_ctp_create_wallet.visibility = View.GONE
            amw_ctp_import_wallet.visibility = View.GONE
            amw_ctp_mnemonic.visibility = View.VISIBLE
            amw_ctp_un_bind.visibility = View.VISIBLE
            amw_private_key.visibility = View.VISIBLE
        }
        // The apply row is visible only for merchants who also have an address. Its texts are
        // still set from authStatus while it is hidden.
        if (isMerchant) {
            if (StringUtils.isEmpty(address)) {
                amw_apply.visibility = View.GONE
            } else {
                amw_apply.visibility = View.VISIBLE
            }
            amw_apply.setRightText(walletViewModel.getApplyStatusText(authStatus))
            amw_apply.setTitleText(walletViewModel.getApplyTitleText(authStatus))
        } else {
            amw_apply.visibility = View.GONE
        }
    }

    private fun unbindWallet(code: String) {
        walletViewModel.unbindWallet(code).compose(RxTransformers.ioMainTransformer())
                .subscribe(object : TransformerObserver<Void>(activity, null, null, activity) {
                    override fun onSuccess(result: Void) {
                        // After the server confirms the unbind, the local account keeps its object
                        // but loses its name and address. The saved mnemonic is cleared and the
                        // account is persisted, so later loads see no wallet.
                        val currentAccount = account
                        currentAccount?.accountName = ""
                        currentAccount?.accountAddress = ""
                        AppConfig.saveMnemonic(null)
                        AccountStore.instance.saveAccount(currentAccount)
                        loadPersonData()
                        showShortToastRes(R.string.success)
                        // Broadcasts the unbind so other subscribers of this event can react after
                        // local state is already cleared.
                        EventBus.getInstance().post(CodeHolder(EventConstants.EVENT_UNBIND_WALLET, null))
                    }
                })
    }
}
