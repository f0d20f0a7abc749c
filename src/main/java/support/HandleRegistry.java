package support;

import java.util.HashSet;
import java.util.Set;

import tasks.TaskHandle;

/**
 * The handles of the tasks now running.
 */
public final class HandleRegistry {
    public final Set<TaskHandle> handles = new HashSet<>();
}
