package b2;

/** Volley AuthFailureError; b2.AuthFailureError and network.AuthFailureError are its supertypes. */
public class a_2 extends AuthFailureError {
    public a_2(Throwable cause) {
        super(cause);
    }
}
