package b2;

/** Volley DefaultRetryPolicy with the given initial timeout (0 = none) and the default retries. */
public class e_2 extends com.android.volley.DefaultRetryPolicy {
    public e_2(int initialTimeoutMs) {
        super(initialTimeoutMs, DEFAULT_MAX_RETRIES, DEFAULT_BACKOFF_MULT);
    }
}
