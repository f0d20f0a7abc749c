package com.google.crypto.tink.shaded.protobuf;

/**
 * An immutable sequence of bytes.
 */
public abstract class ByteSequence {
    public abstract int size();

    /** A copy of the bytes. */
    public abstract byte[] toByteArray();
}
