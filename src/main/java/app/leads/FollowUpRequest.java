/*
 * Builds POST requests for FollowUpFragment that carry the stored bearer token. Every mode sends
 * the same Authorization header. The mode picks the form fields: 0 sends staff_id with the shared
 * limit, 1 sends agent_id with right_name lead_forward, 2 sends staff_id alone, and any other mode
 * sends agent_id alone. Each id comes from the fragment's agentProfile, which must be set before
 * the request runs.
 */
package app.leads;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import com.qualator.nyumbalink.SecurePrefs;

import java.util.HashMap;
import java.util.Map;

public final class FollowUpRequest extends StringRequest {
    public final FollowUpFragment fragment;
    public final int mode;

    public FollowUpRequest(FollowUpFragment followUpFragment, String url, Response.Listener<String> listener, Response.ErrorListener errorListener, int mode) {
        // Method 1 is Volley's POST, so the map from getParams is sent as the form body.
        super(1, url, listener, errorListener);
        this.mode = mode;
        this.fragment = followUpFragment;
    }

    @Override
    public final Map getHeaders() {
        // All four branches build the same header; the token is read from SecurePrefs each time
        // this runs, not when the request is built.
        switch (this.mode) {
            case 0:
                HashMap newHashMap = new HashMap();
                String string = SecurePrefs.open(this.fragment.getContext()).getString("token", "");
                newHashMap.put("Authorization", "Bearer " + string);
                return newHashMap;
            case 1:
                HashMap newHashMap2 = new HashMap();
                newHashMap2.put("Authorization", "Bearer " + SecurePrefs.open(this.fragment.getContext()).getString("token", ""));
                return newHashMap2;
            case 2:
                HashMap newHashMap3 = new HashMap();
                newHashMap3.put("Authorization", "Bearer " + SecurePrefs.open(this.fragment.getContext()).getString("token", ""));
                return newHashMap3;
            default:
                HashMap newHashMap4 = new HashMap();
                newHashMap4.put("Authorization", "Bearer " + SecurePrefs.open(this.fragment.getContext()).getString("token", ""));
                return newHashMap4;
        }
    }

    @Override
    public final Map getParams() {
        // The mode decides both the id key the server gets (staff_id or agent_id) and any extra
        // field.
        switch (this.mode) {
            case 0:
                HashMap newHashMap = new HashMap();
                newHashMap.put("staff_id", this.fragment.agentProfile.agentId);
                // The limit comes from the static followUpLimit, so it is shared by all fragments.
                newHashMap.put("limit", String.valueOf(FollowUpFragment.followUpLimit));
                return newHashMap;
            case 1:
                HashMap newHashMap2 = new HashMap();
                newHashMap2.put("agent_id", this.fragment.agentProfile.agentId);
                // Only mode 1 adds a right name alongside the agent id.
                newHashMap2.put("right_name", "lead_forward");
                return newHashMap2;
            case 2:
                HashMap newHashMap3 = new HashMap();
                newHashMap3.put("staff_id", this.fragment.agentProfile.agentId);
                return newHashMap3;
            default:
                HashMap newHashMap4 = new HashMap();
                // Every mode other than 0 to 2 falls here and sends only the agent id.
                newHashMap4.put("agent_id", this.fragment.agentProfile.agentId);
                return newHashMap4;
        }
    }
}
