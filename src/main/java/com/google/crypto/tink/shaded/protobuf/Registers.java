package com.google.crypto.tink.shaded.protobuf;

/**
 * Values passed between the array decoding steps of a parse.
 */
public final class Registers {
}
