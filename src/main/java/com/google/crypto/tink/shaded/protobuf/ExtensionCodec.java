package com.google.crypto.tink.shaded.protobuf;

/**
 * Reads and writes the extensions of one message type.
 */
public class ExtensionCodec {
}
