package com.google.crypto.tink.shaded.protobuf;

import java.io.IOException;

/**
 * Thrown when bytes do not parse as the expected message.
 */
public class InvalidMessageException extends IOException {
    public InvalidMessageException(String message) {
        super(message);
    }
}
