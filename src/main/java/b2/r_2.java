package b2;

/** Volley Response, made as a success (result, cache entry) or an error. */
public final class r_2 {
    public final com.android.volley.Response<Object> a;

    public r_2(Object result, com.android.volley.Cache.Entry cacheEntry) {
        a = com.android.volley.Response.success(result, cacheEntry);
    }

    public r_2(com.android.volley.VolleyError error) {
        a = com.android.volley.Response.error(error);
    }
}
