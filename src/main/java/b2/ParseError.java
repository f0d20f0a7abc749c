package b2;

/** Other name of l_2 (its supertype). */
public class ParseError extends network.ParseError {
    public ParseError(Throwable cause) {
        super(cause);
    }
}
