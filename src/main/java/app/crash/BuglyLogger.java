/*
 * Forwards error messages, optionally with a throwable, to Bugly's BuglyLog under the caller's
 * tag.
 */
package app.crash;

import com.tencent.bugly.crashreport.BuglyLog;

public class BuglyLogger {
    public static void logError(String TAG, String message) {
        BuglyLog.e(TAG, message);
    }
    public static void logError(String TAG, String message, Throwable t) {
        BuglyLog.e(TAG, message, t);
    }
}
