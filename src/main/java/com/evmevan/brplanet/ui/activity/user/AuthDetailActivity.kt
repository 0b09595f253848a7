/*
 * Shows a read-only certification screen: the real name and certificate number come from the
 * launching intent's extras, and the number is masked before it is displayed.
 */
package com.evmevan.brplanet.ui.activity.user

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.evmevan.brplanet.R
import com.evmevan.lib_wrapper.base.HandleExceptionActivity
import com.evmevan.lib_wrapper.widget.CommonTipWidget

@Route(path = "/user/activity/AuthDetailActivity")
class AuthDetailActivity : HandleExceptionActivity() {

    override fun initView(savedInstanceState: Bundle?) {
        setToolbarTitleRes(R.string.certification)
        val realName = intent.getStringExtra("userName")
        val certificateType = intent.getStringExtra("certificateType")
        val certificateID = intent.getStringExtra("certificateID")
        findViewById<CommonTipWidget>(R.id.real_name_tv).setRightText(realName)
        // The certificate number is shown through maskId, so only its first and last two
        // characters remain visible.
        findViewById<CommonTipWidget>(R.id.id_card_tv).setRightText(maskId(certificateID))
    }

    /**
     * 身份证号脱敏
     */
    fun maskId(idNum: String?): String? {
        var s = idNum
        if (idNum.isNullOrEmpty()) return s
        // IDs of length 1 to 4 are returned unchanged; longer ones keep two characters at each
        // end, e.g. "123456" becomes "12***56".
        if (idNum.length > 4) {
            //截取前两位
            val start = idNum.substring(0, 2)
            //截取后两位
            val last = idNum.substring(idNum.length - 2, idNum.length)
            s = "$start***$last"
        }
        return s
    }

    override fun getLayoutId(): Int = R.layout.activity_auth_detail_layout
}
