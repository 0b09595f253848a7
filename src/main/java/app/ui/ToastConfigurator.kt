package app.ui

import com.evmevan.lib_wrapper.R
import com.blankj.utilcode.util.Utils
import h.g.a.a.d.g_2

/**
 * 初始化一下Toast的样式
 */
object ToastConfigurator {

    fun configure() {
        //初始化库
        h.g.a.a.b.a.a(Utils.getApp())
        // The cast throws ClassCastException if the builder returns another type.
        val style = h.g.a.a.e.b.a().a(true)
            .a(getColor(R.color.wrapper_red_bg_design))
            .b(getColor(R.color.wrapper_txt_333_design)) as h.g.a.a.e.a
        style.a(16f)
        g_2.a().a(false)
    }

    /**
     * Resolves the color through the application context, not an activity.
     */
    fun getColor(colorRes: Int): Int {
        return f.h.b.b.a(Utils.getApp(), colorRes)
    }
}
