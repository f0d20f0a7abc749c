package app.leads;

/**
 * The activity hosting LeadsFragment; declares no methods.
 */
public interface LeadsHost {
}
