package network;

/** Other name of b2.q, with the real method name. */
public interface ResponseCallback extends b2.q {
    @Override
    void onResponse(Object response);

    @Override
    default void h(Object response) {
        onResponse(response);
    }
}
