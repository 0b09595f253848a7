/*
 * Relays app-status changes to AppLifeDelegate: going to the background calls onBackground, and
 * coming to the foreground calls its onCreate.
 */
package com.evmevan.brplanet

import android.app.Activity
import com.blankj.utilcode.util.Utils
import app.config.AppLifeDelegate

class AppStatusListener:Utils.OnAppStatusChangedListener {
    override fun onBackground(activity: Activity) {
        AppLifeDelegate.getLazyInstance().onBackground()
    }
    override fun onForeground(activity: Activity) {
       AppLifeDelegate.getLazyInstance().onCreate()
    }
}
