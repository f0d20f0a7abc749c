package app.leads;

/**
 * The target fragment of the new-lead dialog; declares no methods.
 */
public interface NewLeadListener {
}
