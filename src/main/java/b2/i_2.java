package b2;

/** Volley NetworkError; b2.NetworkError and network.NetworkError are its supertypes. */
public class i_2 extends NetworkError {
    public i_2(Throwable cause) {
        super(cause);
    }
}
