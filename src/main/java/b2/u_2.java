package b2;

/** Volley TimeoutError; b2.TimeoutError and network.NoConnectionError2 are its supertypes. */
public class u_2 extends TimeoutError {
    public u_2(Throwable cause) {
        super(cause);
    }
}
