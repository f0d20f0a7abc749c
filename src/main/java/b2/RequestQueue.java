package b2;

/** Other name of o_2 (its subtype). */
public class RequestQueue extends o_2 {
    public RequestQueue(c_2 cache, com.android.volley.Network network) {
        super(cache, network);
    }
}
