/*
 * Static helpers for an X5 WebView. configure turns on scripting, file access, zoom, wide
 * viewport, DOM storage, app cache and geolocation, and points their storage at private app
 * directories. resolveUrl chooses which URL the caller should use.
 */
package app.webview

import android.content.Context
import com.tencent.smtt.sdk.WebView
import java.io.File

/**
 * WebView设置帮助类
 */
class WebViewSetup {
    companion object WebViewSetupHelper {
        
        /**
         * 配置WebView设置
         */
        fun configure(context: Context, webView: WebView) {
            val settings = webView.settings
            settings.setJavaScriptEnabled(true)
            settings.setJavaScriptCanOpenWindowsAutomatically(true)
            settings.setAllowFileAccess(true)
            settings.setSupportZoom(true)
            settings.setBuiltInZoomControls(true)
            settings.setUseWideViewPort(true)
            settings.setDomStorageEnabled(true)
            settings.setSupportMultipleWindows(false)
            
            settings.setAppCacheEnabled(true)
            settings.setGeolocationEnabled(true)
            settings.setAppCacheMaxSize(Long.MAX_VALUE)
            
            // getDir creates each directory when it is missing, so every path already exists when
            // it is handed to the settings.
            val appCacheDir: File = context.getDir("appcache", Context.MODE_PRIVATE)
            settings.setAppCachePath(appCacheDir.path)
            
            val databaseDir: File = context.getDir("databases", Context.MODE_PRIVATE)
            settings.setDatabasePath(databaseDir.path)
            
            val geolocationDir: File = context.getDir("geolocation", Context.MODE_PRIVATE)
            settings.setGeolocationDatabasePath(geolocationDir.path)
        }
        
        /**
         * 返回WebView的URL
         * @param webView WebView实例
         * @param url 初始URL
         * @return 实际使用的URL
         */
        fun resolveUrl(webView: WebView, url: String?): String? {
            // The view's current URL takes precedence, then the argument, then a fixed default.
            // For example, url "a" with webView.url null returns "a". Once the view has loaded
            // "b", "b" is returned whatever was passed. A null url on an empty view returns the
            // default.
            var resultUrl: String? = url
            
            if (url == null) {
                resultUrl = "https://www.vendor.example/"
            }
            
            webView.url?.let { webUrl ->
                resultUrl = webUrl
            }
            
            return resultUrl
        }
    }
}
