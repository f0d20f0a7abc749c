package com.google.crypto.tink.shaded.protobuf;

/**
 * Registry of the extensions a parse may meet.
 */
public class ExtensionRegistry {
}
