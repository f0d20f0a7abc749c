package monitor;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.appcompat.widget.a0_2;

/**
 * Watches connectivity for Glide (through an EventReceiver of kind 1): when the network comes
 * back, the listener restarts the failed image requests.
 */
public final class NetworkStateMonitor {
    public final a0_2 listener;
    public boolean isConnected;

    public NetworkStateMonitor(a0_2 listener) {
        this.listener = listener;
    }

    public static boolean checkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
