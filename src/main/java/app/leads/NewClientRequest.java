/*
 * A Volley POST request whose form fields are read from a NewClientFragment at the moment Volley
 * builds the body. Mode 1 sends the full client form, mode 0 sends only agent_id, and any other
 * mode sends no fields. Every mode adds the same bearer token, read from SecurePrefs under
 * "token". The fragment must still have a context when headers are requested.
 */
package app.leads;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import com.qualator.nyumbalink.SecurePrefs;

import java.util.HashMap;
import java.util.Map;

public final class NewClientRequest extends StringRequest {
    public final int mode;

    public final NewClientFragment fragment;

    public NewClientRequest(NewClientFragment fragment, String url, Response.Listener<? super String> listener, Response.ErrorListener errorListener, int mode) {
        // 1 is Volley's POST method. The method reference adapts the wildcard listener to the
        // Listener<String> the superclass needs.
        super(1, url, listener::onResponse, errorListener);
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public Map<String, String> getHeaders() {

            // All three branches build the same header. A missing token yields "Bearer " with
            // nothing after it. Case 0 is matched by its label even though it appears after
            // default.
            switch (mode) {
                case 1:
                    Map<String, String> headers = new HashMap<>();
                    SharedPreferences prefs = SecurePrefs.open(fragment.getContext());
                    String token = prefs.getString("token", "");
                    headers.put("Authorization", "Bearer " + token);
                    return headers;
                default:
                    Map<String, String> headers0 = new HashMap<>();
                    Context context = fragment.getContext();
                    SharedPreferences prefs0 = SecurePrefs.open(context);
                    String token0 = prefs0.getString("token", "");
                    headers0.put("Authorization", "Bearer " + token0);
                    return headers0;

                case 0:
                    Map<String, String> headers1 = new HashMap<>();
                    // Retrieve the token from SharedPreferences
                    SharedPreferences prefs1 = SecurePrefs.open(fragment.getContext());
                    String token1 = prefs1.getString("token", "");
                    headers1.put("Authorization", "Bearer " + token1);
                    return headers1;
            }

    }

    @Override
    public Map<String, String> getParams() {
        switch (mode) {
            case 1:
                Map<String, String> params = new HashMap<>();
                // The ids come from the fragment's args bundle, while the client details are the
                // current text of its fields.
                params.put("user_id",fragment.args.getString("user_id"));
                params.put("project_id",fragment.args.getString("project_id"));
                params.put("client_name", fragment.nameEdit.getText().toString());
                params.put("client_unitid",fragment.args.getString("unit_id"));
                params.put("client_type",fragment.salutesView.getText().toString());
                params.put("client_email",fragment.emailEdit.getText().toString());
                params.put("client_phone",fragment.phoneEdit.getText().toString());
                params.put("client_idno",fragment.idNumberEdit.getText().toString());
                params.put("client_home",fragment.residenceEdit.getText().toString());
                // selectedValue is taken as it stands on the fragment when the body is built.
                params.put("lead",  fragment.selectedValue);
                params.put("client_pin",fragment.kraEdit.getText().toString());
                params.put("discount_amount",fragment.discountEdit.getText().toString());
                return params;
            default:
                // An empty map means the POST carries no form fields.
                return new HashMap<>();
            case 0:
                Map<String, String> params1 = new HashMap<>();
                params1.put("agent_id", fragment.args.getString("user_id"));
                return params1;
        }
    }


}
