/*
 * Posts a spec's fields for a listing, built from the owning spec edit dialog's inputs and
 * arguments, with a bearer token from secure prefs. The header branches are identical in every
 * mode, and so are the body branches, so mode changes nothing in what this request sends.
 */
package app.leads;

import android.content.SharedPreferences;

import com.android.volley.toolbox.StringRequest;

import com.qualator.nyumbalink.SecurePrefs;

import java.util.HashMap;
import java.util.Map;

public final class SpecsRequest extends StringRequest {
    public final SpecEditDialog owner;

    public SpecsRequest(SpecEditDialog owner, String url, SpecResponseListener listener, SpecResponseListener errorListener, int mode) {
        // Method 1 selects POST in Volley, so getParams is sent as a form body.
        super(1, url, listener, errorListener);
        this.mode = mode;
        this.owner = owner;
    }

    public final int mode;

    @Override
    public final Map<String, String> getHeaders() {
        // The token is read from secure prefs through the dialog's context each time the headers
        // are built.
        switch (mode) {

            case 0: {
                Map<String, String> param = new HashMap<String, String>();
                SharedPreferences prefs = SecurePrefs.open(owner.getContext());
                String token = prefs.getString("token", "");
                param.put("Authorization", "Bearer " + token);
                return param;

            }

            default:{
                Map<String,String> param = new HashMap<String,String>();
                SharedPreferences prefs = SecurePrefs.open(owner.getContext());
                String token = prefs.getString("token","");
                param.put("Authorization", "Bearer " + token);
                return param;
            }

        }

    }
    
    @Override
    public final Map<String,String> getParams(){

        switch (mode){

            case 0:{
                Map<String, String> map = new HashMap<String, String>();
                // listing_id, specs_id and agent_id come from the dialog's arguments bundle and
                // the other four from its text views, all read when Volley builds the body.
                map.put("listing_id", owner.arguments.getString("listing_id"));
            map.put("specs_type", owner.titleText.getText().toString());
            map.put("specs_name", owner.briefEdit.getText().toString());
            map.put("specs_detail",owner.detailsEdit.getText().toString());
            map.put("specs_number", owner.numberEdit.getText().toString());
            map.put("specs_id", owner.arguments.getString("specs_id"));
            map.put("agent_id", owner.arguments.getString("agent_id"));

            return map;

        }

            // Sends the same seven fields as mode 0; any mode other than 0 ends here.
            default:{
                Map<String, String> map = new HashMap<String, String>();
                map.put("listing_id", owner.arguments.getString("listing_id"));
                map.put("specs_type", owner.titleText.getText().toString());
                map.put("specs_name", owner.briefEdit.getText().toString());
                map.put("specs_detail",owner.detailsEdit.getText().toString());
                map.put("specs_number", owner.numberEdit.getText().toString());
                map.put("specs_id", owner.arguments.getString("specs_id"));
                map.put("agent_id", owner.arguments.getString("agent_id"));

                return map;
            }





        }

    }
}
