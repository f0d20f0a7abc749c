package b2;

/**
 * Volley Response.ErrorListener: c = onErrorResponse. b2.ErrorListener and network.ErrorListener
 * are the same listener under the real method name.
 */
public interface p_2 extends com.android.volley.Response.ErrorListener {
    void c(v_2 error);

    @Override
    default void onErrorResponse(com.android.volley.VolleyError error) {
        c(v_2.a(error));
    }
}
