/*
 * Derives keys straight from text, with no salt or word list. The same seed string always gives
 * the same private key, and privateToPublic parses that key back to get its public key.
 */
package com.android.kotlin.sdk.eos;

import com.android.kotlin.sign.lib.cypto.ec.EosPrivateKey;
import com.android.kotlin.sign.lib.util.Sha256;

import java.nio.charset.StandardCharsets;

public class Ecc {

    /**
     * The private key is the SHA-256 of the seed text, given in WIF.
     */
    public static String seedPrivate(String seed) {
        // Any change in the text, even one space or a letter's case, gives an unrelated key.
        return new EosPrivateKey(Sha256.from(seed.getBytes(StandardCharsets.UTF_8)).getBytes()).toString();
    }

    public static String privateToPublic(String privateKey) {
        return new EosPrivateKey(privateKey).getPublicKey();
    }
}
