package com.qualator.nyumbalink;

import android.os.Handler;

/**
 * The app's repeating task; kind 6 sends the agent's location and runs again on the
 * same handler 8 minutes later (LocationService, extra = Handler).
 */
public final class RepeatingTask implements Runnable {
    public final Object owner;
    public final Object extra;

    public RepeatingTask(Object owner, int kind, Object extra) {
        this.owner = owner;
        this.extra = extra;
    }

    @Override
    public final void run() {
        ((LocationService) owner).sendAgentLocation();
        ((Handler) extra).postDelayed(this, 480000);
    }
}
