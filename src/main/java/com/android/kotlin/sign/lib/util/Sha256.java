/*
 * Wraps a 32-byte digest. Instances come only from from, which hashes its input once with SHA-256,
 * or from ZERO_HASH, since the constructor is private.
 */
package com.android.kotlin.sign.lib.util;

import org.bitcoinj.core.Sha256Hash;

public class Sha256 {
    public static final Sha256 ZERO_HASH = new Sha256(new byte[32]);

    private final byte[] bytes;

    private Sha256(byte[] bytes) {
        this.bytes = bytes;
    }

    public static Sha256 from(byte[] data) {
        return new Sha256(Sha256Hash.hash(data));
    }

    public byte[] getBytes() {
        return bytes;
    }
}
