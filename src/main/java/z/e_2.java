package z;

import android.content.Context;

import androidx.core.content.ContextCompat;

/** ContextCompat: a = checkSelfPermission. */
public final class e_2 extends ContextCompat {
    public static int a(Context context, String permission) {
        return checkSelfPermission(context, permission);
    }
}
