package b2;

/**
 * Volley VolleyError; b2.VolleyError and network.RequestError are its supertypes. Errors from the
 * library are given to the app as the b2 type of the same kind, which is every name of that kind.
 */
public class v_2 extends VolleyError {
    public v_2(Throwable cause) {
        super(cause);
    }

    public static v_2 a(com.android.volley.VolleyError e) {
        if (e instanceof v_2) return (v_2) e;
        if (e instanceof com.android.volley.TimeoutError) return new u_2(e);
        if (e instanceof com.android.volley.NoConnectionError) return new k_2(e);
        if (e instanceof com.android.volley.NetworkError) return new i_2(e);
        if (e instanceof com.android.volley.AuthFailureError) return new a_2(e);
        if (e instanceof com.android.volley.ServerError) return new t_2(e);
        if (e instanceof com.android.volley.ParseError) return new l_2(e);
        return new v_2(e);
    }
}
