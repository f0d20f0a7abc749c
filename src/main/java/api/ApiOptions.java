package api;

/**
 * A Play services API client, as far as the availability check needs it.
 */
public interface ApiOptions {
    /** The lowest Play services version the client works with. */
    int getRequiredVersion();
}
