/*
 * Logs through java.util.logging, mapping Android priorities to two levels and optionally
 * prefixing the tag with alternating markers.
 */
package app.http.logging;

import android.util.Log;

import java.util.logging.Level;
import java.util.logging.Logger;

public class LoggerUtils {

    public static int flipIndex = 0;
    public static String[] prefixes = {". ", " ."};

    public static void log(int priority, String tag, String message, boolean flipTag) {
        final String actualTag = addPrefix(tag, flipTag);
        Logger logger = Logger.getLogger(flipTag ? actualTag : tag);
        // Log.INFO maps to Level.INFO; every other priority, including ERROR, is logged as
        // WARNING.
        if (priority != Log.INFO) {
            logger.log(Level.WARNING, message);
        } else {
            logger.log(Level.INFO, message);
        }
    }

    public static String addPrefix(String tag, boolean flipTag) {
        String actualTag = tag;
        if (flipTag) {
            // XOR with 1 alternates the shared static index: from 0 the first call gives " ." +
            // tag, the next ". " + tag.
            flipIndex = flipIndex ^ 1;
            actualTag = prefixes[flipIndex] + actualTag;
        }
        return actualTag;
    }
}
