package b2;

/** Other name of t_2 (its supertype). */
public class ServerError extends network.ServerError {
    public ServerError(Throwable cause) {
        super(cause);
    }
}
