package b2;

/** Other name of k_2 (its supertype). */
public class NoConnectionError extends network.NoConnectionError {
    public NoConnectionError(Throwable cause) {
        super(cause);
    }
}
