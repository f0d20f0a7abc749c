package com.google.crypto.tink.shaded.protobuf;

/**
 * Helpers shared by the schemas.
 */
public final class SchemaHelpers {
    private SchemaHelpers() {
    }

    /** Appends other's unknown fields to message's. */
    public static void mergeUnknownFields(UnknownFieldSetSchema schema, Object message, Object other) {
        GeneratedMessage target = (GeneratedMessage) message;
        target.unknownFields = schema.merge(target.unknownFields, ((GeneratedMessage) other).unknownFields);
    }
}
