/*
 * Holds a chain id decoded from hex; getBytes returns the stored array, not a copy.
 */
package com.android.kotlin.sign.lib.types;

import com.android.kotlin.sign.lib.util.HexUtils;

public class TypeChainId {
    private final byte[] bytes;

    public TypeChainId(String hex) {
        this.bytes = HexUtils.toBytes(hex);
    }

    public byte[] getBytes() {
        return bytes;
    }
}
