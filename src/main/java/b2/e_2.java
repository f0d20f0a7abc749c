package b2;

/** Volley DefaultRetryPolicy with the given initial timeout (0 = none) and the default retries. */
public class e_2 extends com.android.volley.DefaultRetryPolicy implements s_2 {
    public e_2(int initialTimeoutMs) {
        super(initialTimeoutMs, DEFAULT_MAX_RETRIES, DEFAULT_BACKOFF_MULT);
    }

    @Override
    public void a(v_2 error) throws v_2 {
        try {
            retry(error);
        } catch (com.android.volley.VolleyError e) {
            throw error;
        }
    }

    @Override
    public int b() {
        return getCurrentTimeout();
    }

    @Override
    public int d() {
        return getCurrentRetryCount();
    }
}
