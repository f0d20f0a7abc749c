package androidx.fragment.app;

import android.util.Log;

/** FragmentManager under its obfuscated name: a thin adapter over the activity's real manager. */
public final class l0_2 {
    public final FragmentManager a;

    public l0_2(FragmentManager manager) {
        a = manager;
    }

    public static boolean G(int level) {
        return Log.isLoggable("FragmentManager", level);
    }

    public Fragment B(String tag) {
        return a.findFragmentByTag(tag);
    }
}
