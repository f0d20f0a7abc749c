package b2;

import java.util.Map;

/** Volley NetworkResponse: a = data, b = headers. */
public final class j_2 extends com.android.volley.NetworkResponse {
    public final byte[] a;
    public final Map<String, String> b;

    public j_2(com.android.volley.NetworkResponse response) {
        super(response.statusCode, response.data, response.notModified, response.networkTimeMs, response.allHeaders);
        a = data;
        b = headers;
    }
}
