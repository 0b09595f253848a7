/*
 * Shows the splash layout without a default title. It then navigates to the login route when there
 * is no account and to the main activity otherwise, passing true in both cases.
 */
package com.evmevan.brplanet.ui.activity

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.evmevan.brplanet.R
import com.evmevan.lib_wrapper.base.HandleExceptionActivity

@Route(path = "/main/activity/splash")
class SplashActivity : HandleExceptionActivity() {


    override fun useDefaultTitle(): Boolean {
        return false
    }

    override
    /**
     * Returning true intercepts every back press on this screen.
     */
    fun shouldInterceptBack(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_splash
    }

    override fun onCreateContent(savedInstanceState: Bundle?) =
        if (!hasAccount()) {
            navigate("/user/activity/login", true)
        } else {
            navigate("/main/activity/main", true)
        }

}
