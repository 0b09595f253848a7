/*
 * Shows toasts through SmartToast: a null failure or success message falls back to a localized
 * default, and plain messages use either the default or the long display.
 */
package app.ui

import com.evmevan.lib_wrapper.R
import com.blankj.utilcode.util.Utils
import com.coder.zzq.smartshow.toast.SmartToast

object ToastMessenger {

    /**
     * Returns the object itself, so ToastMessenger.instance and ToastMessenger refer to the same
     * singleton.
     */
    val instance: ToastMessenger get() = this

    fun showFailure(msg: String?){
        SmartToast.error(msg ?: Utils.getApp().getString(R.string.wrapper_common_data_OperationFailure))
    }

    fun showSuccess(msg: String?){
        SmartToast.success(msg ?: Utils.getApp().getString(R.string.wrapper_common_data_OperationSuccess))
    }

    fun show(msg: String,mustShow: Boolean) {
        // mustShow picks showLong; otherwise show is used.
        if (!mustShow)
            SmartToast.show(msg)
        else
            SmartToast.showLong(msg)
    }
}
