/*
 * startTiming drives setState from a countdown of SECONDS. Each tick above zero shows state 3 with
 * the seconds left, and the tick at zero switches to state 2, the only state that enables the
 * button.
 */
package com.evmevan.common.util

import android.widget.TextView
import app.rx.RxTransformers
import com.evmevan.lib_wrapper.R
import com.evmevan.lib_wrapper.base.BaseActivity

/**
 * The state of a "send code" button: 1 while a code is being sent, 2 when one may be asked for
 * again, 3 while the wait after a sent code counts down (seconds left). The countdown ends with
 * the activity; without an activity nothing changes.
 */
object CodeTimer {

    const val SECONDS = 60

    fun setState(activity: BaseActivity?, view: TextView?, state: Int, seconds: Int) {
        if (activity == null || view == null) return
        view.isEnabled = state == 2
        // Any state other than 1 or 2 shows the countdown text with the given seconds.
        view.text = when (state) {
            1 -> activity.getString(R.string.wrapper_code_sending)
            2 -> activity.getString(R.string.wrapper_code_resend)
            else -> activity.getString(R.string.wrapper_code_countdown, seconds)
        }
    }

    fun startTiming(activity: BaseActivity?, view: TextView?) {
        activity?.addDisposable(RxTransformers.countdown(SECONDS).subscribe {
            setState(activity, view, if (it > 0) 3 else 2, it)
        })
    }
}
