package com.google.crypto.tink.shaded.protobuf;

/**
 * Marks lists that hold primitive values without boxing them.
 */
public interface NonBoxingCollection {
}
