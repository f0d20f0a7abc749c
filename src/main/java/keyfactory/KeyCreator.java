package keyfactory;

import com.google.crypto.tink.shaded.protobuf.b0_2;
import com.google.crypto.tink.shaded.protobuf.h0_2;
import com.google.crypto.tink.shaded.protobuf.l_2;

import java.security.GeneralSecurityException;

/**
 * Makes new keys of one type from a key format.
 */
public interface KeyCreator {
    b0_2 parseFormat(l_2 serializedFormat) throws h0_2;

    void validateFormat(b0_2 format) throws GeneralSecurityException;

    b0_2 createKey(b0_2 format) throws GeneralSecurityException;
}
