/*
 * Sets up the X5 web engine and routes URLs. init turns off downloading without Wi-Fi and starts
 * X5 initialization with a callback that only logs. handleUrl passes links that match a fixed list
 * of substrings to an external activity and loads every other URL in the given view.
 */
package app.webview

import android.content.Intent
import android.net.Uri
import android.util.Log
import com.blankj.utilcode.util.Utils
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.QbSdk

/**
 * WebView配置管理类
 */
object WebViewManager {
    
    /**
     * 初始化WebView配置
     */
    fun init() {
        // 初始化X5内核
        QbSdk.setDownloadWithoutWifi(false)
        QbSdk.initX5Environment(Utils.getApp(), X5InitCallback())
    }
    
    /**
     * X5内核初始化回调
     */
    class X5InitCallback : QbSdk.PreInitCallback {
        override fun onCoreInitFinished() {
            Log.d("AppInit", "onCoreInitFinished: x5初始化成功")
        }
        
        override fun onViewInitFinished(result: Boolean) {
            Log.d("AppInit", "onViewInitFinished: $result")
        }
    }
    
    /**
     * 处理特定URL
     */
    fun handleUrl(url: String?, view: WebView?): Boolean {
        // A null url or view returns false and does nothing else.
        if (url == null || view == null) {
            return false
        }
        
        // Matching is by substring anywhere in the URL, so a listed host that appears only inside
        // a query string also sends that URL to an external activity.
        if (url.contains("alipays://platformapi") || url.contains("alipayqr://platformapi")
            || url.contains("https://www.merchant.example") || url.contains("partner.example")
        ) {
            // The result is true only when startActivity succeeds. If no app can handle the intent
            // or the launch throws, the error is logged and false is returned, and the URL is not
            // loaded in the view.
            try {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                view.context.startActivity(intent)
                return true
            } catch (e: Exception) {
                e.printStackTrace()
                Log.e("AppInit", "paseUrl: ", e)
                return false
            }
        }
        
        // Every other URL is loaded in the view, and the result is still false.
        view.loadUrl(url)
        return false
    }
}
