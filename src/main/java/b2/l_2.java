package b2;

/** Volley ParseError; b2.ParseError and network.ParseError are its supertypes. */
public class l_2 extends ParseError {
    public l_2(Throwable cause) {
        super(cause);
    }
}
