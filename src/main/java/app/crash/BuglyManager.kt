/*
 * Sets up Bugly crash reporting and upgrade checks, and wraps its calls for reporting handled
 * errors and tagging the user. init builds a UserStrategy from GlobalConfig and app info, and adds
 * a crash callback that attaches git and network details plus a UTF-8 debug dump to each crash.
 * reportException logs a message with debug info, then posts a caught throwable under a scene tag.
 * Both user-id setters append the build time, so ids from different builds stay apart.
 */
package app.crash

import android.app.Application
import android.content.Context
import android.util.Log
import app.config.GlobalConfig
import app.util.DebugInfo
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.Utils
import com.tencent.bugly.Bugly
import com.tencent.bugly.beta.Beta
import com.tencent.bugly.crashreport.BuglyLog
import com.tencent.bugly.crashreport.CrashReport

object BuglyManager {
    private val TAG = BuglyManager::class.java.simpleName

    @JvmStatic
    fun init() {
        Log.d(TAG, "init: ")
        Beta.autoInit = true
        Beta.autoCheckUpgrade = true
        Beta.enableHotfix = false
        val strategy: CrashReport.UserStrategy = CrashReport.UserStrategy(Utils.getApp())
        // A null channel name becomes "unknown", so the strategy never carries a null channel.
        strategy.appChannel = GlobalConfig.getChannelName() ?: "unknown"
        strategy.appVersion = AppUtils.getAppVersionName()
        strategy.appPackageName = AppUtils.getAppPackageName()
        strategy.isBuglyLogUpload = true
        // Bugly calls both methods while handling a crash: the map is added to the report as
        // key-value data, and the bytes go along as extra data.
        strategy.setCrashHandleCallback(object : CrashReport.CrashHandleCallback() {

            override fun onCrashHandleStart(
                crashType: Int, errorType: String,
                errorMessage: String, errorStack: String
            ): Map<String, String> {
                val map: MutableMap<String, String> = HashMap<String, String>()
                map["Key"] = "Value"
                map["git"] = GlobalConfig.getGitInfo()
                map["net"] = GlobalConfig.getNetworkType().name
                return map
            }

            override fun onCrashHandleStart2GetExtraDatas(
                crashType: Int, errorType: String,
                errorMessage: String, errorStack: String
            ): ByteArray? {
                var extraData: ByteArray? = null
                // Any failure while building or encoding the debug info returns null, so the
                // report goes out without extra data and this callback does not throw.
                try {
                    extraData = DebugInfo.getDebugInfo().toByteArray(charset("UTF-8"))
                } catch (e: java.lang.Exception) {
                    extraData = null
                }
                return extraData
            }
        })
        BuglyLog.setCache(2 * 1024 * 6)
        // Only release builds get the report delay; other builds keep the strategy's default.
        if (GlobalConfig.isRelease()) {
            strategy.appReportDelay = 5 * 1000L
        }
        // The development-device flag follows the debug flag.
        Bugly.setIsDevelopmentDevice(Utils.getApp(), GlobalConfig.isDebug())
        val app: Application = Utils.getApp()
        val appId = GlobalConfig.getAppId()
        Log.d(
            TAG,
            "init: " + app + "," + appId + ",true," + strategy
        )
        Bugly.init(app, appId, true, strategy)
    }

    fun reportException(
        context: Context,
        throwable: Throwable?,
        message: String? = null,
        sceneTag: Int = 1001
    ) {
        // With a message but no throwable, the message and debug info are only written to the
        // Bugly log and nothing is posted.
        if (null == throwable && null == message) {
            return
        }

        message?.let {
            BuglyLogger.logError(TAG, message)
            val extraInfo: String? = DebugInfo.getDebugInfo()
            BuglyLogger.logError(TAG, extraInfo)
        }

        // The scene tag is set before posting, and it defaults to 1001.
        CrashReport.setUserSceneTag(context, sceneTag)
        throwable?.let {
            CrashReport.postCatchedException(throwable)
        }
    }

    fun setUserId(userID: String) {
        // For example, id "42" becomes "42_" followed by the build time.
        CrashReport.setUserId(userID + "_" + GlobalConfig.getBuildTime())
    }

    fun setAnonymousUserId() {
        // Same format as setUserId, with a fixed text in place of a real id.
        CrashReport.setUserId("未登录" + "_" + GlobalConfig.getBuildTime())
    }

}
