package com.google.crypto.tink.shaded.protobuf;

/**
 * Gets, merges and freezes the unknown-field sets of generated messages.
 */
public class n1_2 {
    /** The message's own mutable set, created in place of the shared empty one. */
    public static m1_2 a(Object message) {
        b0_2 generatedMessage = (b0_2) message;
        if (generatedMessage.unknownFields == m1_2.f) {
            generatedMessage.unknownFields = m1_2.c();
        }
        return generatedMessage.unknownFields;
    }

    public static void b(Object message) {
        ((b0_2) message).unknownFields.isMutable = false;
    }

    /** target's fields followed by source's; target itself when source is empty. */
    public m1_2 merge(m1_2 target, m1_2 source) {
        return source.a == 0 ? target : m1_2.g(target, source);
    }
}
