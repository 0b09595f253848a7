/*
 * Parses strings to long or double and returns the supplied default, or 0 for the OrZero variants,
 * when the string is null or not a valid number.
 */
package app.util;

public class NumberParser {
    public static long parseLongOrDefault(String numberString, long defaultValue) {
        if (numberString == null) {
            return defaultValue;
        }
        try {
            // Decimal text such as "1.5" is rejected here and yields the default, while
            // parseDouble accepts it along with surrounding whitespace.
            return Long.parseLong(numberString);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static long parseLongOrZero(String numberString) {
        return parseLongOrDefault(numberString, 0);
    }

    public static double parseDoubleOrZero(String numberString) {
        return parseDoubleOrDefault(numberString, 0);
    }

    public static double parseDoubleOrDefault(String numberString, double defaultValue) {
        if (numberString == null) {
            return defaultValue;
        }
        try {
            return Double.parseDouble(numberString);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

}
