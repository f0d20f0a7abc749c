/*
 * Sends a form-encoded POST for the agent whose id the owning leads fragment holds, carrying
 * either a state or a tag id chosen by mode. Volley builds the headers and body when it dispatches
 * the request, so the owner's context and agent id are read at that moment, not at construction.
 */
package app.leads;

import android.content.SharedPreferences;

import com.android.volley.toolbox.StringRequest;

import com.qualator.nyumbalink.SecurePrefs;

import java.util.HashMap;
import java.util.Map;

public final class AgentStateRequest extends StringRequest {
    public final LeadsFragment owner;

    public AgentStateRequest(LeadsFragment owner, String url, AgentDataCallback listener, AgentDataCallback errorListener, String value, int mode) {
        // Method 1 is POST in Volley, so the map from getParams becomes the request body.
        super(1, url, listener,errorListener);
        this.mode = mode;
        this.owner = owner;
        this.value = value;
    }

    /**
     * Mode 0 sends value as state; any other number sends it as tag_id.
     */
    public final int mode;
    public final String value;

    @Override
    public final Map<String, String> getHeaders() {
        // Both branches build the same bearer header from the token stored under token in secure
        // prefs, so mode does not change it.
        switch (mode){

            case 0:{

                Map<String, String> param = new HashMap<String, String>();
                SharedPreferences prefs = SecurePrefs.open(owner.getContext());
                String token = prefs.getString("token","");
                param.put("Authorization", "Bearer " + token);

                return param;
            }

            default:{

                Map<String, String> param = new HashMap<String, String>();
                SharedPreferences prefs = SecurePrefs.open(owner.getContext());
                String token = prefs.getString("token","");
                param.put("Authorization", "Bearer " + token);


                return param;
            }


        }




    }

    @Override
    public final Map<String,String> getParams(){

        switch (mode) {

            case 0: {
                Map<String, String> map = new HashMap<String, String>();

                map.put("agent_id", owner.profileActivity.agentId);
                map.put("state",value);

                return map;
            }

            // Any mode other than 0 falls into the tag branch; mode 5, for example, sends agent_id
            // plus tag_id=value.
            default:
            case 1:{

                Map<String, String> map = new HashMap<String, String>();

                map.put("agent_id", owner.profileActivity.agentId);
                map.put("tag_id", value);
                return map;
            }




        }
    }
}
