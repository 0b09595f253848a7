/*
 * Collects serialized chain values in a growable byte buffer, writing integers one byte at a time,
 * lowest byte first, and counts as variable-length unsigned integers. Packers call its put methods
 * in their own field order, and toBytes returns a copy of every byte written so far.
 */
package com.android.kotlin.sign.lib.types;

import java.io.ByteArrayOutputStream;
import java.util.Collection;

public class EosByteWriter implements EosType.Writer {
    private final ByteArrayOutputStream buffer;

    /**
     * capacity only sizes the first allocation; the buffer grows past it as needed.
     */
    public EosByteWriter(int capacity) {
        buffer = new ByteArrayOutputStream(capacity);
    }

    @Override
    public void put(byte value) {
        buffer.write(value);
    }

    @Override
    public void putShortLE(short value) {
        put((byte) value);
        put((byte) (value >> 8));
    }

    @Override
    public void putIntLE(int value) {
        // Shifts by 0, 8, 16 and 24, so 0x01020304 writes 04 03 02 01.
        for (int shift = 0; shift < 32; shift += 8) {
            put((byte) (value >> shift));
        }
    }

    @Override
    public void putLongLE(long value) {
        for (int shift = 0; shift < 64; shift += 8) {
            put((byte) (value >> shift));
        }
    }

    @Override
    public void putBytes(byte[] value) {
        buffer.write(value, 0, value.length);
    }

    /**
     * Seven bits a byte, lowest first; the high bit marks that more bytes follow.
     */
    @Override
    public void putVariableUInt(long value) {
        // Worked: 300 writes 0xAC then 0x02, since its low seven bits are 0x2C with the continue
        // bit set and 2 remains; 0 writes a single 0x00.
        do {
            byte next = (byte) (value & 0x7F);
            // The unsigned shift makes a negative value finish after ten bytes instead of looping
            // on repeated sign bits.
            value >>>= 7;
            if (value != 0) next |= (byte) 0x80;
            put(next);
        } while (value != 0);
    }

    @Override
    public void putCollection(Collection<? extends EosType.Packer> collection) {
        // The count comes first so a reader knows how many packed items follow.
        putVariableUInt(collection.size());
        for (EosType.Packer packer : collection) {
            packer.pack(this);
        }
    }

    public byte[] toBytes() {
        return buffer.toByteArray();
    }
}
