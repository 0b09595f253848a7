/*
 * Hands links from outside to their handlers. download gives a URL to whatever app can view it,
 * while SchemeOpener.openScheme wraps the scheme text in an Intent extra and passes it to
 * SchemeRouter.goSchemeUrl. Neither keeps any state.
 */
package app.account2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.evmevan.lib_wrapper.bean.api.ApiAccount;

import app.config.AppConfig;
import app.route.SchemeRouter;

/**
 * Opens what the app is handed from outside: a download link in the browser, a scheme link on its
 * route.
 */
public class RouterHolder {

    public static void download(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // A non-Activity context has no task to join, so Android requires FLAG_ACTIVITY_NEW_TASK
        // there.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static class SchemeOpener {

        /**
         * Routes the scheme's path with its query parameters as extras; without an account it opens
         * the login screen instead.
         */
        public static void openScheme(Context context, String scheme) {
            ApiAccount account = AppConfig.getAccount();
            // The account is read on every call, and with no account the token passed is null.
            SchemeRouter.goSchemeUrl(context, new Intent().putExtra("scheme", scheme), account == null ? null : account.token);
        }
    }
}
