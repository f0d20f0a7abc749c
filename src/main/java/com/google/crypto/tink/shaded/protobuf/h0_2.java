package com.google.crypto.tink.shaded.protobuf;

import java.io.IOException;

/**
 * Thrown when bytes do not parse as the expected message.
 */
public class h0_2 extends IOException {
    public h0_2(String message) {
        super(message);
    }
}
