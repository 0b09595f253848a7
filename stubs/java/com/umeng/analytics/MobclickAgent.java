/* Stand-in for Umeng analytics (com.umeng.umsdk, not served here). Analytics is an outside service: this plain
 * stand-in only logs the calls so that they run. */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    public enum PageMode {AUTO, MANUAL}

    public static void onEvent(Context context, String eventId, String label) {
        Log.d(TAG, "onEvent " + eventId + " " + label);
    }

    public static void setSessionContinueMillis(long millis) {
    }

    public static void setPageCollectionMode(PageMode mode) {
    }

    public static void setCatchUncaughtExceptions(boolean enabled) {
    }

    public static void onProfileSignIn(String provider, String userId) {
        Log.d(TAG, "onProfileSignIn " + provider + " " + userId);
    }

    public static void onProfileSignOff() {
        Log.d(TAG, "onProfileSignOff");
    }

    /**
     * No session is recorded here, unlike Umeng, whose onResume and onPause bound the session it
     * reports.
     */
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
