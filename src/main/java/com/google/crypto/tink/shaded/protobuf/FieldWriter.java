package com.google.crypto.tink.shaded.protobuf;

/**
 * Writes the fields of a protobuf message one by one (a schema's writeTo target).
 */
public interface FieldWriter {
}
