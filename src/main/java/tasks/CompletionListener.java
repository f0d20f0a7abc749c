package tasks;

/**
 * Receives a task's result.
 */
public interface CompletionListener {
    void accept(Object result);
}
