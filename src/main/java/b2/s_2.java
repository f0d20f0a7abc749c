package b2;

/** Volley RetryPolicy: a = retry, b = getCurrentTimeout, d = getCurrentRetryCount. */
public interface s_2 extends com.android.volley.RetryPolicy {
    void a(v_2 error) throws v_2;

    int b();

    int d();

    @Override
    default int getCurrentTimeout() {
        return b();
    }

    @Override
    default int getCurrentRetryCount() {
        return d();
    }

    @Override
    default void retry(com.android.volley.VolleyError error) throws com.android.volley.VolleyError {
        a(v_2.a(error));
    }
}
