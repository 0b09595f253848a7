/*
 * OkHttp interceptor that copies each outgoing request and sets app, device and network identity
 * headers on it, plus Authorization when the current account has a token. App and device values
 * are read once per interceptor through lazy properties. The token, network type and channel
 * lookup are read on every request.
 */
package app.converter

import app.clipboard.HeaderValueFilter
import app.config.AppConfig
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.NetworkUtils
import okhttp3.Interceptor
import okhttp3.Response

/**
 * okHttp拦截器 添加自定义header
 */
class HeaderInterceptor : Interceptor {
    companion object HeaderInterceptorDefaults {
        val TAG = HeaderInterceptor::class.java.simpleName
    }

    val versionCode by lazy { AppUtils.getAppVersionCode() }
    val versionName by lazy { AppUtils.getAppVersionName() }
    val packageName by lazy { AppUtils.getAppPackageName() }
    val sdkVersionCode by lazy { DeviceUtils.getSDKVersionCode() }
    val sdkVersionName by lazy { DeviceUtils.getSDKVersionName() }
    val androidId by lazy { DeviceUtils.getAndroidID() }
    val manufacturer by lazy { DeviceUtils.getManufacturer() }
    val model by lazy { DeviceUtils.getModel() }
    /**
     * A null operator name becomes "none" before filtering, and a null filter result also falls
     * back to "none".
     */
    val operatorName by lazy {
        HeaderValueFilter.filter(NetworkUtils.getNetworkOperatorName() ?: "none") ?: "none"
    }
    val channel by lazy { AppConfig.getChannelName() }


    override fun intercept(chain: Interceptor.Chain): Response {

        // header() replaces any existing value with the same name, so these override what the
        // caller set.
        val builder = chain.request().newBuilder().also {
            // With no account or no token, the request keeps whatever Authorization header it
            // already had.
            AppConfig.account?.token?.also { token ->
                it.header("Authorization", token)
            }
            it.header("X-XX-AppPackageName", packageName)
            it.header("X-XX-SdkVersionCode", sdkVersionCode.toString())
            it.header("X-XX-Manufacturer", manufacturer)
            it.header("X-XX-DEVICE", androidId)
            it.header("X-XX-NET-PROVIDER", operatorName)
            it.header("X-XX-NET-ENV", AppConfig.getNetworkType().name)
            it.header("X-XX-PLATFORM-SOURCE", "ANDROID")
            it.header("X-XX-OS-VERSION", sdkVersionName)
            it.header("X-XX-DEVICE-NAME", model)
            it.header("X-XX-VERSION-CODE", versionCode.toString())
            it.header("X-XX-VERSION", versionName)
            it.header("X-XX-CHANNEL", channel)
        }
        return chain.proceed(builder.build())
    }

}
