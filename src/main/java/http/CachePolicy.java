package http;

import java.util.Locale;
import java.util.Map;

/**
 * The Cache-Control directives of a request or response that the cache rule reads.
 */
public final class CachePolicy {
    public boolean noStore;
    public boolean isPublic;
    public boolean isPrivate;
    /** -1 when not given. */
    public int maxAgeSeconds = -1;

    /** Reads the Cache-Control and Pragma headers; header and directive names ignore case. */
    public static CachePolicy parse(Map<String, String> headers) {
        CachePolicy policy = new CachePolicy();
        for (Map.Entry<String, String> header : headers.entrySet()) {
            if (!"Cache-Control".equalsIgnoreCase(header.getKey()) && !"Pragma".equalsIgnoreCase(header.getKey())) {
                continue;
            }
            for (String directive : header.getValue().split(",")) {
                String[] parts = directive.split("=", 2);
                String name = parts[0].trim().toLowerCase(Locale.US);
                if (name.equals("no-store")) {
                    policy.noStore = true;
                } else if (name.equals("public")) {
                    policy.isPublic = true;
                } else if (name.equals("private")) {
                    policy.isPrivate = true;
                } else if (name.equals("max-age") && parts.length == 2) {
                    try {
                        policy.maxAgeSeconds = Integer.parseInt(parts[1].replace("\"", "").trim());
                    } catch (NumberFormatException e) {
                        // An unreadable value counts as not given
                    }
                }
            }
        }
        return policy;
    }
}
