package b2;

/** Other name of u_2 (its supertype). */
public class TimeoutError extends network.NoConnectionError2 {
    public TimeoutError(Throwable cause) {
        super(cause);
    }
}
