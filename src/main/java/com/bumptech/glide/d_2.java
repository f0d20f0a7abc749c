package com.bumptech.glide;

import android.content.Context;
import android.content.SharedPreferences;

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
            return c1.b_2.a(c1.c_2.a(c1.c_2.a), context);
        } catch (GeneralSecurityException | IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Object g(Object value) {
        return Objects.requireNonNull(value);
    }
}
