package b2;

import java.util.Collections;
import java.util.Map;

/**
 * Volley Request: f = getBody, g = getBodyContentType, i = getHeaders, j = getParams,
 * r = parseNetworkResponse, c = deliverResponse, k = retry policy (in b2.Request).
 */
public abstract class n_2 extends Request {
    public n_2(int method, String url, com.android.volley.Response.ErrorListener errorListener) {
        super(method, url, errorListener);
    }

    public byte[] f() throws com.android.volley.AuthFailureError {
        return super.getBody();
    }

    public String g() {
        return super.getBodyContentType();
    }

    public Map<String, String> i() {
        return Collections.emptyMap();
    }

    public Map<String, String> j() {
        return null;
    }

    public abstract r_2 r(j_2 response);

    public abstract void c(Object response);

    @Override
    public byte[] getBody() throws com.android.volley.AuthFailureError {
        return f();
    }

    @Override
    public String getBodyContentType() {
        return g();
    }

    @Override
    public Map<String, String> getHeaders() {
        return i();
    }

    @Override
    protected Map<String, String> getParams() {
        return j();
    }

    @Override
    protected com.android.volley.Response<Object> parseNetworkResponse(com.android.volley.NetworkResponse response) {
        return r(new j_2(response)).a;
    }

    @Override
    protected void deliverResponse(Object response) {
        c(response);
    }
}
