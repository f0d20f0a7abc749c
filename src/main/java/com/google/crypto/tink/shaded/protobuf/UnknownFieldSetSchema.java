package com.google.crypto.tink.shaded.protobuf;

/**
 * Gets, merges and freezes the unknown-field sets of generated messages.
 */
public class UnknownFieldSetSchema {
    /** The message's own mutable set, created in place of the shared empty one. */
    public static UnknownFieldSet getBuilderFromMessage(Object message) {
        GeneratedMessage generatedMessage = (GeneratedMessage) message;
        if (generatedMessage.unknownFields == UnknownFieldSet.DEFAULT_INSTANCE) {
            generatedMessage.unknownFields = UnknownFieldSet.newInstance();
        }
        return generatedMessage.unknownFields;
    }

    public static void makeImmutable(Object message) {
        ((GeneratedMessage) message).unknownFields.isMutable = false;
    }

    /** target's fields followed by source's; target itself when source is empty. */
    public UnknownFieldSet merge(UnknownFieldSet target, UnknownFieldSet source) {
        return source.count == 0 ? target : UnknownFieldSet.mutableCopyOf(target, source);
    }
}
