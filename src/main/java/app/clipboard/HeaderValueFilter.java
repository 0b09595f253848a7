/*
 * Reduces arbitrary text to printable ASCII with the ends trimmed, or to null, so the result can
 * go straight into a header value.
 */
package app.clipboard;

/**
 * Keeps text fit for an HTTP header value.
 */
public final class HeaderValueFilter {

    /**
     * Drops every character outside printable ASCII, which OkHttp rejects in header values.
     * Returns null when nothing is left.
     */
    public static String filter(String text) {
        if (text == null) return null;
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // 0x20 is the space and 0x7f is DEL. E.g. "a\tb é" keeps 'a', 'b' and the space and
            // drops the tab and 'é', giving "ab" after the trim.
            if (c >= 0x20 && c < 0x7f) {
                builder.append(c);
            }
        }
        // Text made only of spaces and dropped characters therefore comes back null.
        String result = builder.toString().trim();
        return result.isEmpty() ? null : result;
    }
}
