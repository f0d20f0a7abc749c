package b2;

/** Volley ServerError; b2.ServerError and network.ServerError are its supertypes. */
public class t_2 extends ServerError {
    public t_2(Throwable cause) {
        super(cause);
    }
}
