/*
 * Decodes hex text to bytes through the Bouncy Castle Hex encoder.
 */
package com.android.kotlin.sign.lib.util;

import org.bouncycastle.util.encoders.Hex;

public class HexUtils {

    public static byte[] toBytes(String hex) {
        return Hex.decode(hex);
    }
}
