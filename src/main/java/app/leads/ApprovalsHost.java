package app.leads;

/**
 * Marks ApprovalsFragment as the task list's row handler; declares no methods.
 */
public interface ApprovalsHost {
}
