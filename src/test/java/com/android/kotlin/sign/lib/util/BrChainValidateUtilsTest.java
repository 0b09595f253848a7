/*
 * An address is BR followed by Base58Check text. checkAddress accepts one built that way, and
 * rejects it with its last character changed (to z, or to y if it ended in z), without the prefix,
 * or as a plain digit string.
 */
package com.android.kotlin.sign.lib.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.bitcoinj.core.Base58;
import org.junit.Test;

public class BrChainValidateUtilsTest {

    @Test
    public void onlyABrPrefixedBase58TextWithItsChecksumIsAnAddress() {
        String address = "BR" + Base58.encodeChecked(0, "a public key hash...".getBytes());
        String changed = address.substring(0, address.length() - 1) + (address.endsWith("z") ? "y" : "z");
        assertTrue(BrChainValidateUtils.checkAddress(address));
        assertFalse(BrChainValidateUtils.checkAddress(changed));
        assertFalse(BrChainValidateUtils.checkAddress(address.substring(2)));
        assertFalse(BrChainValidateUtils.checkAddress("13800138000"));
    }
}
