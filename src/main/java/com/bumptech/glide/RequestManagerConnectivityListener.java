package com.bumptech.glide;

/** Glide's connectivity listener: the request tracker to restart and the request manager whose lock guards it. */
public final class RequestManagerConnectivityListener {
    public final Object requestTracker;
    public final Object requestManager;

    public RequestManagerConnectivityListener(Object requestTracker, Object requestManager) {
        this.requestTracker = requestTracker;
        this.requestManager = requestManager;
    }
}
