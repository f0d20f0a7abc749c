package c2;

/** Other name of h_2 (its subtype); subclasses may override the real getHeaders/getParams. */
public class StringRequest extends h_2 {
    public StringRequest(int method, String url, b2.q listener, b2.p_2 errorListener) {
        super(method, url, listener, errorListener);
    }
}
