package com.google.crypto.tink.shaded.protobuf;

import java.util.AbstractList;

/**
 * Base of the protobuf lists. A list is mutable until makeImmutable(); after that every change
 * throws UnsupportedOperationException.
 */
public abstract class ProtobufListBase extends AbstractList implements ProtobufList {
    public boolean isMutable = true;

    public final void makeImmutable() {
        isMutable = false;
    }

    /** Subclasses call this before each change. */
    public final void ensureIsMutable() {
        if (!isMutable) {
            throw new UnsupportedOperationException();
        }
    }
}
