package app.ui

import com.evmevan.lib_wrapper.R
import com.blankj.utilcode.util.Utils
import h.g.a.a.d.g_2

object ToastMessenger {

    fun showFailure(msg: String?){
        // A null msg falls back to the localized default failure text.
        g_2.a(msg ?: Utils.getApp().getString(R.string.wrapper_common_data_OperationFailure))
    }

    fun showSuccess(msg: String?){
        // A null msg falls back to the localized default success text.
        g_2.d(msg ?: Utils.getApp().getString(R.string.wrapper_common_data_OperationSuccess))
    }

    fun show(msg: String,mustShow: Boolean) {
        // mustShow picks g_2.c; otherwise g_2.b is used.
        if (!mustShow)
            g_2.b(msg)
        else
            g_2.c(msg)
    }
}
