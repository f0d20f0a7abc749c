package monitor;

import com.bumptech.glide.manager.RequestTracker;

/**
 * Glide's tracker of a request manager's image requests.
 */
public class ConnectionTracker extends RequestTracker {
    /** Restarts the requests that are not complete, e.g. after the network came back. */
    public void restart() {
        restartRequests();
    }
}
