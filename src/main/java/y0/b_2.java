package y0;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/** LocalBroadcastManager: a = getInstance, b = registerReceiver, c = unregisterReceiver. */
public final class b_2 {
    public final LocalBroadcastManager manager;

    public b_2(LocalBroadcastManager manager) {
        this.manager = manager;
    }

    public static b_2 a(Context context) {
        return new b_2(LocalBroadcastManager.getInstance(context));
    }

    public void b(BroadcastReceiver receiver, IntentFilter filter) {
        manager.registerReceiver(receiver, filter);
    }

    public void c(BroadcastReceiver receiver) {
        manager.unregisterReceiver(receiver);
    }
}
