package c1;

import android.security.keystore.KeyGenParameterSpec;

import androidx.security.crypto.MasterKeys;

import java.io.IOException;
import java.security.GeneralSecurityException;

/** MasterKeys: field a = AES256_GCM_SPEC, a(spec) = getOrCreate. */
public final class c_2 {
    public static final KeyGenParameterSpec a = MasterKeys.AES256_GCM_SPEC;

    public static String a(KeyGenParameterSpec spec) throws GeneralSecurityException, IOException {
        return MasterKeys.getOrCreate(spec);
    }
}
