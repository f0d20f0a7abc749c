package b2;

/**
 * Volley Response.Listener: h = onResponse. b2.Listener and network.ResponseCallback are the same
 * listener under the real method name.
 */
public interface q extends com.android.volley.Response.Listener<Object> {
    void h(Object response);

    @Override
    default void onResponse(Object response) {
        h(response);
    }
}
