package callbacks;

import tasks.PendingTask;

/**
 * Removes a waiting callback's registration.
 */
public interface Hook {
    void unregister(PendingTask callback);
}
