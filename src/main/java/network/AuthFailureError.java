package network;

/** Other name of b2.a_2 (its supertype). */
public class AuthFailureError extends b2.v_2 {
    public AuthFailureError(Throwable cause) {
        super(cause);
    }
}
