package c4;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

/**
 * Static helpers: u, v, w, x = Context.registerReceiver(receiver, filter, RECEIVER_EXPORTED) (API 26+;
 * the download-complete broadcast comes from another process); b = LocationService's channel.
 */
public class d_2 {
    public static void u(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
    }

    public static void v(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        u(context, receiver, filter);
    }

    public static void w(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        u(context, receiver, filter);
    }

    public static void x(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        u(context, receiver, filter);
    }

    public static NotificationChannel b() {
        return new NotificationChannel("ForegroundServiceChannel", "Foreground Service Channel", NotificationManager.IMPORTANCE_DEFAULT);
    }
}
