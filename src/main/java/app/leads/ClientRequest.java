/*
 * Posts an edit to one client record, or only its id, as a form body built from the fields of the
 * owning edit dialog. Mode 0 sends every edited field with the client id; any other mode sends the
 * id alone. Every mode attaches the same bearer token read from secure prefs.
 */
package app.leads;

import android.content.SharedPreferences;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import com.qualator.nyumbalink.SecurePrefs;

import java.util.HashMap;
import java.util.Map;

public final class ClientRequest extends StringRequest {
    public final EditClientDialog owner;

    public ClientRequest(EditClientDialog owner, String url, Response.Listener<String> listener, Response.ErrorListener errorListener, int mode) {
        // Method 1 selects POST, so getParams supplies the body.
        super(1, url, listener, errorListener);
        this.mode = mode;
        this.owner = owner;
    }

    public final int mode;

    @Override
    public final Map<String, String> getHeaders() {
        // All three branches produce the same Authorization header, so mode has no effect here.
        switch (mode){

            case 0:{

                Map<String, String> params = new HashMap<String, String>();

                SharedPreferences prefs = SecurePrefs.open(owner.getContext());
                String token = prefs.getString("token","");
                params.put("Authorization", "Bearer " +token);

                return params;
            }
            case 1:{

                Map<String, String> param = new HashMap<String, String>();

                SharedPreferences prefs = SecurePrefs.open(owner.getContext());
                String token = prefs.getString("token","");
                param.put("Authorization", "Bearer " + token);


                return param;
            }

            default:{

                Map<String, String>  params = new HashMap<>();

                SharedPreferences prefs = SecurePrefs.open(owner.getContext());
                String token = prefs.getString("token","");
                params.put("Authorization", "Bearer " + token);

                return params;
            }



        }



    }

    @Override
    public final Map<String,String> getParams(){

        switch (mode){

            case 0:{
                // The text is read from the dialog's inputs when Volley builds the body at send
                // time, so the dialog's views must still exist then.
                Map<String, String> map = new HashMap<String,String>();

                map.put("client_name", owner.nameEdit.getText().toString());
                map.put("client_type", owner.salutationSpinner.getText().toString());
                map.put("client_email",  owner.emailEdit.getText().toString());
                map.put("client_phone",  owner.phoneEdit.getText().toString());

                map.put("client_idno",  owner.idEdit.getText().toString());
                map.put("client_home",  owner.residenceEdit.getText().toString());
                map.put("client_pin",  owner.kraEdit.getText().toString());

                // client_id comes from the dialog's arguments, not from an input, so the record
                // being edited is fixed when the dialog opens.
                map.put("client_id",  owner.arguments.getString("client_id"));


                return map;
            }

            // Modes other than 0 share this branch; mode 2, for example, sends only client_id.
            default:
            case 1:{

                Map<String, String> map = new HashMap<String, String>();
                map.put("client_id", owner.arguments.getString("client_id"));

                return map;
            }

        }

    }
}
