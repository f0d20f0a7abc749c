package l2;

import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

/**
 * Writes the fields of a protobuf message (j1_2.a). Kind 8 also loads the Android keystore, so
 * keystore failures show up early.
 */
public final class f_2 {
    public final int kind;
    public KeyStore keyStore;

    public f_2(int kind) throws CertificateException, NoSuchAlgorithmException, KeyStoreException, IOException {
        this.kind = kind;
        if (kind == 8) {
            keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
        }
    }
}
