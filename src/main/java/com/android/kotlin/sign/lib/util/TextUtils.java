/*
 * Reports true for null or zero-length strings; whitespace-only strings count as non-empty.
 */
package com.android.kotlin.sign.lib.util;

public class TextUtils {

    public static boolean isEmpty(String data) {
        return "".equals(data) || data == null;
    }

}
