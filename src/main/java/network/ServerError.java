package network;

/** Other name of b2.t_2 (its supertype). */
public class ServerError extends b2.v_2 {
    public ServerError(Throwable cause) {
        super(cause);
    }
}
