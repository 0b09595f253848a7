/*
 * Maps the backup screens' parameter names onto WalletGuard.showDialog's named arguments. The
 * labels default to the shared cancel and OK strings, and a missing listener leaves that button's
 * callback doing nothing.
 */
package app.ui.dialog

import app.image.WalletGuard
import com.evmevan.lib_wrapper.base.BaseActivity
import com.kim.evmevan.R

/**
 * WalletGuard.showDialog under the names the backup screens use.
 */
object DialogUtils {

    fun showDialog(
        activity: BaseActivity,
        message: Int,
        cancelText: Int = R.string.cancel,
        okText: Int = R.string.ok,
        onCancelListener: (() -> Unit)? = null,
        onSureListener: (() -> Unit)? = null
    ) {
        WalletGuard.showDialog(activity, messageRes = message, negativeRes = cancelText, positiveRes = okText,
            negativeCallback = { onCancelListener?.invoke() }, callback = { onSureListener?.invoke() })
    }
}
