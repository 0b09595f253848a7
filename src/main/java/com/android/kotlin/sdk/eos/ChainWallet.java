/*
 * generateMnemonic draws 128 random bits and encodes them as BIP39 words. mnemonicToPublic hashes
 * the mnemonic text into a private key through Ecc.seedPrivate and returns that key's public key.
 */
package com.android.kotlin.sdk.eos;

import org.bitcoinj.core.Utils;
import org.bitcoinj.crypto.MnemonicCode;
import org.bitcoinj.crypto.MnemonicException;

import java.security.SecureRandom;

public class ChainWallet {

    /**
     * Twelve English BIP39 words, separated by single spaces.
     */
    public static String generateMnemonic() {
        byte[] entropy = new byte[16];
        new SecureRandom().nextBytes(entropy);
        try {
            // 16 bytes plus BIP39's 4-bit checksum make 132 bits, which is 12 words of 11 bits
            // each.
            return Utils.SPACE_JOINER.join(MnemonicCode.INSTANCE.toMnemonic(entropy));
        } catch (MnemonicException.MnemonicLengthException e) {
            e.printStackTrace();
            // Callers get null if bitcoinj rejects the entropy length.
            return null;
        }
    }

    public static String mnemonicToPublic(String mnemonic) {
        return Ecc.privateToPublic(Ecc.seedPrivate(mnemonic));
    }
}
