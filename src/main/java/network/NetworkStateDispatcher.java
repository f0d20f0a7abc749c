package network;

import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

/**
 * Keeps the image loader's view of the network, updated on its own thread from the messages an
 * EventReceiver built with it sends: 9 carries the active NetworkInfo (or null), 10 the airplane
 * mode in arg1 (1 on, 0 off).
 */
public class NetworkStateDispatcher {
    public final Handler handler;
    public NetworkInfo networkInfo;
    public boolean airplaneMode;

    public NetworkStateDispatcher(Looper looper) {
        this.handler = new Handler(looper, message -> {
            if (message.what == 9) {
                networkInfo = (NetworkInfo) message.obj;
            } else if (message.what == 10) {
                airplaneMode = message.arg1 == 1;
            } else {
                return false;
            }
            return true;
        });
    }
}
