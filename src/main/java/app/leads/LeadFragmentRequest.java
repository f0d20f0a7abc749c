/*
 * Builds the POST requests that LeadFragment sends through Volley. The constructor only stores
 * kind and owner. Volley calls getParams and getHeaders when it sends the request, so every field
 * and the token are read from owner at that moment, not when the request object is created. kind
 * stays fixed for the life of the request and drives both switches.
 */
package app.leads;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import com.qualator.nyumbalink.SecurePrefs;
import com.qualator.nyumbalink.TextHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Request issued for LeadFragment. kind selects both the form fields in getParams() and the
 * headers in getHeaders().
 */
public final class LeadFragmentRequest extends StringRequest {
    public final int kind;
    public final LeadFragment owner;


    /**
     * Method 1 is Volley's POST, so the map from getParams is sent as a form-encoded body. super
     * must run first. kind and owner are set right after it, before Volley can call the overridden
     * methods.
     */
    public LeadFragmentRequest(LeadFragment leadFragment, String string, Response.Listener<String> responseListener, Response.ErrorListener errorListener, int kind) {
        super(1, string, responseListener, errorListener);
        this.kind = kind;
        this.owner = leadFragment;
    }

    @Override
    public final Map getParams() {
        // kind 0 sends no fields, 1 sends lead_id, 2 and 3 send agent_id and lead_id, and any
        // other kind sends the full client form.
        switch (kind) {
            case 0:
                return new HashMap();
            case 1:
                HashMap hashMap = new HashMap();
                // lead_id is taken from owner.leadId as it stands when the request is sent.
                hashMap.put("lead_id", owner.leadId);
                return hashMap;
            case 2:
                HashMap hashMap2 = new HashMap();
                hashMap2.put("agent_id", owner.session.agentId);
                hashMap2.put("lead_id", owner.leadId);
                return hashMap2;
            case 3:
                Map hashMap3 = new HashMap();
                hashMap3.put("agent_id", owner.session.agentId);
                hashMap3.put("lead_id", owner.leadId);
                return hashMap3;
            default:
                HashMap hashMap4 = new HashMap();
                TextHelper.putText(owner.clientNameEdit, hashMap4, "client_name");
                hashMap4.put("email", owner.emailEdit.getText().toString().replaceAll("\\s", ""));
                TextHelper.putText(owner.phoneEdit, hashMap4, "phone");
                hashMap4.put("message", owner.messageEdit.getText().toString());
                // project_id is always sent as "0" from this form.
                hashMap4.put("project_id", "0");
                TextHelper.putText(owner.locationEdit, hashMap4, "location_spec");
                TextHelper.putText(owner.budgetEdit, hashMap4, "budget_spec");
                hashMap4.put("agent_id", owner.session.agentId);
                hashMap4.put("lead_id", owner.leadId);
                hashMap4.put("words", owner.prefs.getString("words"));
                return hashMap4;
        }
    }

    @Override
    public final Map getHeaders() {
        // Every kind sends the same Authorization header, with the token read again on each call.
        switch (kind) {
            case 0:
                HashMap hashMap = new HashMap();
                // The token is read from SecurePrefs under "token". When none is stored, the
                // default leaves the header as the "Bearer " prefix alone.
                hashMap.put("Authorization", "Bearer " + SecurePrefs.open(owner.getContext()).getString("token", ""));
                return hashMap;
            case 1:
                HashMap hashMap6 = new HashMap();
                hashMap6.put("Authorization", "Bearer " + SecurePrefs.open(owner.getContext()).getString("token", ""));
                return hashMap6;
            case 2:
                Map hashMap4 = new HashMap();
                hashMap4.put("Authorization", "Bearer " + SecurePrefs.open(owner.getContext()).getString("token", ""));
                return hashMap4;
            case 3:
                Map map6 = new HashMap();
                map6.put("Authorization", "Bearer " + SecurePrefs.open(owner.getContext()).getString("token", ""));
                return map6;
            default:
                Map map11 = new HashMap();
                map11.put("Authorization", "Bearer " + SecurePrefs.open(owner.getContext()).getString("token", ""));
                return map11;
        }
    }

}
