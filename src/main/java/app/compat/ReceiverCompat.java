package app.compat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

/** Other name of c4.d_2 (its subtype): register = d_2.u. */
public final class ReceiverCompat extends c4.d_2 {
    public static void register(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        u(context, receiver, filter);
    }
}
