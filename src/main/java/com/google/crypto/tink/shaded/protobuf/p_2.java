package com.google.crypto.tink.shaded.protobuf;

import java.io.IOException;

/**
 * Writes protobuf wire format into a byte array of fixed length, and computes encoded sizes.
 * c is the limit and d the position, so c - d is the space left.
 */
public final class p_2 {
    private final byte[] buffer;
    public final int c;
    public int d;

    public p_2(byte[] buffer, int length) {
        this.buffer = buffer;
        this.c = length;
    }

    /** Size of the tag of field fieldNumber. */
    public static int r(int fieldNumber) {
        return varintSize(fieldNumber << 3);
    }

    /** Size of a uint32 field. */
    public static int s(int fieldNumber, int value) {
        return r(fieldNumber) + varintSize(value);
    }

    /** Size of a bytes field. */
    public static int b(int fieldNumber, l_2 value) {
        return r(fieldNumber) + varintSize(value.size()) + value.size();
    }

    /** Bytes in the varint of value read as unsigned: 7 bits a byte. */
    private static int varintSize(int value) {
        int size = 1;
        while ((value & ~0x7F) != 0) {
            value >>>= 7;
            size++;
        }
        return size;
    }

    public void writeUInt32(int fieldNumber, int value) throws IOException {
        writeVarint(fieldNumber << 3);
        writeVarint(value);
    }

    /** Wire type 2: length, then the bytes. */
    public void writeBytes(int fieldNumber, l_2 value) throws IOException {
        writeVarint((fieldNumber << 3) | 2);
        writeVarint(value.size());
        if (c - d < value.size()) {
            throw outOfSpace();
        }
        System.arraycopy(value.toByteArray(), 0, buffer, d, value.size());
        d += value.size();
    }

    private void writeVarint(int value) throws IOException {
        while (true) {
            if (d >= c) {
                throw outOfSpace();
            }
            if ((value & ~0x7F) == 0) {
                buffer[d++] = (byte) value;
                return;
            }
            buffer[d++] = (byte) ((value & 0x7F) | 0x80);
            value >>>= 7;
        }
    }

    private static IOException outOfSpace() {
        return new IOException("CodedOutputStream was writing to a flat byte array and ran out of space.");
    }
}
