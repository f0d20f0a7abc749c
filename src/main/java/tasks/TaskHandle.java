package tasks;

/**
 * A handle kept in a registry while its task runs.
 */
public interface TaskHandle {
}
