/*
 * Wraps the orhanobut Logger and refuses null tags or messages, logging a notice in their place.
 */
package app.util;

import com.orhanobut.logger.Logger;

public class Logger2 {
    public static void logError(String TAG, Throwable t, String message) {
        if (!isTagAndMessageValid(TAG, message)) return;

        Logger.t(TAG).e(t, message);
    }

    public static void logWithTagChecked(String TAG, String message) {
        if (!isTagAndMessageValid(TAG, message)) return;

        // Casting to Object selects Logger's d(Object) overload, so the message is not read as a
        // format pattern.
        Logger.t(TAG).d((Object) message);
    }

    public static void logFormat(String message) {
        if (!isMessageValid(message)) return;

        // Here the message goes through the format overload with no arguments, so a % in it is
        // treated as a format specifier.
        Logger.d(message, new Object[0]);
    }

    public static boolean isTagAndMessageValid(String TAG, String message) {
        if (TAG == null) {
            Logger.d((Object) "TAG = null");
            return false;
        }
        return isMessageValid(message);

    }

    public static void logMessage(String message) {
        if (!isMessageValid(message)) return;

        Logger.d((Object) message);
    }

    public static boolean isMessageValid(String message) {
        if (message == null) {
            Logger.d((Object) "message = null");
            return false;
        }
        return true;
    }

}
