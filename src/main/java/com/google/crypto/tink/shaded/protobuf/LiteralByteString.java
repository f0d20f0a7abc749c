/*
 * Wraps a byte array without copying it; reads hand out a copy, and equality and hashing compare
 * contents.
 */
package com.google.crypto.tink.shaded.protobuf;

import java.util.Arrays;

/**
 * Bytes held in an array, which the caller no longer changes.
 */
public final class LiteralByteString extends ByteSequence {
    private final byte[] bytes;

    public LiteralByteString(byte[] bytes) {
        this.bytes = bytes;
    }

    @Override
    public int size() {
        return bytes.length;
    }

    @Override
    public byte[] toByteArray() {
        // A clone, so callers cannot change the held bytes.
        return bytes.clone();
    }

    @Override
    public boolean equals(Object other) {
        // Equal only to another LiteralByteString with identical bytes.
        return other instanceof LiteralByteString && Arrays.equals(bytes, ((LiteralByteString) other).bytes);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(bytes);
    }
}
