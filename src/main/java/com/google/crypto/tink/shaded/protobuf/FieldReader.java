package com.google.crypto.tink.shaded.protobuf;

/**
 * Reads the fields of an encoded protobuf message one by one (a schema's mergeFrom source).
 */
public interface FieldReader {
}
