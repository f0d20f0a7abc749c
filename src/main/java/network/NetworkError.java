package network;

/** Other name of b2.i_2 (its supertype). */
public class NetworkError extends b2.v_2 {
    public NetworkError(Throwable cause) {
        super(cause);
    }
}
