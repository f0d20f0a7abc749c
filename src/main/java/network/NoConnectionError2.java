package network;

/** Other name of b2.u_2, Volley TimeoutError (its supertype). */
public class NoConnectionError2 extends b2.v_2 {
    public NoConnectionError2(Throwable cause) {
        super(cause);
    }
}
