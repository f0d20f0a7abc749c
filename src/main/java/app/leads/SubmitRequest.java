/*
 * Builds the POST requests that several screens send, with a target whose type and a payload whose
 * meaning both depend on the mode. getHeaders attaches a Bearer token looked up through the
 * target, and getParams turns the target's arguments or fields plus the payload into form fields.
 * The casts happen only when Volley asks for headers and body, so a target or payload of the wrong
 * type shows up only then, as a ClassCastException.
 */
package app.leads;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import com.qualator.nyumbalink.MainActivity;
import com.qualator.nyumbalink.SecurePrefs;
import com.qualator.nyumbalink.TextHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

/**
 * The mode picks both the cast of target and the meaning of payload. Mode 0 expects LeadsFragment
 * with CampaignItem, 1 ProjectMappingFragment with a unit id String, and 2 ExistingClientFragment with a
 * String[] of ids, 4 CommissionDialogFragment with an amount String. Any other mode expects
 * MainActivity with a phone String.
 */
public final class SubmitRequest extends StringRequest {
    public final int mode;
    public final Object target;
    public final Object payload;

    public SubmitRequest(Object target, String url, Response.Listener<String> listener, Response.ErrorListener errorListener, Object payload, int mode) {
        // Method 1 is Volley's POST; target and payload are stored as Object and cast per mode.
        super(1, url, listener, errorListener);
        this.mode = mode;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final Map getHeaders() {
        switch (this.mode) {
            case 0 : {
                HashMap h = new HashMap();
                String prefix = "Bearer ";
                LeadsFragment fragment = (LeadsFragment) this.target;
                // Modes 0, 1, 2 and 4 read the token through the fragment's getContext().
                String token = SecurePrefs.open(fragment.getContext()).getString("token", "");
                h.put("Authorization", prefix + token);
                return h;
            }
            case 1 : {
                HashMap h = new HashMap();
                String prefix = "Bearer ";
                ProjectMappingFragment fragment = (ProjectMappingFragment) this.target;
                String token = SecurePrefs.open(fragment.getContext()).getString("token", "");
                h.put("Authorization", prefix + token);
                return h;
            }
            case 2 : {
                HashMap h = new HashMap();
                String prefix = "Bearer ";
                ExistingClientFragment fragment = (ExistingClientFragment) this.target;
                String token = SecurePrefs.open(fragment.getContext()).getString("token", "");
                h.put("Authorization", prefix + token);
                return h;
            }
            case 4 : {
                HashMap h = new HashMap();
                h.put("Authorization", "Bearer " + SecurePrefs.open(((CommissionDialogFragment) this.target).getContext()).getString("token", ""));
                return h;
            }
        }
        // For any other mode, the token comes from MainActivity's own getSecurePrefs(), not
        // from SecurePrefs.open.
        HashMap h = new HashMap();
        String prefix = "Bearer ";
        MainActivity activity = (MainActivity) this.target;
        String token = activity.getSecurePrefs().getString("token", "");
        h.put("Authorization", prefix + token);
        return h;
    }

    @Override
    public final Map getParams() {
        switch (this.mode) {
            case 0 : {
                HashMap h = new HashMap();
                // Mode 0 pairs the agent id from the fragment's profile activity with the
                // campaign's listingId, which is sent under the in_type key.
                h.put("agent_id", ((LeadsFragment) this.target).profileActivity.agentId);
                h.put("in_type", ((CampaignItem) this.payload).listingId);
                return h;
            }
            case 1 : {
                HashMap h = new HashMap();
                ProjectMappingFragment sales = (ProjectMappingFragment) this.target;
                // This user id is read from the arguments' agent_id key, while mode 2 reads
                // user_id for the same form field.
                h.put("user_id", sales.arguments.getString("agent_id"));
                h.put("project_id", sales.arguments.getString("listing_id"));
                h.put("unit_id", (String) this.payload);
                return h;
            }
            case 2 : {
                HashMap h = new HashMap();
                ExistingClientFragment client = (ExistingClientFragment) this.target;
                h.put("user_id", client.arguments.getString("user_id"));
                // The selected ids are sent as one JSON array string: {"4","9"} becomes ["4","9"],
                // and an empty array becomes [].
                JSONArray clientIds = new JSONArray();
                String[] ids = (String[]) this.payload;
                for (int index = 0; index < ids.length; index++) {
                    clientIds.put(ids[index]);
                }
                h.put("client_id", clientIds.toString());
                h.put("unit_id", client.arguments.getString("unit_id"));
                h.put("project_id", client.arguments.getString("project_id"));
                // The discount comes from the fragment's input field through TextHelper.putText.
                TextHelper.putText(client.discountInput, h, "discount_amount");
                return h;
            }
            case 4 : {
                HashMap h = new HashMap();
                // The commission dialog's activity must be an Agent_Profile, which supplies the
                // agent id.
                h.put("agent_id", ((com.qualator.nyumbalink.Agent_Profile) ((CommissionDialogFragment) this.target).getActivity()).agentId);
                h.put("amount", (String) this.payload);
                return h;
            }
        }
        HashMap h = new HashMap();
        // The default branch, mode 3 included, sends only the payload as the phone number.
        String value = (String) this.payload;
        h.put("phone", value);
        return h;
    }
}
