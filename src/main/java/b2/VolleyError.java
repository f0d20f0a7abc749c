package b2;

/** Other name of v_2 (its supertype). */
public class VolleyError extends network.RequestError {
    public VolleyError(Throwable cause) {
        super(cause);
    }
}
