/*
 * Creates keys of one type in three steps that a caller runs in order: parse a serialized key
 * format, validate the parsed format, then build a new key message from it.
 */
package keyfactory;

import com.google.crypto.tink.shaded.protobuf.GeneratedMessage;
import com.google.crypto.tink.shaded.protobuf.InvalidMessageException;
import com.google.crypto.tink.shaded.protobuf.ByteSequence;

import java.security.GeneralSecurityException;

/**
 * Makes new keys of one type from a key format.
 */
public interface KeyCreator {
    GeneratedMessage parseFormat(ByteSequence serializedFormat) throws InvalidMessageException;

    void validateFormat(GeneratedMessage format) throws GeneralSecurityException;

    GeneratedMessage createKey(GeneratedMessage format) throws GeneralSecurityException;
}
