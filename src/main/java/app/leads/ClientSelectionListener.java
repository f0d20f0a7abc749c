package app.leads;

/**
 * The activity hosting ExistingClientFragment; declares no methods.
 */
public interface ClientSelectionListener {
}
