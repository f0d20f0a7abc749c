package app.leads;

/**
 * Marks ApprovalsDetails as the log list's host; declares no methods.
 */
public interface ApprovalsListener {
}
