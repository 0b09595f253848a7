/*
 * Application entry point. It forwards base-context attachment, configuration changes and startup
 * to the shared AppLifeDelegate instance, and registers an app-status listener so that foreground
 * and background changes reach the delegate as well.
 */
package com.evmevan.brplanet

import android.content.Context
import android.content.res.Configuration
import androidx.multidex.MultiDexApplication
import com.blankj.utilcode.util.AppUtils
import app.config.AppConfig
import app.config.AppLifeDelegate

class App : MultiDexApplication() {
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        AppLifeDelegate.getLazyInstance().attachBaseContext(base)
    }
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        AppLifeDelegate.getLazyInstance().onConfigurationChanged(newConfig)
    }

    override fun onCreate() {
        super.onCreate()
        AppUtils.registerAppStatusChangedListener(AppStatusListener())
        // The id and file-provider authority are stored in AppConfig before initSdks is called.
        AppConfig.setApplicationId("com.kim.evmevan")
        AppConfig.setFileAuthority("com.kim.evmevan.fileProvider")
        AppLifeDelegate.getLazyInstance().initSdks(this)
    }
}
