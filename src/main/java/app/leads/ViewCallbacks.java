package app.leads;

/**
 * Declares no methods; ClientsFragment implements it.
 */
public interface ViewCallbacks {
}
