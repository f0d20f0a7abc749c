package http;

import java.util.Map;

/**
 * An HTTP request as the cache rule sees it: its headers and, once read, their Cache-Control.
 */
public final class HttpRequest {
    public final Map<String, String> headers;
    /** Null until parsed from headers. */
    public CachePolicy cachePolicy;

    public HttpRequest(Map<String, String> headers) {
        this.headers = headers;
    }
}
