/*
 * Handles the response to the unbindAccount request sent by VerifyCodeCallback. It always toasts
 * success, then compares whether the unbound account was an email with the account's isEmailLogin
 * flag.
 */
package com.evmevan.brplanet.ui.activity.user

import app.account2.AccountStore
import app.config.AppLifeDelegate
import app.converter.TransformerObserver
import com.evmevan.common.tools.loading.LoadingView
import com.evmevan.lib_wrapper.base.BaseActivity
import com.evmevan.lib_wrapper.widget.refresh.DefSmartRefreshLayout
import com.kim.evmevan.R
import com.ruffian.library.widget.RTextView

class UnbindEmailObserver(
    private val callback: VerifyCodeCallback,
    activity: BaseActivity,
    view: RTextView?,
    layout: DefSmartRefreshLayout?,
    loadingView: LoadingView?
) : TransformerObserver<Void>(activity, view, layout, loadingView) {

    override fun onSuccess(data: Void) {
        val hasEmail = callback.activity.account?.isEmailLogin ?: false
        callback.activity.showShortToastRes(R.string.success)
        // Removing the email while isEmailLogin is true, or the phone while it is false, flips the
        // flag, saves the account and clears AppLifeDelegate; any other mix just reloads the
        // profile. Example: isEmailLogin true with isEmail false reloads.
        if (hasEmail && callback.isEmail) {
            val account = callback.activity.account
            account?.isEmailLogin = false
            AccountStore.saveAccount(account)
            AppLifeDelegate.getInstance().clear()
        }else if(!hasEmail&&!callback.isEmail){
            val account = callback.activity.account
            account?.isEmailLogin = true
            AccountStore.saveAccount(account)
            AppLifeDelegate.getInstance().clear()
        } else {
            callback.activity.loadProfile()
        }
    }
}
