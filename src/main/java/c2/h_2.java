package c2;

import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;

/** Volley StringRequest: the response body is given to the listener as a String. */
public class h_2 extends b2.n_2 {
    private final com.android.volley.Response.Listener<String> listener;

    public h_2(int method, String url, com.android.volley.Response.Listener<String> listener, com.android.volley.Response.ErrorListener errorListener) {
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
        if (listener != null) listener.onResponse((String) response);
    }
}
