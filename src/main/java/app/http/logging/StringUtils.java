/*
 * True for null or zero-length text; getTag uses it to fall back to the default tag.
 */
package app.http.logging;

public class StringUtils {

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }
}
