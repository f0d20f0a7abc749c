package com.google.crypto.tink.shaded.protobuf;

/**
 * Operations on the messages of one type.
 */
public interface MessageTypeSchema {
    /** Writes the message. */
    void writeTo(Object message, FieldWriter writer);

    /** Whether all required fields are set. */
    boolean isInitialized(Object message);

    /** Merges other into message. */
    void mergeFrom(Object message, Object other);

    boolean equals(Object message, Object other);

    /** Merges the encoded message in data[position, limit) into message. */
    void mergeFrom(Object message, byte[] data, int position, int limit, Registers registers);

    /** Merges what the reader reads into message. */
    void mergeFrom(Object message, FieldReader reader, ExtensionRegistry extensionRegistry);

    /** Encoded size in bytes. */
    int getSerializedSize(Object message);

    /** A new empty message. */
    Object newInstance();

    /** Freezes the message. */
    void makeImmutable(Object message);

    int hashCode(Object message);
}
