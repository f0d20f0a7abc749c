package b2;

/** Other name of q, with the real method name. */
public interface Listener extends q {
    @Override
    void onResponse(Object response);

    @Override
    default void h(Object response) {
        onResponse(response);
    }
}
