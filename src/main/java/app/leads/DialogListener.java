package app.leads;

/**
 * The target fragment of EditClientDialog; declares no methods.
 */
public interface DialogListener {
}
