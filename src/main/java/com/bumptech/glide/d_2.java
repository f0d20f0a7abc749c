package com.bumptech.glide;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKeys;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.Objects;

/**
 * The app's preference and null-check helpers, which R8 placed in this package.
 */
public final class d_2 {

    /**
     * The encrypted store the login writes the token to, as MainActivity.getSecurePrefs() opens
     * it. Returns null when the key or the store cannot be created.
     */
    public static SharedPreferences m(Context context) {
        try {
            return EncryptedSharedPreferences.create("secure_prefs", MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC), context,
                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV, EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM);
        } catch (GeneralSecurityException | IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Object g(Object value) {
        return Objects.requireNonNull(value);
    }
}
