/*
 * Sends an edited client contact to the server as a Volley POST (method 1), with the six form
 * values plus client_id and user_id as form fields. Volley calls getHeaders and getParams while it
 * builds the request, so the EditClientDialog must still have a context and arguments at that
 * point. The reply and any error go to the EditClientResponseHandler pair passed in.
 */
package app.leads;

import android.content.SharedPreferences;
import android.os.Bundle;

import com.android.volley.toolbox.StringRequest;

import com.qualator.nyumbalink.SecurePrefs;

import java.util.HashMap;
import java.util.Map;

public final class ClientContactRequest extends StringRequest {
    public final String name, email, mobile, title, receiveComm, signDoc;
    public final EditClientDialog fragment;

    public ClientContactRequest(EditClientDialog fragment, String url, EditClientResponseHandler listener, EditClientResponseHandler errorListener, String name,
                       String email, String mobile, String title, String receiveComm, String signDoc) {
        super(1, url, listener, errorListener);
        this.fragment = fragment;
        this.name = name;
        this.email = email;
        this.mobile = mobile;
        this.title = title;
        this.receiveComm = receiveComm;
        this.signDoc = signDoc;
    }

    @Override
    public final Map<String, String> getHeaders() {
        Map<String, String> params = new HashMap<>();
        // The token is read each time Volley asks for headers, not at construction, so the value
        // stored at send time is the one sent after "Bearer ".
        SharedPreferences prefs = SecurePrefs.open(fragment.getContext());
        String token = prefs.getString("token","");
        params.put("Authorization", "Bearer "+token);
        return params;
    }

    @Override
    public final Map<String, String> getParams() {
        Map<String,String> params = new HashMap<>();
        // client_id and user_id come from the dialog's arguments Bundle; a key missing there is
        // put into the map as null.
        Bundle args = fragment.arguments;
        params.put("client_id", args.getString("client_id"));
        params.put("user_id", args.getString("user_id"));
        params.put("name", name);
        params.put("email", email);
        params.put("mobile", mobile);
        params.put("title", title);
        params.put("receiveComm", receiveComm);
        params.put("signDoc", signDoc);
        return params;
    }
}
