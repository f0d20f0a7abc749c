package transport;

/**
 * Settings handed to each transport backend when it is created.
 */
public interface BackendSettings {
}
