package b2;

/**
 * Volley RequestQueue: a = add, e = its cache. b2.RequestQueue and network.RequestQueue are its
 * subtypes, so the one queue made by r1_2.s fits every name.
 */
public class o_2 extends com.android.volley.RequestQueue {
    public final c_2 e;

    public o_2(c_2 cache, com.android.volley.Network network) {
        super(cache, network);
        e = cache;
    }

    public void a(com.android.volley.Request<?> request) {
        add(request);
    }
}
