package com.google.crypto.tink.shaded.protobuf;

/**
 * A protobuf message.
 */
public abstract class AbstractMessage {
    /** A new builder for messages of this type. */
    public abstract MessageBuilder newBuilderForType();
}
