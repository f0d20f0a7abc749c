/*
 * Builds a Volley POST that sends one client contact's details as form parameters, with a bearer
 * token in the Authorization header. The NewClientFragment passed in supplies two things: the
 * context used to look up the token and the user_id argument. The caller's listeners receive the
 * string response.
 */
package app.leads;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import com.qualator.nyumbalink.SecurePrefs;

import java.util.HashMap;
import java.util.Map;

public final class AddContactsRequest extends StringRequest {
    public final NewClientFragment owner;
    public final String clientId;
    public final String clientName;
    public final String email;
    public final String mobile;
    public final String receiveComm;
    public final String signDoc;
    public final String title;

    public AddContactsRequest(NewClientFragment owner, String url, Response.Listener<? super String> listener, Response.ErrorListener errorListener, String clientId, String clientName, String email, String mobile, String title, String receiveComm, String signDoc) {
        // Method 1 is Volley's POST constant. Wrapping the listener in a method reference lets a
        // listener of any supertype of String fit StringRequest's Listener<String>.
        super(1, url, listener::onResponse, errorListener);
        this.owner = owner;
        this.clientId = clientId;
        this.clientName = clientName;
        this.email = email;
        this.mobile = mobile;
        this.title = title;
        this.receiveComm = receiveComm;
        this.signDoc = signDoc;
    }

    // Request headers
    @Override
    public final Map getHeaders() {
        HashMap params = new HashMap();
        // The token is read only when Volley asks for headers, so the value stored at send time is
        // the one used. A missing "token" entry falls back to the empty default, which leaves only
        // the "Bearer " prefix.
        String auth = "Bearer "+ SecurePrefs.open(this.owner.getContext()).getString("token", "");
        params.put("Authorization", auth);
        return params;
    }

    // Request body parameters
    @Override
    public final Map getParams() {
        HashMap params = new HashMap();
        params.put("client_id", this.clientId);
        // user_id comes from the fragment's args bundle, so that bundle must be set before the
        // request is sent.
        params.put("user_id", this.owner.args.getString("user_id"));
        params.put("name", this.clientName);
        params.put("email", this.email);
        params.put("mobile", this.mobile);
        params.put("title", this.title);
        params.put("receiveComm", this.receiveComm);
        params.put("signDoc", this.signDoc);
        return params;
    }
}
