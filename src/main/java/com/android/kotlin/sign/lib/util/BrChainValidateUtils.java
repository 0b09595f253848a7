/*
 * Checks address text against the chain's address format without using the decoded bytes.
 */
package com.android.kotlin.sign.lib.util;

import org.bitcoinj.core.AddressFormatException;
import org.bitcoinj.core.Base58;

public class BrChainValidateUtils {
    private static final String ADDRESS_PREFIX = "BR";

    /**
     * A chain address is "BR" followed by base58 text that ends in its own checksum (the first
     * four bytes of the double SHA-256 of the rest).
     */
    public static boolean checkAddress(String address) {
        // Null text, or text without the exact, case-sensitive BR prefix, fails before any
        // decoding.
        if (address == null || !address.startsWith(ADDRESS_PREFIX)) return false;
        try {
            // decodeChecked throws on a character outside base58 or a checksum mismatch; its
            // decoded bytes are discarded.
            Base58.decodeChecked(address.substring(ADDRESS_PREFIX.length()));
            return true;
        } catch (AddressFormatException e) {
            return false;
        }
    }
}
