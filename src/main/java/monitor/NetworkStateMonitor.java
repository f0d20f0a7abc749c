package monitor;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.bumptech.glide.RequestManagerConnectivityListener;

/**
 * Watches connectivity for Glide (through an EventReceiver of kind 1): when the network comes
 * back, the listener restarts the failed image requests.
 */
public final class NetworkStateMonitor {
    public final RequestManagerConnectivityListener listener;
    public boolean isConnected;

    public NetworkStateMonitor(RequestManagerConnectivityListener listener) {
        this.listener = listener;
    }

    public static boolean checkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
