/*
 * A Volley POST whose form fields and Authorization header depend on mode. Mode 0 sends lead_id
 * and user_id from a LeadFragment with the four values, mode 1 sends agent_id from a
 * FollowUpFragment with them, and any other mode sends listing_id and agent_id from a
 * PriceAndTextActivity's extras. Ids taken from the target are read when the request is sent,
 * while the four strings are fixed at construction. Every mode adds a Bearer token from
 * SecurePrefs, defaulting to an empty string.
 */
package app.leads;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import com.qualator.nyumbalink.PriceAndTextActivity;
import com.qualator.nyumbalink.SecurePrefs;

import java.util.HashMap;
import java.util.Map;

public final class FormRequest extends StringRequest {
    public final int mode;
    /**
     * Target must match the mode: 0 needs a LeadFragment, 1 a FollowUpFragment, and any other
     * value a PriceAndTextActivity. A mismatch throws ClassCastException when the parameters or
     * headers are built.
     */
    public final Object target;
    public final String firstValue;
    public final String secondValue;
    public final String thirdValue;
    public final String fourthValue;

    /**
     * Mode 0 sends name, email, phone and title. In mode 1 the values carry lead_id, state, comment and
     * fp_id. In other modes they carry specs type, name, detail and number.
     */
    public FormRequest(Object target, String url, Response.Listener<String> listener, Response.ErrorListener errorListener, String firstValue, String secondValue, String thirdValue, String fourthValue, int mode) {
        // Method code 1 is Volley's POST, so the map from getParams becomes the form-encoded body.
        super(1, url, listener, errorListener);
        this.mode = mode;
        this.target = target;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.thirdValue = thirdValue;
        this.fourthValue = fourthValue;
    }

    @Override
    public final Map<String, String> getParams() {
        switch (this.mode) {
            case 0: {
                Map<String, String> params = new HashMap<>();
                // leadId and user_id are read when Volley builds the body, not at construction, so
                // they reflect the fragment's state at send time.
                params.put("lead_id", ((LeadFragment) target).leadId);
                params.put("user_id", ((LeadFragment) target).arguments.getString("user_id"));
                params.put("name", firstValue);
                params.put("email", secondValue);
                // The third value goes out under the key mobile.
                params.put("mobile", thirdValue);
                params.put("title", fourthValue);
                return params;
            }
            case 1: {
                Map<String, String> params2 = new HashMap<>();
                // In this mode the lead id comes from the caller's firstValue, while agent_id is
                // read from the fragment's agentProfile.
                params2.put("lead_id", firstValue);
                params2.put("agent_id", ((FollowUpFragment) target).agentProfile.agentId);
                params2.put("state", secondValue);
                params2.put("comment", thirdValue);
                params2.put("fp_id", fourthValue);
                return params2;
            }
            default: {
                final Map<String, String> params3 = new HashMap<>();
                // Both listing_id and agent_id come from the activity's extras bundle, so that
                // bundle must hold both keys.
                params3.put("listing_id", ((PriceAndTextActivity) target).extras.getString("listing_id"));
                params3.put("specs_type", firstValue);
                params3.put("specs_name", secondValue);
                params3.put("specs_detail", thirdValue);
                params3.put("specs_number", fourthValue);
                params3.put("agent_id", ((PriceAndTextActivity) target).extras.getString("agent_id"));
                return params3;
            }
        }
    }

    @Override
    public final Map<String, String> getHeaders() {
        switch (this.mode) {
            case 0: {
                // create the headers
                final HashMap map = new HashMap();
                map.put("Authorization", "Bearer " + SecurePrefs.open(((LeadFragment) target).getContext()).getString("token", ""));
                return map;
            }
            case 1: {
                // create the headers
                final HashMap map2 = new HashMap();
                map2.put("Authorization", "Bearer " + SecurePrefs.open(((FollowUpFragment) target).getContext()).getString("token", ""));
                return map2;
            }
            default: {
                // create the headers
                final HashMap map3 = new HashMap();
                // This mode opens SecurePrefs with the activity's application context, whereas the
                // fragment modes use getContext.
                map3.put("Authorization", "Bearer " + SecurePrefs.open(((PriceAndTextActivity) target).getApplicationContext()).getString("token", ""));
                return map3;
            }
        }
    }
}
