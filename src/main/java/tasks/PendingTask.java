package tasks;

/**
 * A callback waiting for a task's result.
 */
public interface PendingTask {
}
