/*
 * Builds the POST requests for LeadsFragment, sending form fields from getParams and a bearer
 * token from getHeaders. Volley calls both methods when it sends the request, so each value is
 * read from the fragment at that moment. type stays fixed for the request and picks the body. 0
 * sends agent_id with right_name, 1 sends the tag form and 3 sends agent_id with the search words.
 * 4 sends the saved email and password, and every other value sends agent_id alone.
 */
package app.leads;

import com.qualator.nyumbalink.TextHelper;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import com.qualator.nyumbalink.SecurePrefs;

import java.util.HashMap;
import java.util.Map;

/**
 * Every type sends the same bearer header; the type only chooses the body fields.
 */
public final class LeadsFragmentRequest extends StringRequest {
    public final int type;
    public final LeadsFragment fragment;

    /**
     * Method 1 is Volley's POST, so the getParams map becomes a form-encoded body. fragment and
     * type are only stored here and are read when Volley sends the request.
     */
    public LeadsFragmentRequest(LeadsFragment leadsFragment, String url, Response.Listener<String> listener, Response.ErrorListener errorListener, int type) {
        super(1, url, listener, errorListener);
        this.fragment = leadsFragment;
        this.type = type;
    }

    @Override
    public final Map getHeaders() {
        // All branches, the default included, are identical, so even an unknown type still sends
        // the token.
        switch (this.type) {
            case 0:
                HashMap map = new HashMap();
                // The token is looked up again on every call through the fragment's context under
                // the key "token". With none stored, the header is the prefix alone.
                map.put("Authorization", "Bearer " + SecurePrefs.open(this.fragment.getContext()).getString("token", ""));
                return map;
            case 1:
                HashMap map2 = new HashMap();
                map2.put("Authorization", "Bearer " + SecurePrefs.open(this.fragment.getContext()).getString("token", ""));
                return map2;
            case 2:
                HashMap map3 = new HashMap();
                map3.put("Authorization", "Bearer " + SecurePrefs.open(this.fragment.getContext()).getString("token", ""));
                return map3;
            case 3:
                HashMap map4 = new HashMap();
                map4.put("Authorization", "Bearer " + SecurePrefs.open(this.fragment.getContext()).getString("token", ""));
                return map4;
            case 4:
                HashMap map5 = new HashMap();
                map5.put("Authorization", "Bearer " + SecurePrefs.open(this.fragment.getContext()).getString("token", ""));
                return map5;
            case 5:
                HashMap map6 = new HashMap();
                map6.put("Authorization", "Bearer " + SecurePrefs.open(this.fragment.getContext()).getString("token", ""));
                return map6;
            default:
                HashMap map7 = new HashMap();
                map7.put("Authorization", "Bearer " + SecurePrefs.open(this.fragment.getContext()).getString("token", ""));
                return map7;
        }
    }

    @Override
    public final Map getParams() {
        HashMap hashMap;
        // Types 2 and 5, and any unknown type, send only agent_id.
        switch (this.type) {
            case 0:
                hashMap = new HashMap();
                // agent_id is read from the fragment's profileActivity when this method runs, not
                // when the request is built.
                hashMap.put("agent_id", this.fragment.profileActivity.agentId);
                // right_name is fixed, so type 0 always asks about "lead_forward".
                hashMap.put("right_name", "lead_forward");
                break;
            case 1:
                hashMap = new HashMap();
                hashMap.put("agent_id", this.fragment.profileActivity.agentId);
                // tagDescriptionEdit supplies tag_description and tagNameEdit supplies tag_name.
                TextHelper.putText(this.fragment.tagDescriptionEdit, hashMap, "tag_description");
                // Both text fields go through TextHelper.putText, while the two dropdowns below
                // are read directly.
                TextHelper.putText(this.fragment.tagNameEdit, hashMap, "tag_name");
                // The dropdowns' displayed text is sent as is, including when nothing has been
                // picked.
                hashMap.put("tag_type", this.fragment.tagTypeDropdown.getText().toString());
                hashMap.put("tag_relation", this.fragment.tagRelationDropdown.getText().toString());
                break;
            case 2:
                hashMap = new HashMap();
                hashMap.put("agent_id", this.fragment.profileActivity.agentId);
                break;
            case 3:
                hashMap = new HashMap();
                hashMap.put("agent_id", this.fragment.profileActivity.agentId);
                // Type 3 sends the current searchCampaign text as words alongside agent_id.
                TextHelper.putText(this.fragment.searchCampaign, hashMap, "words");
                break;
            case 4:
                hashMap = new HashMap();
                // Type 4 sends the saved email and password instead of agent_id.
                hashMap.put("email", this.fragment.savedState.getString("email"));
                hashMap.put("password", this.fragment.savedState.getString("password"));
                break;
            case 5:
                hashMap = new HashMap();
                hashMap.put("agent_id", this.fragment.profileActivity.agentId);
                break;
            default:
                hashMap = new HashMap();
                hashMap.put("agent_id", this.fragment.profileActivity.agentId);
                break;
        }
        // Every branch assigns hashMap, so a new map is returned on each call.
        return hashMap;
    }
}
