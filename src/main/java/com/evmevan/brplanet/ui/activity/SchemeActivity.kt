/*
 * Receives an incoming URI, hands it on to MainActivity and then finishes, showing an empty layout
 * and no default title.
 */
package com.evmevan.brplanet.ui.activity

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.evmevan.brplanet.R
import com.evmevan.lib_wrapper.base.HandleExceptionActivity
import com.blankj.utilcode.util.ActivityUtils

@Route(path = "/main/activity/schame")
class SchemeActivity : HandleExceptionActivity() {

    override fun useDefaultTitle(): Boolean {
        return false
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_none
    }

    override fun onCreateContent(savedInstanceState: Bundle?) {
        // If other activities are already open, the hand-off happens at once. If this is the only
        // activity, it waits 500 ms first.
        if (ActivityUtils.getActivityList().size > 1) {
            launchMainWithScheme(0)
        } else {
            launchMainWithScheme(500)
        }
    }

    private fun launchMainWithScheme(delayMillis: Long) {
        // After the delay the incoming URI is forwarded as a string, or null without data. This
        // activity then finishes.
        window.decorView.postDelayed({
            MainActivity.launchScheme(context, intent.data?.toString())
            finish()
        }, delayMillis)
    }
}
