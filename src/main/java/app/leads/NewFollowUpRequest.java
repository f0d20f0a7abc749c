/*
 * Builds the POST requests sent from NewFollowUpDialog, where the kind fixed at construction picks
 * which dialog fields getParams reads. Volley calls getHeaders and getParams when it sends the
 * request, so the dialog's text fields, ids and profile.agentId are read at send time, not when
 * the request is built. The stored token is likewise read again on each send. Any kind value,
 * including negative ones, yields a body, because every value not matched by cases 0 to 4 reaches
 * the default branch.
 */
package app.leads;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import com.qualator.nyumbalink.SecurePrefs;

import java.util.HashMap;
import java.util.Map;

/**
 * Request for NewFollowUpDialog. kind chooses the body built in getParams, while the headers from getHeaders are
 * the same for every kind.
 */
public final class NewFollowUpRequest extends StringRequest {
    public final int kind;
    public final NewFollowUpDialog fragment;

    public NewFollowUpRequest(NewFollowUpDialog fragment, String url, Response.Listener<String> listener, Response.ErrorListener errorListener, int kind) {
        // The 1 is Volley's POST method constant, which is why the map from getParams is sent as
        // the request body.
        super(1, url, listener, errorListener);
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final Map getHeaders() {
        switch (kind) {
            case 0 -> {
                Map<String,String> params2 = new HashMap<>();
                // Every kind sends the same bearer header, with the "token" preference read again
                // each time the headers are built.
                String authToken2 = SecurePrefs.open(fragment.getContext()).getString("token", "");
                // When no token is stored, the empty default still produces the header value
                // "Bearer " with nothing after it.
                params2.put("Authorization", "Bearer " + authToken2);
                return params2;
            }
            case 1 -> {

                Map<String,String> params2 = new HashMap<>();
                String authToken2 = SecurePrefs.open(fragment.getContext()).getString("token", "");
                params2.put("Authorization", "Bearer " + authToken2);
                return params2;
            }
            case 2 -> {

                Map<String,String> params2 = new HashMap<>();
                String authToken2 = SecurePrefs.open(fragment.getContext()).getString("token", "");
                params2.put("Authorization", "Bearer " + authToken2);
                return params2;
            }
            case 3 -> {

                Map<String,String> params2 = new HashMap<>();
                String authToken2 = SecurePrefs.open(fragment.getContext()).getString("token", "");
                params2.put("Authorization", "Bearer " + authToken2);
                return params2;
            }
            case 4 -> {

                Map<String,String> params2 = new HashMap<>();
                String authToken2 = SecurePrefs.open(fragment.getContext()).getString("token", "");
                params2.put("Authorization", "Bearer " + authToken2);
                return params2;
            }
            default -> {

                Map<String,String> params2 = new HashMap<>();
                String authToken2 = SecurePrefs.open(fragment.getContext()).getString("token", "");
                params2.put("Authorization", "Bearer " + authToken2);
                return params2;
            }
        }
    }

    @Override
    public final Map getParams() {
        switch (kind) {
            case 0 -> {

                Map<String,String> params = new HashMap<>();
                // leadId, listingId and phone are taken as they are stored on the dialog, while
                // the other values come from the current text of its inputs.
                params.put("lead_id",fragment.leadId);
                params.put("listing_id", fragment.listingId);
                params.put("staff_id", fragment.profile.agentId);
                params.put("message", fragment.leadNotesInput.getText().toString());
                // success is always sent as YES for this kind.
                params.put("success","YES");
                // state is the lifecycle text the user currently sees, so it is sent even if it
                // was typed rather than picked from a list.
                params.put("state",fragment.lifeCycleInput.getText().toString());
                params.put("attention", fragment.attentionMngInput.getText().toString());
                // reminder is the value NewFollowUpDialog.fullName gives for this dialog.
                params.put("reminder",NewFollowUpDialog.reminder(fragment));
                params.put("clientName",fragment.clientNameText.getText().toString());
                params.put("phone",fragment.phone);
                return params;

            }
            case 1 -> {

                // Kind 1 sends an empty body.
                Map<String,String> params = new HashMap<>();

                return params;

            }
            case 2 -> {

                // Kinds 2 and 3 send identical bodies, so only the URL and listener tell them
                // apart.
                Map<String,String> params = new HashMap<>();
                // staff_id is profile.agentId, read from the dialog's profile when the body is
                // built.
                params.put("staff_id",fragment.profile.agentId);
                params.put("lead_id",fragment.leadId);
                return params;

            }
            case 3 -> {

                Map<String,String> params = new HashMap<>();
                params.put("staff_id",fragment.profile.agentId);
                params.put("lead_id",fragment.leadId);
                return params;

            }
            case 4 -> {

                Map<String,String> params = new HashMap<>();
                // Kind 4 sends the staff id under agent_id rather than staff_id.
                params.put("agent_id", fragment.profile.agentId);
                return params;

            }
            default -> {

                // Any kind above 4 falls here and sends the forwarding fields.
                Map<String,String> params = new HashMap<>();
                // forward_id is whatever selectedPosition holds when the request is sent, so it
                // reflects the latest pick in the forwarding list.
                params.put("forward_id", fragment.selectedPosition);
                params.put("state", fragment.lifeCycleInput.getText().toString());
                params.put("lead_id",fragment.leadId);
                return params;

            }

        }
    }

}
