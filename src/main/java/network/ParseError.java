package network;

/** Other name of b2.l_2 (its supertype). */
public class ParseError extends b2.v_2 {
    public ParseError(Throwable cause) {
        super(cause);
    }
}
