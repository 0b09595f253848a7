/*
 * Singleton implementation of the app lifecycle that initialises libraries and tracks the
 * signed-in account. initSdks does the full setup only in the main process, in a fixed order that
 * ends by restoring a saved login; other processes init analytics only and log a warning. onLogin
 * and onLogout keep AppConfig, AccountStore, crash reporting and analytics in step on the current
 * account, then announce the change on the EventBus; onLogout also relaunches the app.
 * onNetworkChanged refreshes the stored network type and posts its own event.
 */
package app.config

import android.app.Application
import android.content.Context
import android.content.res.Configuration
import android.util.Log
import app.account2.AccountStore
import app.cache.CodeHolder
import app.cache.EventBus
import app.crash.BuglyManager
import app.process.ProcessUtils
import app.route.SchemeRouter
import app.rx.RxErrorHandlerInstaller
import app.ui.ToastConfigurator
import app.util.NumberParser
import app.webview.WebViewManager
import com.evmevan.lib_wrapper.bean.api.ApiAccount
import com.evmevan.lib_wrapper.config.NetBroadcastReceiver
import com.evmevan.lib_wrapper.widget.umeng.UmengManager
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.Utils
import com.orhanobut.logger.AndroidLogAdapter
import com.orhanobut.logger.Logger
import com.orhanobut.logger.PrettyFormatStrategy
import com.meituan.android.walle.WalleChannelReader

class AppLifeDelegate : AppLifecycle {

    companion object {

        /**
         * Kotlin's default lazy is synchronized, so every accessor below returns this one instance
         * even under concurrent first use.
         */
        private val mIns: AppLifeDelegate by lazy {
            AppLifeDelegate()
        }

        val instance: AppLifecycle
            /**
             * Renaming the getter for Java avoids a JVM signature clash with the explicit
             * getInstance() below.
             */
            @JvmName("instance")
            get() = mIns

        /**
         * instance under the names its Java-style callers use.
         */
        @JvmStatic
        fun getInstance(): AppLifecycle = mIns

        fun getLazyInstance(): AppLifecycle = mIns

        /**
         * getStorage().clear() ends the session, as onLogout does.
         */
        fun getStorage(): AppLifecycle = mIns

        /**
         * Returns the AccountStore object itself, not AccountStore.instance.
         */
        fun accountStorage() = AccountStore
    }

    override fun attachBaseContext(base: Context): Context {
        return base
    }

    override fun onCreate() {
    }

    override fun initSdks(app: Application) {
        if (ProcessUtils.isMainProcess()) {
            // Utils.init must run before initConfig, which reads Utils.getApp() to get the
            // channel.
            Utils.init(app)
            initLogger()
            initConfig()

            //Route init
            SchemeRouter.init(app)

            //ToastUtils init
            ToastConfigurator.configure()

            //Umeng init
            UmengManager.init(true)

            //Bugly init
            BuglyManager.init()

            //WebView init
            WebViewManager.init()

            //RxJava
            RxErrorHandlerInstaller.installRxErrorHandler()

            //Monitor net
            NetBroadcastReceiver.register()

            // Runs last because onLogin calls into Bugly and Umeng, which must already be
            // initialised.
            restoreLogin()

        } else {
            //Umeng init
            UmengManager.init(false)
            Log.w(AppConfig.configTag, "init:" + "非主进程，已经终止后续初始化，请检查 ");
        }
    }

    override fun exitApp() {
        // Unregisters the network receiver before the process exits.
        NetBroadcastReceiver.unregister()
        AppUtils.exitApp()
    }

    override fun onLogin(apiAccount: ApiAccount) {
        // AppConfig is set before persisting, and saveMnemonic below reads AccountStore data, so
        // it must follow saveAccount.
        AppConfig.setAccount(apiAccount)
        AccountStore.instance.saveAccount(apiAccount)
        //Bugly上报
        BuglyManager.setUserId(apiAccount.username)
        //Umeng 统计登录用户
        UmengManager.login(apiAccount.username)


        //重新保存一下Mnemonic
        AppConfig.saveMnemonic(AccountStore.instance.getAccountData())
        // Login posts a CodeHolder with code 1, while logout and network changes post bare Ints 2
        // and 3, so subscribers must match each shape separately.
        EventBus.getInstance().post(CodeHolder(1, null))

    }

    override fun onLogout() {
        AppConfig.setAccount(null)
        // Clears the account both in memory and in storage, so restoreLogin finds nothing after
        // the relaunch.
        AccountStore.instance.saveAccount(null)

        //Bugly上报
        BuglyManager.setAnonymousUserId()
        //Umeng 统计登录用户
        UmengManager.logout()

        // Posts the plain Int 2, not a CodeHolder.
        EventBus.getInstance().post(2)
        //重启app
        AppUtils.relaunchApp()
    }

    override fun onNetworkChanged() {
        // The type is read once and stored before the event fires, so listeners of event 3 can
        // read it from AppConfig.
        val type = NetworkUtils.getNetworkType()
        AppConfig.setNetworkType(type)
        EventBus.getInstance().post(3)
    }

    override fun onBackground() {
    }

    override fun onConfigurationChanged(newConfig: Configuration) {

    }


    /**
     * Goes through onLogin, so a restored session is saved again, re-registered with analytics and
     * re-announces event 1.
     */
    fun restoreLogin() {
        val apiAccount = AccountStore.getSavedAccount()
        if (apiAccount != null) {
            onLogin(apiAccount)
        }
    }

    fun initLogger() {
        val formatStrategy = PrettyFormatStrategy.newBuilder()
                .showThreadInfo(false)
                .methodCount(0)
                .methodOffset(0)
                .tag("APP")
                .build()
        // isLoggable checks AppConfig.isDebug on every log call, so logging follows the current
        // debug flag rather than its value at setup.
        Logger.addLogAdapter(object : AndroidLogAdapter(formatStrategy) {
            override fun isLoggable(priority: Int, tag: String?): Boolean {
                return AppConfig.isDebug()
            }
        })
    }

    /**
     * Fills AppConfig once at startup. A null channel falls back to "unknowns", and the app id
     * depends on the debug flag.
     */
    fun initConfig() {
        val isDebug = AppConfig.isDebug()
        val channel = WalleChannelReader.getChannel(Utils.getApp())
        val channelName = channel ?: "unknowns"
        val appId = if (isDebug) "DEBUG_APP_ID_PLACEHOLDER" else "RELEASE_APP_ID_PLACEHOLDER"
        val buildTime = NumberParser.parseLongOrZero("1583408268247")
        val testEnv = AccountStore.isDebugApi()

        // The test environment is enabled only when the build is debug and AccountStore also
        // reports a debug API.
        AppConfig.setTestEnv(isDebug && testEnv)
        AppConfig.setChannelName(channelName)
        AppConfig.setAppId(appId)
        AppConfig.setAppKey("APP_KEY_PLACEHOLDER")
        AppConfig.setPushSecret("APP_SECRET_PLACEHOLDER")
        AppConfig.setGitInfo("branch:1.3.11,hash:712320e,date:20200305_193748")
        AppConfig.setNetworkType(NetworkUtils.getNetworkType())
        AppConfig.setBuildTime(buildTime)
    }
}
