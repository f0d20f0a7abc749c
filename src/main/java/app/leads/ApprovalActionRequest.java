/*
 * Builds the POST that records an approval decision for one task, reading every value from the
 * ApprovalsDetails screen when Volley asks for headers and body. The mode chooses the body: mode 0
 * sends the typed comment, mode 1 sends the same fields with a fixed comment, and any other mode
 * sends only the task id. Every mode sends the same Bearer header.
 */
package app.leads;

import com.android.volley.toolbox.StringRequest;

import com.qualator.nyumbalink.ApprovalsDetails;
import com.qualator.nyumbalink.SecurePrefs;
import com.qualator.nyumbalink.TextHelper;

import java.util.HashMap;
import java.util.Map;

public final class ApprovalActionRequest extends StringRequest {
    public final ApprovalsDetails details;
    public final int mode;

    public ApprovalActionRequest(ApprovalsDetails details, String url, ApprovalsCallback listener, ApprovalsCallback errorListener, int mode) {
        // Method 1 is Volley's POST. The callback's onResponse is passed as a method reference for
        // success, and the same callback type is handed over whole as the error listener.
        super(1, url, listener::onResponse, errorListener);
        this.mode = mode;
        this.details = details;
    }

    @Override
    public final Map getHeaders() {
        switch (this.mode) {
            case 0: {
                HashMap headers = new HashMap();
                // The token is read again on each call, and a missing entry falls back to the
                // default given here.
                headers.put("Authorization", "Bearer " + SecurePrefs.open(details.getApplicationContext()).getString("token", ""));
                return headers;
            }
            case 1: {
                HashMap headers = new HashMap();
                headers.put("Authorization", "Bearer " + SecurePrefs.open(details.getApplicationContext()).getString("token", ""));
                return headers;
            }
        }

        HashMap headers = new HashMap();
        headers.put("Authorization", "Bearer " + SecurePrefs.open(details.getApplicationContext()).getString("token", ""));
        return headers;
    }

    @Override
    public final Map getParams() {
        switch (this.mode) {
            case 0: {
                HashMap params = new HashMap();
                params.put("state", this.details.status);
                TextHelper.putText(this.details.commentEdit, params, "comment");
                params.put("task_id", this.details.extras.getString("task_id"));
                params.put("agent_id", this.details.extras.getString("agent_id"));
                return params;
            }
            case 1: {
                HashMap params = new HashMap();
                params.put("state", this.details.status);
                params.put("comment", "NO POST");
                params.put("task_id", this.details.extras.getString("task_id"));
                params.put("agent_id", this.details.extras.getString("agent_id"));
                return params;
            }
        }

        HashMap params = new HashMap();
        params.put("task_id", this.details.extras.getString("task_id"));
        return params;
    }
}
