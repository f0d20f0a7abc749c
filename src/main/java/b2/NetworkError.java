package b2;

/** Other name of i_2 (its supertype). */
public class NetworkError extends network.NetworkError {
    public NetworkError(Throwable cause) {
        super(cause);
    }
}
