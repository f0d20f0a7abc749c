/*
 * Sends the new-lead dialog's POST requests, reading every header and body value from the
 * NewLeadDialog host when Volley builds the request rather than when it is constructed. Modes 0
 * and 4 send only the agent id, mode 1 sends the full lead form, mode 3 sends the email and phone
 * fields, and mode 2 and any unknown mode send an empty body.
 */
package app.leads;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import com.qualator.nyumbalink.SecurePrefs;
import com.qualator.nyumbalink.TextHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Request used by the new-lead dialog. The mode decides which fields getParams() sends. Every mode sends
 * the same Authorization header.
 */
public final class LeadPostRequest extends StringRequest {
    /**
     * Chosen by the caller at construction and final, so headers and body always follow the same
     * mode.
     */
    public final int mode;
    /**
     * The dialog supplies the context for the token lookup, the profile holding the agent id, and
     * the input fields read by getParams.
     */
    public final NewLeadDialog host;

    public LeadPostRequest(NewLeadDialog dialog, String url, Response.Listener<String> listener, Response.ErrorListener errorListener, int mode) {
        // Method 1 is Volley's POST.
        super(1, url, listener, errorListener);
        this.mode = mode;
        this.host = dialog;
    }

    /**
     * Every mode builds the same Bearer header, including values outside 0–4. It reads the stored
     * "token" preference through the host's getContext() on each call.
     */
    @Override
    public final Map getHeaders() {
        switch (this.mode) {
            case 0 : {
                HashMap h = new HashMap();
                String prefix = "Bearer ";
                String token = SecurePrefs.open(this.host.getContext()).getString("token", "");
                h.put("Authorization", prefix + token);
                return h;
            }
            case 1 : {
                HashMap h = new HashMap();
                String prefix = "Bearer ";
                String token = SecurePrefs.open(this.host.getContext()).getString("token", "");
                h.put("Authorization", prefix + token);
                return h;
            }
            case 2 : {
                HashMap h = new HashMap();
                String prefix = "Bearer ";
                String token = SecurePrefs.open(this.host.getContext()).getString("token", "");
                h.put("Authorization", prefix + token);
                return h;
            }
            case 3 : {
                HashMap h = new HashMap();
                String prefix = "Bearer ";
                String token = SecurePrefs.open(this.host.getContext()).getString("token", "");
                h.put("Authorization", prefix + token);
                return h;
            }
            case 4 : {
                HashMap h = new HashMap();
                String prefix = "Bearer ";
                String token = SecurePrefs.open(this.host.getContext()).getString("token", "");
                h.put("Authorization", prefix + token);
                return h;
            }
        }
        HashMap h = new HashMap();
        String prefix = "Bearer ";
        String token = SecurePrefs.open(this.host.getContext()).getString("token", "");
        h.put("Authorization", prefix + token);
        return h;
    }

    @Override
    public final Map getParams() {
        switch (this.mode) {
            case 0 : {
                HashMap h = new HashMap();
                h.put("agent_id", this.host.profile.agentId);
                return h;
            }
            case 1 : {
                HashMap h = new HashMap();
                h.put("camp_id", this.host.selectedCampaignId);
                // Client name, email and phone go through TextHelper.putText, unlike the message
                // below, which is written directly.
                TextHelper.putText(this.host.clientNameField, h, "client_name");
                TextHelper.putText(this.host.emailField, h, "email");
                TextHelper.putText(this.host.phoneField, h, "phone");
                // When TextHelper.isEmpty holds for the message field, an empty string is sent in place of its
                // text. The "message" key is therefore always present.
                h.put("message", TextHelper.isEmpty(this.host.messageField) ? "" : this.host.messageField.getText().toString());
                // Mode 1 always sends these fixed values, project_id "0" and an empty string for
                // every *_spec key, whatever the form holds.
                h.put("project_id", "0");
                h.put("type_spec", "");
                h.put("location_spec", "");
                h.put("budget_spec", "");
                h.put("agent_id", this.host.profile.agentId);
                h.put("age_spec", "");
                h.put("occupation_spec", "");
                h.put("gender_spec", "");
                // The lead state is the lifecycle spinner's current text, sent as it stands.
                h.put("state", this.host.lifecycleSpinner.getText().toString());
                h.put("forward_id", this.host.selectedForwardId);
                return h;
            }
            case 2 : {
                // Mode 2 posts no body fields, so the request carries only the URL and the
                // Authorization header from getHeaders.
                return new HashMap();
            }
            case 3 : {
                HashMap h = new HashMap();
                // Mode 3 sends just the two contact fields, each through TextHelper.putText.
                TextHelper.putText(this.host.emailField, h, "email");
                TextHelper.putText(this.host.phoneField, h, "phone");
                return h;
            }
            case 4 : {
                HashMap h = new HashMap();
                // Mode 4 builds the same body as mode 0.
                h.put("agent_id", this.host.profile.agentId);
                return h;
            }
        }
        // Modes outside 0–4 fall through to an empty body, matching mode 2.
        return new HashMap();
    }
}
