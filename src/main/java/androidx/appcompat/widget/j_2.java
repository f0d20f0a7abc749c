package androidx.appcompat.widget;

import android.os.Handler;

import com.qualator.nyumbalink.LocationService;

/**
 * The app's delayed task, merged by R8; kind 6 sends the agent's location and runs again on the
 * same handler 8 minutes later (LocationService, extra = Handler).
 */
public final class j_2 implements Runnable {
    public final Object owner;
    public final Object c;

    public j_2(Object owner, int kind, Object extra) {
        this.owner = owner;
        this.c = extra;
    }

    @Override
    public final void run() {
        ((LocationService) owner).sendAgentLocation();
        ((Handler) c).postDelayed(this, 480000);
    }
}
