package http;

import java.util.Map;

/**
 * An HTTP response as the cache rule sees it: status code and headers.
 */
public final class HttpResponse {
    public final int code;
    public final Map<String, String> headers;
    private CachePolicy cachePolicy;

    public HttpResponse(int code, Map<String, String> headers) {
        this.code = code;
        this.headers = headers;
    }

    /** The value of the named header (name case ignored), or null. */
    public String header(String name) {
        for (Map.Entry<String, String> header : headers.entrySet()) {
            if (header.getKey().equalsIgnoreCase(name)) {
                return header.getValue();
            }
        }
        return null;
    }

    /** Parsed on first call and kept. */
    public CachePolicy cachePolicy() {
        if (cachePolicy == null) {
            cachePolicy = CachePolicy.parse(headers);
        }
        return cachePolicy;
    }
}
