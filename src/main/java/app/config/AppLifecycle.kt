/*
 * Contract that the application's lifecycle is delegated to, extending AccountListener with the
 * login and logout callbacks; the default methods at the end just forward to the abstract ones.
 */
package app.config

import android.app.Application
import android.content.Context
import android.content.res.Configuration
import com.evmevan.lib_wrapper.bean.api.ApiAccount

/**
 * APP 生命周期接口
 */

 interface AppLifecycle : AccountListener {
    fun attachBaseContext(base: Context): Context
    fun onCreate()
    fun initSdks(app: Application)
    fun exitApp()
    fun onNetworkChanged()
    fun onBackground()
    fun onConfigurationChanged(newConfig: Configuration)

    /**
     * onLogout, onLogin and onNetworkChanged under the names their callers use.
     */
    fun clear() = onLogout()
    /**
     * Saving an account runs the full login path, not just storage.
     */
    fun saveAccount(apiAccount: ApiAccount) = onLogin(apiAccount)
    fun onNetChanged() = onNetworkChanged()
}
