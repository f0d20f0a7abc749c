package com.google.crypto.tink.shaded.protobuf;

import java.io.IOException;

/**
 * Writes protobuf wire format into a byte array of fixed length, and computes encoded sizes.
 * limit - position is the space left.
 */
public final class ArrayEncoder {
    private final byte[] buffer;
    public final int limit;
    public int position;

    public ArrayEncoder(byte[] buffer, int length) {
        this.buffer = buffer;
        this.limit = length;
    }

    /** Size of the tag of field fieldNumber. */
    public static int computeTagSize(int fieldNumber) {
        return varintSize(fieldNumber << 3);
    }

    /** Size of a uint32 field. */
    public static int computeUInt32Size(int fieldNumber, int value) {
        return computeTagSize(fieldNumber) + varintSize(value);
    }

    /** Size of a bytes field. */
    public static int computeBytesSize(int fieldNumber, ByteSequence value) {
        return computeTagSize(fieldNumber) + varintSize(value.size()) + value.size();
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
    public void writeBytes(int fieldNumber, ByteSequence value) throws IOException {
        writeVarint((fieldNumber << 3) | 2);
        writeVarint(value.size());
        if (limit - position < value.size()) {
            throw outOfSpace();
        }
        System.arraycopy(value.toByteArray(), 0, buffer, position, value.size());
        position += value.size();
    }

    private void writeVarint(int value) throws IOException {
        while (true) {
            if (position >= limit) {
                throw outOfSpace();
            }
            if ((value & ~0x7F) == 0) {
                buffer[position++] = (byte) value;
                return;
            }
            buffer[position++] = (byte) ((value & 0x7F) | 0x80);
            value >>>= 7;
        }
    }

    private static IOException outOfSpace() {
        return new IOException("CodedOutputStream was writing to a flat byte array and ran out of space.");
    }
}
