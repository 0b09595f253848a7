/*
 * Fills its two views once in initView from the base class's account, with no network call and no
 * refresh.
 */
package com.evmevan.brplanet.ui.activity.user

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import app.config.H5Urls
import com.alibaba.android.arouter.facade.annotation.Route
import com.evmevan.lib_wrapper.base.HandleExceptionActivity
import com.kim.evmevan.R
import com.yzq.zxinglibrary.encode.CodeCreator

/**
 * 我的邀请码: the invitation code of the signed-in account, and the QR code of the sign-up link
 * that carries it.
 */
@Route(path = "/user/activity/my/invite/code")
class InviteCodeActivity : HandleExceptionActivity() {

    override fun initView(savedInstanceState: Bundle?) {
        setToolbarTitleRes(R.string.my_invite_code)
        // If account is null the code view shows nothing and null is passed to the link in place
        // of both values.
        val code = account?.invitationCode
        findViewById<TextView>(R.id.vsp_tv_code).text = code
        // loginUrl takes the invitation code first and the username second; the QR bitmap is drawn
        // at 300 by 300 pixels.
        findViewById<ImageView>(R.id.vsp_iv_qr_code).setImageBitmap(
            CodeCreator.createQRCode(H5Urls.loginUrl.format(code, account?.username), 300, 300, null))
    }

    override fun getLayoutId(): Int = R.layout.activity_invite_code
}
