/*
 * Splits serialization into two sides: a Packer writes itself by calling a Writer's primitive
 * methods in its field order, and the Writer alone decides the byte layout.
 */
package com.android.kotlin.sign.lib.types;

import java.util.Collection;

/**
 * Binary serialization of chain types: integers little-endian, lengths as variable-length
 * unsigned integers.
 */
public interface EosType {

    interface Packer {
        void pack(Writer writer);
    }

    interface Writer {
        void put(byte value);

        void putShortLE(short value);

        void putIntLE(int value);

        void putLongLE(long value);

        void putBytes(byte[] value);

        void putVariableUInt(long value);

        void putCollection(Collection<? extends Packer> collection);
    }
}
