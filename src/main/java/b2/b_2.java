package b2;

/** Volley Cache.Entry (as HttpHeaderParser.parseCacheHeaders gives it). */
public class b_2 extends com.android.volley.Cache.Entry {
    public b_2(com.android.volley.Cache.Entry entry) {
        data = entry.data;
        etag = entry.etag;
        serverDate = entry.serverDate;
        lastModified = entry.lastModified;
        ttl = entry.ttl;
        softTtl = entry.softTtl;
        responseHeaders = entry.responseHeaders;
        allResponseHeaders = entry.allResponseHeaders;
    }
}
