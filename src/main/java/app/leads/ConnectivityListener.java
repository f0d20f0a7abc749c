package app.leads;

/**
 * The screen ConnectivityReceiver reports to; declares no methods.
 */
public interface ConnectivityListener {
}
