package network;

/** Other name of b2.p_2, with the real method name. */
public interface ErrorListener extends b2.p_2 {
    void onErrorResponse(RequestError error);

    @Override
    default void c(b2.v_2 error) {
        onErrorResponse((RequestError) error);
    }
}
