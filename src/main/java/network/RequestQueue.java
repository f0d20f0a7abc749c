package network;

/** Other name of b2.o_2 (its subtype): the queue class that r1_2.s makes. */
public class RequestQueue extends b2.RequestQueue {
    public RequestQueue(b2.c_2 cache, com.android.volley.Network network) {
        super(cache, network);
    }
}
