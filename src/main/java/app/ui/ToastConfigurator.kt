/*
 * Sets global message styles: the library is initialized with the application first, then top bars
 * get colors, 16sp message text and dismissal on leave, while toasts are set to stay on leave.
 */
package app.ui

import com.evmevan.lib_wrapper.R
import com.blankj.utilcode.util.Utils
import androidx.core.content.ContextCompat
import com.coder.zzq.smartshow.core.SmartShow
import com.coder.zzq.smartshow.toast.SmartToast
import com.coder.zzq.smartshow.topbar.ITopbarSetting
import com.coder.zzq.smartshow.topbar.SmartTopbar

/**
 * 初始化一下Toast的样式
 */
object ToastConfigurator {

    fun configure() {
        //初始化库
        SmartShow.init(Utils.getApp())
        // The chain's result is cast to ITopbarSetting so that msgTextSizeSp can be applied to it,
        // and any other type would throw ClassCastException here.
        val style = SmartTopbar.setting().dismissOnLeave(true)
            .backgroundColor(getColor(R.color.wrapper_red_bg_design))
            .msgTextColor(getColor(R.color.wrapper_txt_333_design)) as ITopbarSetting
        style.msgTextSizeSp(16f)
        SmartToast.setting().dismissOnLeave(false)
    }

    fun getColor(colorRes: Int): Int {
        return ContextCompat.getColor(Utils.getApp(), colorRes)
    }
}
