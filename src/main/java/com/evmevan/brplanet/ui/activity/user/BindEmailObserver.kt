/*
 * Handles the response to the activateAccount request sent by VerifyCodeCallback. On success it
 * opens BindingActivity, passing whether the cached account's email is null or empty. On failure
 * it runs the base error handling and then toasts the error message.
 */
package com.evmevan.brplanet.ui.activity.user

import app.converter.TransformerObserver
import com.evmevan.common.tools.loading.LoadingView
import com.evmevan.lib_wrapper.base.BaseActivity
import com.evmevan.lib_wrapper.widget.refresh.DefSmartRefreshLayout
import com.ruffian.library.widget.RTextView

class BindEmailObserver(
    private val callback: VerifyCodeCallback,
    activity: BaseActivity,
    view: RTextView?,
    layout: DefSmartRefreshLayout?,
    loadingView: LoadingView?
) : TransformerObserver<Void>(
    activity, view, layout, loadingView
) {
    override fun onSuccess(data: Void) {
        val email = callback.activity.account?.email
        BindingActivity.launch(callback.activity.activity, email.isNullOrEmpty())
    }

    override fun onError(ex: Throwable) {
        super.onError(ex)
        callback.activity.showShortToast(ex.message)
    }

}
