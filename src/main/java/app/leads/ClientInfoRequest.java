/*
 * A Volley POST (method code 1) that sends the unit_id and user_id held in a ClientDetailsDialog's
 * arguments, with a Bearer token read from SecurePrefs. Mode 0 and every other mode build
 * identical parameters and headers.
 */
package app.leads;

import com.android.volley.toolbox.StringRequest;

import com.qualator.nyumbalink.SecurePrefs;

import java.util.HashMap;
import java.util.Map;

public final class ClientInfoRequest extends StringRequest {
    public final int mode;
    public final ClientDetailsDialog fragment;

    public ClientInfoRequest(ClientDetailsDialog fragment, String url, PaymentInfoHandler listener, PaymentInfoHandler errorListener, int mode) {
        super(1, url, listener, errorListener);
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final Map<String, String> getParams() {
        switch (this.mode) {
            case 0: {
                Map<String, String> params = new HashMap<>();
                params.put("unit_id", fragment.arguments.getString("unit_id"));
                params.put("user_id", fragment.arguments.getString("user_id"));
                return params;
            }
            default: {
                Map<String, String> params = new HashMap<>();
                params.put("unit_id", fragment.arguments.getString("unit_id"));
                params.put("user_id", fragment.arguments.getString("user_id"));
                return params;
            }
        }
    }

    @Override
    public final Map<String, String> getHeaders() {
        switch (this.mode) {
            case 0: {
                final HashMap map = new HashMap();
                // With no stored token, the header value is "Bearer " followed by nothing.
                map.put("Authorization", "Bearer " + SecurePrefs.open(fragment.getContext()).getString("token", ""));
                return map;
            }
            default: {
                final HashMap map2 = new HashMap();
                map2.put("Authorization", "Bearer " + SecurePrefs.open(fragment.getContext()).getString("token", ""));
                return map2;
            }
        }
    }
}
