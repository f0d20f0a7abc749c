package com.google.crypto.tink.shaded.protobuf;

/**
 * Helpers shared by the schemas.
 */
public final class k1_2 {
    private k1_2() {
    }

    /** Appends other's unknown fields to message's. */
    public static void B(n1_2 schema, Object message, Object other) {
        b0_2 target = (b0_2) message;
        target.unknownFields = schema.merge(target.unknownFields, ((b0_2) other).unknownFields);
    }
}
