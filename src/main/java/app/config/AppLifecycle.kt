package app.config

import android.app.Application
import android.content.Context
import android.content.res.Configuration

/**
 * APP 生命周期接口
 */

 interface AppLifecycle : AccountListener {
    /**
     * Returns the context the application attaches; the delegate here returns base unchanged.
     */
    fun attachBaseContext(base: Context): Context
    fun onCreate()
    fun initSdks(app: Application)
    fun exitApp()
    fun onNetworkChanged()
    fun onBackground()
    fun onConfigurationChanged(newConfig: Configuration)
}
