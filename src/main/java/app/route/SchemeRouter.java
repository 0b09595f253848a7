/*
 * Routes an Intent's "scheme" extra through ARouter. The URI's path picks the destination, and
 * each query parameter becomes a string extra. Without a login token the user is sent to the login
 * route instead. init must run once with the Application before any routing.
 */
package app.route;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.Set;

public class SchemeRouter {
    public static final String TAG = "a";

    public static void init(Application application) {
        ARouter.init(application);
    }

    public static boolean goSchemeUrl(Context context, Intent intent, String loginToken) {
        try {
            // Returns false without navigating for a null context, intent, extra, URI or path.
            if (context == null || intent == null) {
                Log.d(TAG, "goSchameUrl:context == null || intent == null ");
                return false;
            }
            String uriString = intent.getStringExtra("scheme");

            if (uriString == null) {
                Log.d(TAG, "goSchameUrl:uriString == null");
                return false;
            }
            Uri uri = Uri.parse(uriString);
            if (uri == null) {
                Log.d(TAG, "goSchameUrl:uri == null)");
                return false;
            }
            if (loginToken == null) {
                // The login route opens, but the method still returns false because the requested
                // destination was not reached.
                navigate("/user/activity/login");
                return false;
            }

            // getQueryParameterNames throws UnsupportedOperationException for an opaque URI such
            // as mailto:x, and the catch turns that into false.
            Set<String> queryParams = uri.getQueryParameterNames();
            String path = uri.getPath();
            if (path == null) {
                Log.d(TAG, "goSchameUrl:path == null)");
                return false;
            }
            Postcard postcard = buildPostcard(path);

            for (String queryParam : queryParams) {
                // getQueryParameter returns the decoded first value of a repeated key, so later
                // values are dropped.
                String queryString = uri.getQueryParameter(queryParam);
                if (queryString == null) {
                    continue;
                }
                postcard.withString(queryParam, queryString);
            }

            // Both branches navigate the same way; a non-Activity context only adds a warning.
            if (context instanceof Activity) {
                postcard.navigation(context);
            } else {
                Log.w(TAG, "goSchameUrl: context is no Activity");
                postcard.navigation(context);
            }

            return true;
        } catch (Exception e) {
            Log.e(TAG, "goSchameUrl: ", e);
            e.printStackTrace();
            return false;

        }

    }

    public static Object navigate(Object path) {
        return navigateTo(path, null);
    }

    public static Object navigateTo(Object path, Context context) {
        final Postcard postcard = buildPostcard(path);
        return postcard.navigation(context);
    }

    public static ARouter getRouter() {
        return ARouter.getInstance();
    }

    public static Postcard buildPostcard(Object path) {
        if (path instanceof String) {
            return getRouter().build((String) path);
        } else if (path instanceof Uri) {
            return getRouter().build((Uri) path);
        } else {
            throw new IllegalArgumentException("path must be String or Uri");
        }
    }

}
