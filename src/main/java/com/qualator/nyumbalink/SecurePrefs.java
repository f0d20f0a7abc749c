package com.qualator.nyumbalink;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKeys;

import java.io.IOException;
import java.security.GeneralSecurityException;

/**
 * The encrypted preferences that hold the login's token.
 */
public final class SecurePrefs {

    /**
     * The encrypted store the login writes the token to, as MainActivity.getSecurePrefs() opens
     * it. Returns null when the key or the store cannot be created.
     */
    public static SharedPreferences open(Context context) {
        try {
            return EncryptedSharedPreferences.create("secure_prefs", MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC), context,
                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV, EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM);
        } catch (GeneralSecurityException | IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
