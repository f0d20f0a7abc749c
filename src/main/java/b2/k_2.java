package b2;

/** Volley NoConnectionError (a NetworkError); b2.NoConnectionError and network.NoConnectionError are its supertypes. */
public class k_2 extends NoConnectionError {
    public k_2(Throwable cause) {
        super(cause);
    }
}
