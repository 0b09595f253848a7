/*
 * Forwards to CodeTimer unchanged. setState passes state and seconds through, and onCodeSent calls
 * CodeTimer.startTiming with the same activity and view.
 */
package com.evmevan.wrapper.helper

import android.widget.TextView
import com.evmevan.common.util.CodeTimer
import com.evmevan.lib_wrapper.base.BaseActivity

/**
 * CodeTimer under the names the login form uses.
 */
object CodeViewHelper {

    fun setState(activity: BaseActivity?, view: TextView?, state: Int, seconds: Int) = CodeTimer.setState(activity, view, state, seconds)

    fun onCodeSent(activity: BaseActivity?, view: TextView?) = CodeTimer.startTiming(activity, view)
}
