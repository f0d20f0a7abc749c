/*
 * Builds an authenticated Volley string request whose mode picks both its headers and its form
 * fields. The method is fixed to POST (Volley method 1), so Volley sends the getParams map as the
 * form body and adds the getHeaders map to it. Modes 0 and 1 add a bearer token from the
 * activity's secure preferences. Any other mode adds no headers of its own and sends only a fixed
 * company name.
 */
package app.leads;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import com.qualator.nyumbalink.MainActivity;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class AuthenticatedRequest extends StringRequest {
    public final MainActivity activity;
    public final int mode;

    public AuthenticatedRequest(MainActivity mainActivity, String url, Response.Listener<String> listener, Response.ErrorListener errorListener, int mode) {
        super(1, url, listener, errorListener);
        this.mode = mode;
        this.activity = mainActivity;
    }

    @Override
    public final Map getHeaders() {
        // The token is read on every call, not when the request is built, so a token saved after
        // construction is still sent. When none is stored, the preference default is appended
        // after the prefix.
        switch (this.mode) {
            case 0:
                HashMap newHashMap = new HashMap();
                String string = this.activity.getSecurePrefs().getString("token", "");
                newHashMap.put("Authorization", "Bearer " + string);
                return newHashMap;
            case 1:
                HashMap newHashMap2 = new HashMap();
                String string2 = this.activity.getSecurePrefs().getString("token", "");
                newHashMap2.put("Authorization", "Bearer " + string2);
                return newHashMap2;
            default:
                return Collections.emptyMap();
        }
    }

    @Override
    public final Map getParams() {
        switch (this.mode) {
            case 0:
                HashMap newHashMap = new HashMap();
                // project_id is always sent empty in this mode.
                newHashMap.put("project_id", "");
                newHashMap.put("agent_id", this.activity.agentId);
                return newHashMap;
            case 1:
                HashMap newHashMap2 = new HashMap();
                newHashMap2.put("version", this.activity.appVersion);
                return newHashMap2;
            default:
                HashMap newHashMap3 = new HashMap();
                newHashMap3.put("company_name", "nyumbalink-sales");
                return newHashMap3;
        }
    }
}
