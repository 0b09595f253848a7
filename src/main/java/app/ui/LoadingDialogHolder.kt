/*
 * Holds one shared LoadingDialog, centered and showing a localized loading message, which is built
 * on the first read of loadingDialog or dialog.
 */
package app.ui

import com.evmevan.lib_wrapper.R
import com.blankj.utilcode.util.Utils
import com.coder.zzq.smartshow.dialog.LoadingDialog

class LoadingDialogHolder private constructor() {
    /**
     * SYNCHRONIZED mode lets concurrent first reads build only one dialog, and the string resource
     * is read at that point rather than when the holder is created.
     */
    val loadingDialog by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { createLoadingDialog() }

    val dialog: LoadingDialog get() {
        return loadingDialog
    }

    companion object LoadingDialogFactory {
        val instance: LoadingDialogHolder = LoadingDialogHolder()

        fun createLoadingDialog(): LoadingDialog {
            val dialog = LoadingDialog()
            dialog.middle()
            dialog.message(Utils.getApp().getString(R.string.wrapper_common_data_Loading))
            return dialog
        }
    }

}
