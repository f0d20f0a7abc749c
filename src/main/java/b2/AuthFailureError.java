package b2;

/** Other name of a_2 (its supertype). */
public class AuthFailureError extends network.AuthFailureError {
    public AuthFailureError(Throwable cause) {
        super(cause);
    }
}
