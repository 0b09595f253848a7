package app.util;

import h.p.a.f_2;

public class Logger2 {
    public static void logError(String TAG, Throwable t, String message) {
        if (!isTagAndMessageValid(TAG, message)) return;

        f_2.b(TAG).a(t, message);
    }

    public static void logWithTagChecked(String TAG, String message) {
        if (!isTagAndMessageValid(TAG, message)) return;

        f_2.b(TAG).a((Object) message);
    }

    public static void logWithTag(String TAG) {
        if (!isMessageValid(TAG)) return;

        f_2.a(TAG, new Object[0]);
    }

    public static boolean isTagAndMessageValid(String TAG, String message) {
        if (TAG == null) {
            f_2.a((Object) "TAG = null");
            return false;
        }
        return isMessageValid(message);

    }

    public static void logMessage(String message) {
        if (!isMessageValid(message)) return;

        f_2.a((Object) message);
    }

    public static boolean isMessageValid(String message) {
        if (message == null) {
            f_2.a((Object) "message = null");
            return false;
        }
        return true;
    }

}
