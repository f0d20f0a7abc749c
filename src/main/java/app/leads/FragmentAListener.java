package app.leads;

/**
 * The activity hosting NewClientFragment; declares no methods.
 */
public interface FragmentAListener {
}
