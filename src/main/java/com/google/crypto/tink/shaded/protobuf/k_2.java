package com.google.crypto.tink.shaded.protobuf;

import java.util.Arrays;

/**
 * Bytes held in an array, which the caller no longer changes.
 */
public final class k_2 extends l_2 {
    private final byte[] bytes;

    public k_2(byte[] bytes) {
        this.bytes = bytes;
    }

    @Override
    public int size() {
        return bytes.length;
    }

    @Override
    public byte[] toByteArray() {
        return bytes.clone();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof k_2 && Arrays.equals(bytes, ((k_2) other).bytes);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(bytes);
    }
}
