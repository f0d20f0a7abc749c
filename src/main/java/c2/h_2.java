package c2;

import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;

/** Volley StringRequest: the response body is given to the listener as a String. */
public class h_2 extends b2.n_2 {
    private final b2.q listener;

    public h_2(int method, String url, b2.q listener, com.android.volley.Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    @Override
    public b2.r_2 r(b2.j_2 response) {
        String parsed;
        try {
            parsed = new String(response.a, HttpHeaderParser.parseCharset(response.b));
        } catch (UnsupportedEncodingException e) {
            parsed = new String(response.a);
        }
        return new b2.r_2(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    public void c(Object response) {
        if (listener != null) listener.h(response);
    }
}
