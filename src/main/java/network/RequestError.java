package network;

/** Other name of b2.v_2 (its supertype), joined to Volley's VolleyError. */
public class RequestError extends com.android.volley.VolleyError {
    public RequestError(Throwable cause) {
        super(cause);
    }
}
