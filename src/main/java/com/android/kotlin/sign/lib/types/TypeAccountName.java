/*
 * Converts a name string to its 64-bit packed value once, at construction, and writes that value
 * as eight little-endian bytes; toString gives back the text unchanged.
 */
package com.android.kotlin.sign.lib.types;

/**
 * A name of up to 13 characters (a-z, 1-5, '.'), packed into 64 bits: 5 bits for each of the
 * first 12 characters, 4 bits for the 13th.
 */
public class TypeAccountName implements EosType.Packer {
    private final String name;
    private final long value;

    public TypeAccountName(String name) {
        this.name = name;
        this.value = toLong(name);
    }

    @Override
    public void pack(EosType.Writer writer) {
        writer.putLongLE(value);
    }

    @Override
    public String toString() {
        return name;
    }

    private static long toLong(String name) {
        long value = 0;
        // Characters past the thirteenth are ignored, and a null or short name pads the rest with
        // symbol 0.
        for (int i = 0; i <= 12; i++) {
            long symbol = name != null && i < name.length() ? toSymbol(name.charAt(i)) : 0;
            if (i < 12) {
                // Character i fills five bits starting at bit 64 - 5(i+1); e.g. 'a' at index 0 is
                // symbol 6, giving 6 << 59 = 0x3000000000000000.
                value |= (symbol & 0x1F) << (64 - 5 * (i + 1));
            } else {
                value |= symbol & 0x0F;
            }
        }
        return value;
    }

    private static long toSymbol(char c) {
        // a to z map to 6 to 31, 1 to 5 to 1 to 5, and every other character, '.' included, to 0.
        if (c >= 'a' && c <= 'z') return c - 'a' + 6;
        if (c >= '1' && c <= '5') return c - '1' + 1;
        return 0;
    }
}
