package y;

import android.app.Activity;

import androidx.core.app.ActivityCompat;

/** ActivityCompat: c = requestPermissions. */
public final class e_2 extends ActivityCompat {
    public static void c(Activity activity, String[] permissions, int requestCode) {
        requestPermissions(activity, permissions, requestCode);
    }
}
