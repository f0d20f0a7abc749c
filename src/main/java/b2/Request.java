package b2;

/** Other name of n_2 (its supertype): a Volley Request whose retry policy is the field k. */
public abstract class Request extends com.android.volley.Request<Object> {
    public s_2 k;

    public Request(int method, String url, p_2 errorListener) {
        super(method, url, errorListener);
    }

    @Override
    public com.android.volley.RetryPolicy getRetryPolicy() {
        return k != null ? k : super.getRetryPolicy();
    }
}
