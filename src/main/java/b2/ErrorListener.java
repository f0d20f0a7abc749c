package b2;

/** Other name of p_2, with the real method name. */
public interface ErrorListener extends p_2 {
    void onErrorResponse(VolleyError error);

    @Override
    default void c(v_2 error) {
        onErrorResponse((VolleyError) error);
    }
}
