package network;

/** Other name of b2.k_2 (its supertype). */
public class NoConnectionError extends b2.i_2 {
    public NoConnectionError(Throwable cause) {
        super(cause);
    }
}
