/*
 * Exposes getToken, shareInvitation and verification to JavaScript in a WebView. Results come from
 * the account stored in AppConfig, and requests that need native handling are posted as events on
 * the app's EventBus. The constructor keeps nothing from the WebView.
 */
package app.util;

import android.webkit.JavascriptInterface;

import com.evmevan.lib_wrapper.bean.api.ApiAccount;
import com.evmevan.lib_wrapper.bean.event.EventMsg;
import com.evmevan.lib_wrapper.bean.event.EventSharePr;
import com.evmevan.lib_wrapper.widget.webview.DefWebview;

import app.cache.EventBus;
import app.config.AppConfig;

public class JsBridge {
    public JsBridge(DefWebview webview) {

    }

    @JavascriptInterface
    public String getToken(String s) {
        // The argument is only logged; an empty string means no account.
        Logger2.logFormat("getToken>>>>>> " + s);
        ApiAccount apiAccount = AppConfig.getAccount();
        if (apiAccount == null) {
            return "";
        }
        return apiAccount.token;
    }

    @JavascriptInterface
    public void shareInvitation(String code, String url) {
        Logger2.logFormat("shareInvitation>>>>>>");
        Logger2.logFormat("code = " + code);
        Logger2.logFormat("url  = " + url);
        EventBus.getInstance().post(new EventSharePr(code, url));
    }

    @JavascriptInterface
    public String verification() {
        Logger2.logFormat("verification >>>>>");
        ApiAccount apiAccount = AppConfig.getAccount();
        if (apiAccount == null) {
            return "2";
        }
        if (apiAccount.certificateStatus == ApiAccount.CertificateStatus.success) {
            return "1";
        } else {
            EventBus.getInstance().post(new EventMsg(12));
            return "2";
        }
    }

}
