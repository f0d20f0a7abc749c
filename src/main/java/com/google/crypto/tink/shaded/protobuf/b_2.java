package com.google.crypto.tink.shaded.protobuf;

/**
 * A protobuf message.
 */
public abstract class b_2 {
    /** A new builder for messages of this type. */
    public abstract y_2 d();
}
