package b2;

/** Other name of n_2 (its supertype): a Volley Request whose retry policy is the field k. */
public abstract class Request extends com.android.volley.Request<Object> {
    public com.android.volley.RetryPolicy k;

    public Request(int method, String url, com.android.volley.Response.ErrorListener errorListener) {
        super(method, url, errorListener);
    }

    @Override
    public com.android.volley.RetryPolicy getRetryPolicy() {
        return k != null ? k : super.getRetryPolicy();
    }
}
