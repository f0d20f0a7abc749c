/*
 * Builds the POST that tags a lead, sending a bearer token as a header and the agent, lead and tag
 * ids as form fields. The kind field does not change the output: both branches of each method
 * build the same map.
 */
package app.leads;

import com.android.volley.toolbox.StringRequest;

import com.qualator.nyumbalink.SecurePrefs;

import java.util.HashMap;
import java.util.Map;

/**
 * POST request that tags the fragment's current lead. Agent and lead ids are read from the
 * fragment each time getParams() runs, not when the request is built.
 */
public final class LeadTagRequest extends StringRequest {
    public final LeadFragment fragment;
    public final String tagId;
    public final int kind;

    public LeadTagRequest(LeadFragment leadFragment, String url, FormResponseHandler listener, FormResponseHandler errorListener, String tagId, int kind) {
        // Method code 1 is Volley's POST, and for POST requests Volley sends the map from
        // getParams as the form body.
        super(1, url, listener, errorListener);
        this.kind = kind;
        this.fragment = leadFragment;
        this.tagId = tagId;
    }

    @Override
    public final Map getHeaders() {
        switch (this.kind) {
            case 0:
                HashMap hashMap = new HashMap();
                // The token is read from SecurePrefs on every getHeaders call, so a token saved
                // after the request was built is still used.
                hashMap.put("Authorization", "Bearer "+ SecurePrefs.open(this.fragment.getContext()).getString("token", ""));
                return hashMap;
            default:
                HashMap hashMap2 = new HashMap();
                hashMap2.put("Authorization", "Bearer "+ SecurePrefs.open(this.fragment.getContext()).getString("token", ""));
                    return hashMap2;
            }
    }

    @Override
    public final Map getParams() {
        switch (this.kind) {
            case 0:
                HashMap hashMap = new HashMap();
                hashMap.put("agent_id", this.fragment.session.agentId);
                hashMap.put("lead_id", this.fragment.leadId);
                hashMap.put("tag_id", this.tagId);
                return hashMap;
            default:
                HashMap hashMap2 = new HashMap();
                hashMap2.put("agent_id", this.fragment.session.agentId);
                hashMap2.put("lead_id", this.fragment.leadId);
                hashMap2.put("tag_id", this.tagId);
                return hashMap2;
            }
    }
}
